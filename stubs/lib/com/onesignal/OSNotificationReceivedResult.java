// Stand-in for OneSignal's OSNotificationReceivedResult: wraps a received notification's payload.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
