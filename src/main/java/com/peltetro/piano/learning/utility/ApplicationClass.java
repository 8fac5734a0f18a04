package com.peltetro.piano.learning.utility;

import android.app.Application;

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
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
