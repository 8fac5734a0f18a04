package com.peltetro.piano.learning.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltetro.piano.learning.ui.TaskActivity;

/**
 * Registered by TaskActivity for PACKAGE_ADDED: tells its handler that an app was installed.
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The handler is static and null while no TaskActivity has set it; an install then goes
        // unreported.
        if (TaskActivity.handler != null) {
            TaskActivity.handler.sendEmptyMessage(ResponseCodes.NEW_APP_INSTALLED);
        }
    }
}
