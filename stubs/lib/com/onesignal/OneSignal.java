// Stand-in for OneSignal's entry point: no push service; init() gives this install a random user
// id, kept in the app's "OneSignal" SharedPreferences so it stays the same across starts.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    private static String userId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId));
    }

    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        /**
         * Only makes up and keeps a local UUID: nothing registers with OneSignal, and the display
         * option and unsubscribe flag are ignored, unlike the library.
         */
        public void init() {
            SharedPreferences prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            userId = prefs.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("userId", userId).commit();
            }
        }
    }
}
