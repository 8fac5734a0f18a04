package com.peltetro.piano.learning.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON body to the server and hands the reply text to the handler as message
 * {@code code}. When the server can't be reached or answers no JSON, the handler gets the
 * SOMETHING_WENT_WRONG reply instead, so the message's obj is never null.
 */
public class SendPostRequest extends AsyncTask<String, Void, String> {

    private Handler handler;
    private String url;
    private int code;

    public SendPostRequest(Context context) {
    }

    public SendPostRequest(Handler handler, String url, int code) {
        this.handler = handler;
        this.url = url;
        this.code = code;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            addHeaders(connection);
            OutputStream out = connection.getOutputStream();
            // params[0] is the whole body text; any further parameters are ignored.
            out.write(params[0].getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until it has at least one byte or the stream ends with -1, so the loop
            // stops only at the end of the reply.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            String text = reply.toString("UTF-8");
            // Parsed only to turn a reply that isn't JSON into the error reply below; the text
            // itself is passed on unchanged.
            new JSONObject(text);
            return text;
        } catch (IOException | JSONException e) {
            try {
                // Same shape as a server reply, so handlers read flag, status_code and msg with no
                // separate error path.
                return new JSONObject().put("flag", false).put("status_code", ResponseCodes.SOMETHING_WENT_WRONG)
                        .put("msg", "Something went wrong: " + e.getMessage()).toString();
            } catch (JSONException impossible) {
                // put throws only for a null key or a non-finite number, and neither occurs here.
                throw new IllegalStateException(impossible);
            }
        }
    }

    /**
     * No headers beyond the content type: the sign-in calls carry no session.
     */
    protected void addHeaders(HttpURLConnection connection) {
    }

    @Override
    protected void onPostExecute(String reply) {
        // onPostExecute runs on the main thread; the message is delivered on the handler's own
        // looper.
        handler.sendMessage(handler.obtainMessage(code, reply));
    }
}
