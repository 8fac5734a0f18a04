/*
 * Wraps one ProgressDialog reading "Please wait..." that Back can't dismiss, so each show must be
 * matched by a finish or the dialog stays on screen.
 */
package com.peltetro.piano.learning.utility;

import android.app.Activity;
import android.app.ProgressDialog;

public class Loader {

    private ProgressDialog progressDialog;

    public Loader(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    public void show() {
        progressDialog.show();
    }

    public void finish() {
        progressDialog.dismiss();
    }
}
