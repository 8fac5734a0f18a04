package com.peltetro.piano.learning.commons;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.peltetro.piano.learning.ui.MainActivity;

/**
 * Builds "Ok" alert dialogs. Each constructor sets only one of the two fields, and the other stays
 * null.
 */
public class CommonAlert {

    private Context context;
    private Activity activity;

    public CommonAlert(Activity activity) {
        this.activity = activity;
    }

    public CommonAlert(Context context) {
        this.context = context;
    }

    /**
     * Uses the Activity from the first constructor both to build the dialog and to check that it
     * is not finishing. The dialog is skipped while the activity is finishing.
     */
    public void showAlert(String title, String msg) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (!activity.isFinishing()) {
            final android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is "Ok", which reopens MainActivity.
     * CLEAR_TOP drops activities above an existing MainActivity, and NEW_TASK lets startActivity
     * work from a non-Activity context. The dialog is skipped while alertContext is a finishing
     * activity; a plain Context, as LoadAds gives, has no activity to check.
     */
    public void showAlertContext(String title, String msg, final Context alertContext) {
        System.out.println("_Response Showing  Alert ");
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(alertContext);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(alertContext, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                alertContext.startActivity(i);
            }
        });
        try {
            if (!(alertContext instanceof Activity) || !((Activity) alertContext).isFinishing()) {
                final android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (WindowManager.BadTokenException e) {
            System.out.println("Bad Token Exception:" + e);
        }

    }
}
