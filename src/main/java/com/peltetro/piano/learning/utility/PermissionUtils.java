package com.peltetro.piano.learning.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    public interface Callback {
        void onAllPermissionGranted();

        void onPermissionDenied();
    }

    private Activity activity;
    private Callback callback;
    private Context context;

    public PermissionUtils(Activity activity, Callback callback, Context context) {
        this.activity = activity;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Reports a held READ_PHONE_STATE at once. Else asks for it with request code 1 and reports
     * the denial; the activity's onRequestPermissionsResult sees the answer.
     */
    public void begin() {
        // The context checks the permission and the activity asks for it.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callback.onAllPermissionGranted();
        } else {
            // Request code 1 is what the activity's onRequestPermissionsResult has to match.
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            // Fires straight after asking, before the user answers; a later grant reaches only
            // onRequestPermissionsResult.
            callback.onPermissionDenied();
        }
    }
}
