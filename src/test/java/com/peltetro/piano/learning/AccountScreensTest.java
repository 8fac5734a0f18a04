/*
 * Drives the account screens under Robolectric against the AppServer started by AppTestSupport,
 * each test first signing in a new user. Tests that need credit earn it through doTasks. Each then
 * opens a screen with buildActivity().setup(), waits in idleUntil until the reply has filled a
 * RecyclerView, and compares the texts found by walking its views. One test pushes a crafted reply
 * straight into an activity's private handler to cover a member with an empty last login.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltetro.piano.learning.ui.ClaimHistoryActivity;
import com.peltetro.piano.learning.ui.ClaimRequestActivity;
import com.peltetro.piano.learning.ui.MyBalance;
import com.peltetro.piano.learning.ui.NotificationActivity;
import com.peltetro.piano.learning.ui.ShareCodeActivity;
import com.peltetro.piano.learning.ui.TeamsActivity;
import com.peltetro.piano.learning.utility.ResponseCodes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The My Sheet screens that show the account: balance, team, transfer requests and their history,
 * notifications, and the referral code to share.
 */
public class AccountScreensTest extends AppTestSupport {

    /**
     * Collects the text of every TextView at or under the view, in layout order; Buttons and
     * EditTexts count too, since they extend TextView.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View inside : views(view)) {
            if (inside instanceof TextView) texts.add(((TextView) inside).getText().toString());
        }
        return texts;
    }

    /**
     * Opens the screen fresh and waits until its list shows any text, meaning the reply has been
     * bound; a list that stays empty fails with idleUntil's timeout.
     */
    private static <T extends Activity> List<String> listTexts(Class<T> screen, int list) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView recycler = activity.findViewById(list);
        idleUntil(() -> !texts(recycler).isEmpty());
        return texts(recycler);
    }

    @Test
    public void myBalanceShowsTheCreditAndItsRows() throws Exception {
        // Two tasks done and a fresh sign-in, so both the session and the balance screen start
        // from credit 2.
        doTasks(signedInUser(""), 2);
        MyBalance balance = Robolectric.buildActivity(MyBalance.class).setup().get();
        RecyclerView rows = balance.findViewById(R.id.policyBalanceRecycler);
        idleUntil(() -> !texts(rows).isEmpty());
        assertEquals("2", ((TextView) balance.findViewById(R.id.txtTotalAmountBalance)).getText().toString());
        // Each row: date, action, amount, total; newest first.
        List<String> shown = texts(rows);
        // Indices 2 and 3 are the first row's amount and total, 6 and 7 the second row's; with
        // newest first the totals read 2 then 1, each task adding 1.
        assertEquals(shown.toString(), List.of("1", "2", "1", "1"), List.of(shown.get(2), shown.get(3), shown.get(6), shown.get(7)));
    }

    @Test
    public void teamShowsAFriendWhoJoinedWithMyCode() throws Exception {
        signedInUser("");
        String friend = uniqueEmail();
        // Registers the friend directly at the server with this user's code; the team list shows
        // the friend by the username register builds, "User " plus the email.
        register(friend, "9100000001", session.getReferralCode());
        assertTrue(listTexts(TeamsActivity.class, R.id.teamsRecycler).contains("User " + friend));
    }

    /** A server may send a member with no last login yet. */
    @Test
    public void teamShowsAMemberWithAnEmptyLastLogin() throws Exception {
        signedInUser("");
        TeamsActivity teams = Robolectric.buildActivity(TeamsActivity.class).setup().get();
        // A new user's first reply has no members and the screen reports that with this toast;
        // waiting for it keeps that reply from arriving after the injected one.
        idleUntil(() -> "No data available.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject reply = new JSONObject().put("flag", true).put("obj", session.getObject()).put("data",
                new JSONArray().put(new JSONObject().put("username", "New friend").put("credit", 0).put("last_login", "")));
        // Reads the activity's private handler by reflection, so the crafted reply takes the same
        // path as a real GET_TEAMS reply.
        Handler handler = ReflectionHelpers.getField(teams, "handler");
        handler.obtainMessage(ResponseCodes.GET_TEAMS, reply.toString()).sendToTarget();
        RecyclerView rows = teams.findViewById(R.id.teamsRecycler);
        // Passes only once a row with last_login "" has been bound and shows the member's name.
        idleUntil(() -> texts(rows).contains("New friend"));
    }

    @Test
    public void transferRequestIsCheckedThenLowersTheCreditAndShowsInTheHistory() throws Exception {
        String email = signedInUser("");
        doTasks(email, 2);
        ClaimRequestActivity request = Robolectric.buildActivity(ClaimRequestActivity.class).setup().get();
        EditText amount = request.findViewById(R.id.edtEnterAmount);
        View send = request.findViewById(R.id.btnRequest);

        // Empty, unparseable and zero amounts are each caught before any request, each with its
        // own toast.
        send.performClick();
        assertEquals("Please enter amount.", ShadowToast.getTextOfLatestToast());
        amount.setText(".");
        send.performClick();
        assertEquals("Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        send.performClick();
        assertEquals("Amount must be greater than 0.", ShadowToast.getTextOfLatestToast());

        // With credit 2, asking for 5 brings up an alert and the server's credit stays at 2.
        amount.setText("5");
        send.performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(2, server.user(email).getDouble("credit"), 0);

        // 1.5 out of 2 is accepted, and the session credit drops to 0.5 once the reply is stored.
        amount.setText("1.5");
        send.performClick();
        idleUntil(() -> session.getCredit() == 0.5f);

        // The new request then appears in the history as Pending with amount 1.5.
        List<String> history = listTexts(ClaimHistoryActivity.class, R.id.transferHistoryRecycler);
        assertTrue(history.toString(), history.contains("Pending") && history.contains("1.5"));
    }

    @Test
    public void notificationsShowTheServersNotifications() throws Exception {
        signedInUser("");
        // A friend joining with this user's code comes before the list is read; the list then
        // shows exactly four texts.
        register(uniqueEmail(), "9100000002", session.getReferralCode());
        List<String> shown = listTexts(NotificationActivity.class, R.id.notificationsRecycler);
        assertEquals(shown.toString(), 4, shown.size());
    }

    @Test
    public void shareCodeCopiesAndSharesTheReferralCode() throws Exception {
        signedInUser("");
        ShareCodeActivity share = Robolectric.buildActivity(ShareCodeActivity.class).setup().get();
        // Copying must place the referral code as the first item of the primary clip.
        share.findViewById(R.id.txtCopy).performClick();
        ClipboardManager clipboard = share.getSystemService(ClipboardManager.class);
        assertEquals(session.getReferralCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser, and the actual send intent travels in its
        // EXTRA_INTENT.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry the code and end with the app's Play Store page address for
        // this package.
        assertTrue(text, text.contains(session.getReferralCode())
                && text.endsWith("https://play.google.com/store/apps/details?id=com.peltetro.piano.learning"));
    }
}
