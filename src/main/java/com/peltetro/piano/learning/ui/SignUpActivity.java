/*
 * Collects a mobile number and an optional referral code, adds them to the sign-in body that
 * LoginActivity.signInBody builds, and posts the result through ServiceManager.register. The reply
 * comes back on the main thread through the handler made in initHandler. That handler closes the
 * progress loader, then either toasts the server's msg and reopens LoginActivity, or shows msg in
 * an alert and leaves the form open for another try. initHandler must run before any tap sends a
 * request, since register is given the handler field.
 */
package com.peltetro.piano.learning.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ResponseCodes;
import com.peltetro.piano.learning.utility.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by LoginActivity for an email the server doesn't know. Registers the signed-in account
 * with a mobile number and a friend's referral code, then goes back to sign in. The reply arrives
 * as message 1003.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText edtMobile, edtReferralCode;
    private Button btnSignUp;
    private Handler handler;
    private Loader loader;
    private CommonAlert commonAlert;
    private Preference session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Built on the application context rather than the activity; it is passed to signInBody to
        // build the request body.
        session = new Preference(getApplicationContext());
        commonAlert = new CommonAlert(this);
        // One loader for the screen: shown just before the request and finished when reply 1003
        // arrives.
        loader = new Loader(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("Sign Up");
        init();
        initHandler();
    }

    public void init() {
        edtMobile = findViewById(R.id.edtMobile);
        edtReferralCode = findViewById(R.id.edtReferralCode);
        btnSignUp = findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(this);
    }

    private void initHandler() {
        // Created on the main thread in onCreate, so this callback runs on the UI thread and may
        // show toasts, dialogs and activities.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1003: register response
                if (msg.what == ResponseCodes.REGISTER) {
                    try {
                        // Closed before parsing, so a malformed reply still doesn't leave the
                        // non-cancelable dialog on screen.
                        loader.finish();
                        JSONObject res = new JSONObject(msg.obj.toString());
                        // A missing flag makes getBoolean throw JSONException, which the catch
                        // only logs; by then the loader is already gone.
                        if (res.getBoolean("flag")) {
                            Toast.makeText(SignUpActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
                            startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                            // Finishing drops the sign-up form from the back stack, so Back from
                            // sign-in doesn't return to it.
                            finish();
                        } else {
                            commonAlert.showAlert("Alert", res.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == btnSignUp) {
            String mobile = edtMobile.getText().toString().trim();
            // Only emptiness after trimming is checked; the referral code may be empty and is then
            // sent as "".
            if (mobile.length() == 0) {
                Toast.makeText(this, "Please enter mobile number.", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Starts from the same body that sign-in sends, then adds the two fields. A
                // JSONException from a put is only logged and no request goes out; the loader
                // stays hidden because show comes after the puts.
                JSONObject object = LoginActivity.signInBody(this, session);
                object.put("mobile", mobile);
                object.put("referral_code", edtReferralCode.getText().toString().trim());
                loader.show();
                ServiceManager.register(handler, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
