/*
 * Signs the user in with a Google account, registers that sign-in with the app's server, and
 * stores the server's reply before opening MySheetActivity. onCreate builds the helpers, stores a
 * device id once PermissionUtils reports back, and installs a Handler. The button checks for a
 * network and launches the Google sign-in screen. Its result fills the static session and is
 * posted through ServiceManager. The server's reply comes back to that Handler, which either saves
 * profile, ad and task data and derives pst, or picks a follow-up from the error code.
 */
package com.peltetro.piano.learning.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.Connectivity;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.PermissionUtils;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ResponseCodes;
import com.peltetro.piano.learning.utility.SendPostRequest;
import com.peltetro.piano.learning.utility.ServiceManager;
import com.peltetro.piano.learning.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult. The case 1 in onRequestPermissionsResult belongs
     * to a separate callback, so sharing the value does not mix them.
     */
    private static final int RC_SIGN_IN = 1;
    private String TAG = "GoogleFailed";
    private GoogleSignInClient mGoogleSignInClient;
    private SignInButton sign_in_button;
    private CommonAlert commonAlert;
    /**
     * Static because the static updatePst reads and replaces it.
     */
    private static Preference session;
    private SendPostRequest request;
    private ServiceManager serviceManager;
    private Loader loader;
    /**
     * Built in initHandler and handed to ServiceManager with each sign-in request; the server's
     * reply is handled by its callback.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        commonAlert = new CommonAlert(this);
        // Each onCreate replaces the shared static session, and updatePst later replaces it again
        // with its own Preference.
        session = new Preference(getApplicationContext());
        request = new SendPostRequest(getApplicationContext());
        serviceManager = new ServiceManager(getApplicationContext());
        loader=new Loader(this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Both outcomes call setDeviceId, which itself checks READ_PHONE_STATE to choose where the
        // id comes from, so a device id is stored whether or not permission is given.
        new PermissionUtils(this, new PermissionUtils.Callback() {
            @Override
            public void onAllPermissionGranted() {
                setDeviceId();
            }

            @Override
            public void onPermissionDenied() {
                setDeviceId();
            }
        }, this).begin();
        init();
        // The handler exists before any click can start sign-in, because clicks are only delivered
        // after onCreate returns.
        initHandler();
    }

    public void init() {
        sign_in_button = findViewById(R.id.sign_in_button);
        sign_in_button.setSize(SignInButton.SIZE_STANDARD);
        sign_in_button.setOnClickListener(this);
    }

    private void initHandler() {
        Handler.Callback handlerback = new Handler.Callback() {
            public boolean handleMessage(Message message) {
                // Only LOGIN messages are parsed; returning false lets the Handler's own
                // handleMessage run as well.
                if (message.what == ResponseCodes.LOGIN) {
                    JSONObject loginFromJSON;
                    // The loader shown in signIn is closed before parsing, so it also closes when
                    // the reply is an error or fails to parse.
                    loader.finish();
                    try {

                        loginFromJSON = new JSONObject(message.obj.toString());
                        // A missing "flag" throws JSONException, which goes to the catch and
                        // leaves the screen open with nothing shown.
                        if (loginFromJSON.getBoolean("flag")) {
                            // Every field below is required: a missing one throws JSONException,
                            // so the setters already run stay applied while setLoggedIn and
                            // navigation are skipped.
                            session.setblkad(loginFromJSON.getJSONObject("data").getString("blkad"));
                            session.setUserId(loginFromJSON.getJSONObject("data").getString("u_id"));
                            session.setUserName(loginFromJSON.getJSONObject("data").getString("username"));
                            session.setEmail(loginFromJSON.getJSONObject("data").getString("email"));
                            session.setReferralCode(loginFromJSON.getJSONObject("data").getString("referral_code"));
                            session.setAccessToken(loginFromJSON.getJSONObject("data").getString("accesstoken"));
                            // The server's double is narrowed to float for storage.
                            session.setCredit((float) loginFromJSON.getJSONObject("data").getDouble("credit"));
                            session.setPhoneNumber(loginFromJSON.getJSONObject("data").getString("mobile"));
                            session.setNotificationsCount(loginFromJSON.getJSONObject("data").getInt("noti_count"));
                            // Help text goes into a static field of AppConstants, not into the
                            // session.
                            AppConstants.helpTexts=loginFromJSON.getJSONObject("data").getString("help");
                            System.out.println("helptext in login......................................"+AppConstants.helpTexts);
                            System.out.println("helptext in coming......................................"+loginFromJSON.getJSONObject("data").getString("help"));

                            JSONObject adObject = loginFromJSON.getJSONObject("data").getJSONObject("ad");
                            session.setBannerAdId(adObject.getString("banner"));
                            session.setInterstitialAdId(adObject.getString("interstitial"));
                            session.setInterstitialVideoAdId(adObject.getString("interstitial_video"));
                            session.setRewardVideoId(adObject.getString("rewarded_video"));
                            // Only the value 1 hides the button; any other integer stores false.
                            session.setButtonHide(adObject.getInt("btn_is_hide") == 1);

                            session.setLoggedIn(true);
                            // Must come after setEmail and setPhoneNumber, because updatePst
                            // builds its key from the email and phone it reads back from a
                            // Preference; "obj" is read from the top level of the reply, not from
                            // "data".
                            updatePst(loginFromJSON, getApplicationContext());
                            // If "task" is missing, the JSONException arrives after
                            // setLoggedIn(true), so the session is marked logged in but this
                            // screen stays open.
                            AppConstants.setTaskDataList(loginFromJSON.getJSONObject("data").getJSONObject("task"));
                            System.out.println(">>>> Task Data...."+loginFromJSON.getJSONObject("data").getJSONObject("task"));
                            Intent intent = new Intent(LoginActivity.this, MySheetActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen, so Back from MySheetActivity
                            // does not return here.
                            finish();
                        } else {
                            // If "status_code" or "msg" is missing, the branches below are
                            // skipped.
                            int status_code =  loginFromJSON.getInt("status_code");
                            String msg = loginFromJSON.getString("msg");
                            // 203 opens sign-up and closes this screen. 101 and 102 only show a
                            // toast, and any other code shows the server's "msg".
                            if (status_code == ResponseCodes.EMAIL_NOT_REGISTERED) {
                                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                                startActivity(intent);
                                finish();
                            }else if (status_code == ResponseCodes.MAINTANENCE_MODE) {
                                Toast.makeText(LoginActivity.this,"App in Maintanence Mode",Toast.LENGTH_SHORT).show();
                            }else if (status_code == ResponseCodes.UPDATE_REQUIRE) {
                                Toast.makeText(LoginActivity.this,"Update Required",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                return false;
            }
        };
        handler = new Handler(handlerback);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The returned account is discarded, so an earlier Google sign-in does not bypass the
        // button.
        GoogleSignIn.getLastSignedInAccount(this);
    }

    // Derives the sheet key from email, phone and the server's "obj" value and stores it as pst.
    public static void updatePst(JSONObject loginFromJSON, Context context) {
        // Replaces the static session, so later reads through session in this activity go through
        // this new Preference.
        try {
            session = new Preference(context);
            String sheet_mus = loginFromJSON.getString("obj");
            session.setObject(sheet_mus);
            String ukey = session.getEmail().trim() + session.getPhoneNumber().trim() + session.getObject().trim();
            String mdbase = AppConstants.md5(ukey);
            // substring(7, 19) keeps the 12 characters at indices 7 to 18. The md5
            // result must be at least 19 characters long, or a StringIndexOutOfBoundsException
            // escapes, because the catch below handles only JSONException. The 12 characters are
            // stored reversed, so "abcdefghijkl" is saved as "lkjihgfedcba".
            String sub = mdbase.substring(7, 19);
            StringBuffer reversed = new StringBuffer(sub);
            reversed.reverse();
            session.setpst(reversed.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the sign-in button is handled; other views fall through with no action.
        switch (v.getId()) {
            case R.id.sign_in_button:
                // A null network info means no active network, so an alert is shown and sign-in is
                // not started.
                if (Connectivity.getNetworkInfo(getApplicationContext()) == null) {
                    commonAlert.showAlert("Alert", "Please make sure your device is connected to internet and try again.");
                } else {
                    signIn();
                }
                break;
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        // Shown after launching the sign-in screen; it is closed in the handler when the LOGIN
        // reply arrives.
        loader.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(">>>> activity result in....................");
        // resultCode is not checked; success or failure is read from the task built from the
        // returned intent.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which the outer catch only logs
            // with its status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            System.out.println(">>>> signed in success....." + account.getDisplayName());
            System.out.println(">>>> signed in success....." + account.getEmail());
            session.setUserName(account.getDisplayName());
            session.setEmail(account.getEmail());
            session.setThirdPartyId(account.getId());
            session.setThirdPartyToken(account.getIdToken());
            // The ID token stands in as the access token until a successful server reply replaces
            // it with "accesstoken".
            session.setAccessToken(account.getIdToken());
            try {
                // Built after the account fields are stored, because signInBody reads them back
                // from session.
                JSONObject object = signInBody(LoginActivity.this, session);
                session.setLoginType("google");
                // The reply is expected on handler, whose callback acts only on
                // ResponseCodes.LOGIN messages.
                serviceManager.LoginByThirdParty(handler,object);
                Log.d("SentData", "Dataobject-" +handler);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    // The sign-in body, built from the session that handleSignInResult fills. SignUpActivity sends
    // it too, with the mobile number and referral code added.
    static JSONObject signInBody(Context context, Preference session) throws JSONException {
        JSONObject object = new JSONObject();
        // "data" is sent only when not on Wi-Fi but on mobile; in every other case, including no
        // connection, "wifi" is sent.
        String nettype = "wifi";
        if (!Connectivity.isConnectedWifi(context) && Connectivity.isConnectedMobile(context))
            nettype = "data";

        object.put("app_version", "1.2");
        // The id stored earlier by setDeviceId.
        object.put("device_id", session.getDeviceId());
        object.put("device_type", "android");
        object.put("username", session.getUserName());
        object.put("email", session.getEmail());
        object.put("app_user_id", session.getThirdPartyId());
        object.put("app_token", session.getThirdPartyToken());
        // Sent as an empty string.
        object.put("onesignal_id", "");
        // Always "google", matching the login type handleSignInResult stores.
        object.put("ac_type", "google");
        object.put("net_type", nettype);
        object.put("ip_add", Utils.getIPAddress(true));
        return object;
    }

    private void setDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        // Without READ_PHONE_STATE, the Secure ANDROID_ID is used; with it, the TelephonyManager
        // device id is used.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            deviceId = telephonyManager.getDeviceId();
        }
        // Stored in session so signInBody can send it as device_id.
        session.setDeviceId(deviceId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Runs whatever grantResults holds; setDeviceId checks the permission again and
                // picks the id source itself.
                setDeviceId();
            }
        }
    }
}
