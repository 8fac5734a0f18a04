/*
 * Hooks into OneSignal's notification processing to log each incoming notification's title, then
 * returns false so OneSignal goes on to display it.
 */
package com.peltetro.piano.learning.utility;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class NotificationExtenderBareBonesExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Read properties from result.
        System.out.println("Got notification ::::");
        // String concatenation prints "null" when a notification has no title.
        System.out.println("Got notification ::::"+receivedResult.payload.title);
        JSONObject data = receivedResult.payload.additionalData;

    return false; // Return true to stop the notification from displaying.
    }
}
