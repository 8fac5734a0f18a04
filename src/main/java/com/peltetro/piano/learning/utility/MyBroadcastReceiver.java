/*
 * Sets the stored ad-click counter back to zero on each broadcast it receives, which the daily
 * alarm set in ApplicationClass sends.
 */
package com.peltetro.piano.learning.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Preference session=new Preference(context);
        session.setClickCounter(0);
    }
}
