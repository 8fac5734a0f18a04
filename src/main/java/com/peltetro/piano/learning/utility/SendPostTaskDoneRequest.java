package com.peltetro.piano.learning.utility;

import android.content.Context;
import android.os.Handler;

import java.net.HttpURLConnection;

/**
 * The signed-in calls: a SendPostRequest that also sends the session's access token and pst.
 */
public class SendPostTaskDoneRequest extends SendPostRequest {

    private Preference session;

    public SendPostTaskDoneRequest(Handler handler, String url, int code, Context context) {
        super(handler, url, code);
        session = new Preference(context);
    }

    @Override
    protected void addHeaders(HttpURLConnection connection) {
        // Read at send time on the worker thread, so a token saved after this request was built is
        // still the one sent.
        connection.setRequestProperty("accesstoken", session.getAccessToken());
        connection.setRequestProperty("pst", session.getpst());
    }
}
