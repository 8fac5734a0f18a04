// Stand-in for OneSignal's OSPermissionSubscriptionState: holds the subscription state.
package com.onesignal;

/**
 * No permission status here, unlike OneSignal's.
 */
public class OSPermissionSubscriptionState {
    private final OSSubscriptionState subscriptionStatus;

    OSPermissionSubscriptionState(OSSubscriptionState subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
