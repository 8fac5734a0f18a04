/*
 * Runs once per process start, before any activity. It starts Crashlytics and OneSignal, stores
 * the OneSignal user id and sends it to the server. It then schedules a daily alarm that resets
 * the stored ad-click counter.
 */
package com.peltetro.piano.learning.utility;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationClass extends Application {

    private ServiceManager serviceManager;
    private Preference session;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // If the device has no subscription id yet, the id is null; org.json's put then leaves the
        // key out, and null is what gets stored in preferences.
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getSubscriptionStatus().getUserId();
        System.out.println("Onsignal id-------------------------------"+status.getSubscriptionStatus().getUserId());
        String oneSignaId = status.getSubscriptionStatus().getUserId();

        session=new Preference(getApplicationContext());
        serviceManager=new ServiceManager(getApplicationContext());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("onesignal_id", oneSignaId);
            session.setOneSignalId(oneSignaId);
            // The bare Handler's default handleMessage does nothing, so any reply to this request
            // is ignored.
            serviceManager.updateOneSignalId(new Handler(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Once a day MyBroadcastReceiver resets the ad-click counter, which ends the 24-hour block.
        // Scheduled once only: scheduling again at each start would push the reset back a day.
        Intent resetClicks = new Intent(this, MyBroadcastReceiver.class);
        // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent exists,
        // which is how an already scheduled alarm is detected. The first reset fires one day after
        // scheduling, and RTC does not wake the device, so a reset due during sleep runs at the
        // next wake.
        if (PendingIntent.getBroadcast(this, 0, resetClicks, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, resetClicks, PendingIntent.FLAG_IMMUTABLE));
        }

    }

}
