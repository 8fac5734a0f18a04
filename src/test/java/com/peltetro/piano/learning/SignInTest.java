/*
 * Sign-in and sign-up flows against the test server. A registered email lands on MySheetActivity
 * with the session filled from the server's record. With no network, the app only shows an alert.
 * An unknown email goes to sign-up, which validates the mobile number and records a friend's
 * referral code before the same email can sign in. The last test checks that a pst rebuilt by
 * updatePst is accepted only when it matches what the server expects. signIn returns the intent
 * the login screen starts next.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.peltetro.piano.learning.ui.LoginActivity;
import com.peltetro.piano.learning.ui.MySheetActivity;
import com.peltetro.piano.learning.ui.SignUpActivity;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.ServiceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestSupport {

    @Test
    public void registeredAccountSignsInToMySheet() throws Exception {
        String email = uniqueEmail();
        register(email, "9811112222", "");
        // Stale credit and tasks are planted so the asserts below prove sign-in overwrote them:
        // credit becomes 0 and the list holds ten tasks.
        session.setCredit(99f);
        AppConstants.taskDataList.clear();

        Intent next = signIn(email);

        assertEquals(MySheetActivity.class.getName(), next.getComponent().getClassName());
        JSONObject stored = server.user(email);
        assertEquals("User " + email, session.getUserName());
        assertEquals(email, session.getEmail());
        assertEquals(0f, session.getCredit(), 0);
        assertEquals(stored.getString("referral_code"), session.getReferralCode());
        // The session must carry the server's access token, since later requests are authorised
        // with it.
        assertEquals(stored.getString("accesstoken"), session.getAccessToken());
        assertFalse(session.getpst().isEmpty());
        assertTrue(session.isLoggedIn());
        assertEquals(10, AppConstants.taskDataList.size());
    }

    @Test
    public void offlineSignInOnlyAlerts() {
        // No active network, so the app treats the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).getNextStartedActivityForResult(); // the phone-state permission request
        login.findViewById(R.id.sign_in_button).performClick();

        // Null means the click queued no activity start for result.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertEquals("Please make sure your device is connected to internet and try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unknownEmailSignsUpWithFriendsCodeThenSignsIn() throws Exception {
        String friend = uniqueEmail();
        register(friend, "9833334444", "");
        String code = server.user(friend).getString("referral_code");
        String email = uniqueEmail();

        Intent next = signIn(email);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        // With every field empty, the click must stop at the mobile-number check; the loader may
        // never have been created, hence the null case.
        signUp.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader == null || !loader.isShowing());

        ((EditText) signUp.findViewById(R.id.edtMobile)).setText("9855556666");
        ((EditText) signUp.findViewById(R.id.edtReferralCode)).setText(code);
        signUp.findViewById(R.id.btnSignUp).performClick();
        // Registration completes asynchronously, so the test waits for the screen to finish before
        // checking its toast and next screen.
        idleUntil(signUp::isFinishing);

        assertEquals("Registration successful, please log in", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // The friend's code is stored on the new user's server record as referred_by.
        assertEquals(code, server.user(email).getString("referred_by"));
        assertEquals(MySheetActivity.class.getName(), signIn(email).getComponent().getClassName());
    }

    @Test
    public void updatedPstMustMatchTheServers() throws Exception {
        signedInUser("");
        // The session's stored object is wrapped under "obj", the shape passed to updatePst here.
        JSONObject login = new JSONObject().put("obj", session.getObject());
        // pst is cleared so the accepted request below proves updatePst rebuilt it.
        session.setpst("");
        LoginActivity.updatePst(login, context);
        assertTrue(call(h -> ServiceManager.getTeam(h, new JSONObject())).getBoolean("flag"));

        // The test expects a pst rebuilt under another email to be refused by the server.
        session.setEmail("someone.else@example.com");
        LoginActivity.updatePst(login, context);
        assertFalse(call(h -> ServiceManager.getTeam(h, new JSONObject())).getBoolean("flag"));
    }
}
