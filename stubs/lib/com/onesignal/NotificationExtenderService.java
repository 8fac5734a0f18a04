// Stand-in for OneSignal's NotificationExtenderService: started with a notification's JSON payload
// ({"title":..,"body":..,"additionalData":{..}}) under EXTRA_PAYLOAD, it lets the subclass process
// it and, unless that returns true, posts it through NotificationManager.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_PAYLOAD = "payload";
    private static final String CHANNEL_ID = "onesignal_default";
    private static int nextNotificationId = 1;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        try {
            // Takes the payload as a JSON string extra in the start Intent, unlike OneSignal,
            // which gets it from push handling.
            JSONObject json = new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD));
            result.payload.title = json.optString("title", null);
            result.payload.body = json.optString("body", null);
            result.payload.additionalData = json.optJSONObject("additionalData");
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad notification payload", e);
        }
        if (!onNotificationProcessing(result)) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            int icon = getApplicationInfo().icon;
            // Shows only title, body and app icon; OneSignal also applies sound, buttons and other
            // payload fields.
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                    .setContentTitle(result.payload.title)
                    .setContentText(result.payload.body)
                    .setAutoCancel(true)
                    .build();
            manager.notify(nextNotificationId++, notification);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
