package com.peltetro.piano.learning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.peltetro.piano.learning.model.TaskData;
import com.peltetro.piano.learning.ui.LoginActivity;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.LoadAds;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ServiceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Starts the server stand-in where the setting "piano.base_url" points the app, and signs in
 * through LoginActivity as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Static, so one server serves every test class in the run; its port comes from BASE_URL so
     * the app's requests reach it.
     */
    protected static final AppServer server = startServer();

    private static AppServer startServer() {
        try {
            return new AppServer(URI.create(AppConstants.BASE_URL).getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected Context context;
    protected Preference session;

    /**
     * Clears static state left by an earlier test; times of 1 keep the app's task and click waits
     * short.
     */
    @Before
    public void resetSingletons() {
        context = RuntimeEnvironment.getApplication();
        session = new Preference(context);
        LoadAds.loadAds = null;
        AppConstants.taskTime = 1;
        AppConstants.clickTime = 1;
    }

    /** Runs the main looper until the condition holds, while the requests' threads work. */
    protected static void idleUntil(BooleanSupplier condition) {
        // At most 500 rounds of about 10 ms, roughly five seconds, before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives the request threads time to finish before the looper is idled
                // again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The view and all the views inside it, in layout order. */
    protected static List<View> views(View view) {
        List<View> views = new ArrayList<>(List.of(view));
        // Depth first: a child's own children come before its next sibling.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    protected static String uniqueEmail() {
        // Eight random hex characters keep the users of different tests apart.
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers a user straight at the server; returns the reply. */
    protected static JSONObject register(String email, String mobile, String referralCode) throws Exception {
        return post("register", new JSONObject().put("email", email).put("username", "User " + email)
                .put("mobile", mobile).put("referral_code", referralCode));
    }

    protected static JSONObject post(String endpoint, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.BASE_URL + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The account that the sign-in stand-in's picker returns. */
    protected static Intent account(String email) {
        // The id and token both come from the email, so one email always maps to the same account.
        return new Intent().putExtra("displayName", "User " + email).putExtra("email", email)
                .putExtra("id", email.hashCode() + "").putExtra("idToken", "token-" + email);
    }

    /** Taps Sign in, picks the account and waits until LoginActivity hands over to the next screen. */
    protected static Intent signIn(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, account(email));
        // LoginActivity finishes only after the server has replied and it has started the next
        // screen.
        idleUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A new registered user, signed in; returns the user's email. */
    protected String signedInUser(String referralCode) throws Exception {
        String email = uniqueEmail();
        // The mobile number is made from the email's hash, e.g. a hash of -123 gives 98123.
        register(email, "98" + Math.abs(email.hashCode()), referralCode);
        signIn(email);
        return email;
    }

    protected String reply;
    protected int replyCode;

    /** Runs one of the app's requests with a handler of the test's; returns the reply. */
    protected JSONObject call(Consumer<Handler> request) throws Exception {
        reply = null;
        // ServiceManager gets the test's context before the static request runs.
        new ServiceManager(context);
        // Returning true marks the message handled.
        request.accept(new Handler(Looper.getMainLooper(), m -> {
            replyCode = m.what;
            reply = m.obj.toString();
            return true;
        }));
        idleUntil(() -> reply != null);
        return new JSONObject(reply);
    }

    /** Does the first n tasks through the app's taskDone request, then signs in again. */
    protected void doTasks(String email, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Tasks come from the list the sign-in reply filled, so signIn has to run before this.
            TaskData t = AppConstants.taskDataList.get(i);
            // tt names the kind: clk for a click task, ins for a download, imp otherwise.
            JSONObject body = new JSONObject().put("task_id", 1).put("fail", 0)
                    .put("tt", t.isClick() ? "clk" : t.isDownload() ? "ins" : "imp");
            assertTrue(call(h -> ServiceManager.taskDone(h, body)).getBoolean("flag"));
        }
        // Signing in again brings the new credit into the session.
        signIn(email);
    }
}
