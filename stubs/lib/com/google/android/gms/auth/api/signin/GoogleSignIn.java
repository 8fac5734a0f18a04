// Stand-in for Google Sign-In's GoogleSignIn: reads the account the (absent) account picker returns
// in its result Intent's extras, and keeps the last one in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static final String PREFS = "GoogleSignIn";
    private static Context appContext;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    /**
     * Gives null until getSignedInAccountFromIntent has stored an account here; unlike the
     * library, no Google Play services state is read.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(EXTRA_EMAIL)) {
            return null;
        }
        return new GoogleSignInAccount(prefs.getString(EXTRA_DISPLAY_NAME, null),
                prefs.getString(EXTRA_EMAIL, null), prefs.getString(EXTRA_ID, null),
                prefs.getString(EXTRA_ID_TOKEN, null));
    }

    /** Needs getClient to have been called first (it gives the app's context). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // A null intent or one lacking the email extra fails as cancelled; the library decodes
        // Google's own result instead.
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_ID_TOKEN));
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(EXTRA_DISPLAY_NAME, account.getDisplayName())
                .putString(EXTRA_EMAIL, account.getEmail())
                .putString(EXTRA_ID, account.getId())
                .putString(EXTRA_ID_TOKEN, account.getIdToken())
                .commit();
        return new Task<>(account, null);
    }
}
