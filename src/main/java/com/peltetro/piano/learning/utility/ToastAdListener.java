package com.peltetro.piano.learning.utility;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * An AdListener that keeps its context and tells the user when an ad fails to load.
 */
public class ToastAdListener extends AdListener {

    private Context context;

    public ToastAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Superclass first; the toast shows the bare error code, e.g. "Ad failed to load: 2".
        super.onAdFailedToLoad(errorCode);
        Toast.makeText(context, "Ad failed to load: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
