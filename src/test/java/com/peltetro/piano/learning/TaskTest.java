/*
 * Tests how TaskActivity credits or fails a task through ad events. openTask(int) signs in a new
 * user and finishes the first tasks on the server. It then waits for the interstitial to load and
 * builds TaskActivity from the intent the task list's Learn button starts, as the app does. Each
 * test fires the ad-listener callbacks or the broadcast the task waits for, then waits for the
 * success popup or for the screen to finish. It then checks the server's credit and start_from.
 * The expected credits add 1 per impression task, 2 per click task and 5 per install task: tasks 0
 * to 3 give 1+1+2+1, and install task 4 adds 5, making 10.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.peltetro.piano.learning.ui.TaskActivity;
import com.peltetro.piano.learning.ui.TasksListActivity;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.LoadAds;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends AppTestSupport {

    /**
     * Set by openTask(int) and read by assertProgress; openTask() without a count leaves it
     * unchanged.
     */
    private String email;

    @Test
    public void impressionTaskIsCreditedAfterTheInterstitialCloses() throws Exception {
        TaskActivity task = openTask(0);
        // isLoaded turning false after the task opens is taken to mean the interstitial was shown.
        assertFalse("the loaded interstitial was shown", LoadAds.loadAds.interstitialAds.isLoaded());
        // No real ad closes in the test, so the close callback is fired by hand to finish the
        // impression task.
        LoadAds.loadAds.interstitialAds.getAdListener().onAdClosed();
        idleUntil(() -> task.findViewById(R.id.taskSuccessPopupLayout).getVisibility() == View.VISIBLE);
        assertProgress(1, 1);
    }

    @Test
    public void clickTaskIsCreditedAfterTheBannerTap() throws Exception {
        TaskActivity task = openTask(2);
        ((ViewGroup) task.findViewById(R.id.adFrame0)).getChildAt(0).performClick();
        idleUntil(() -> task.findViewById(R.id.taskSuccessPopupLayout).getVisibility() == View.VISIBLE);
        // Tasks 0 and 1 give 1 each and click task 2 gives 2; start_from moves to 3.
        assertProgress(1 + 1 + 2, 3);
    }

    @Test
    public void installTaskIsCreditedWhenAnAppIsInstalled() throws Exception {
        TaskActivity task = openTask(4);
        AdListener interstitial = LoadAds.loadAds.interstitialAds.getAdListener();
        // The click, then leaving the app, then a package-added broadcast is the sequence the
        // install task waits for; any package name will do.
        interstitial.onAdClicked();
        interstitial.onAdLeftApplication();
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.y")));
        idleUntil(() -> task.findViewById(R.id.taskSuccessPopupLayout).getVisibility() == View.VISIBLE);
        assertProgress(1 + 1 + 2 + 1 + 5, 5);
    }

    /** By the toolbar's arrow, then by the device back key. */
    @Test
    public void leavingAClickTaskFailsIt() throws Exception {
        // Each round starts from fresh singletons, so the second round is not affected by the ad
        // state or activity left by the first.
        for (boolean backKey : new boolean[] {false, true}) {
            resetSingletons();
            TaskActivity task = openTask(2);
            leave(task, backKey);
            idleUntil(task::isFinishing);
            assertEquals("It's Failed", ShadowToast.getTextOfLatestToast().trim());
            // Only the two tasks done beforehand are credited, and start_from stays at 2, so the
            // failed click task counts for nothing.
            assertProgress(1 + 1, 2);
        }
    }

    /** After the app's process restarts, signed in, the task list is empty until the next sign-in. */
    @Test
    public void taskScreenWithNoTaskLoadedClosesItsAdAndCanBeLeft() throws Exception {
        for (boolean backKey : new boolean[] {false, true}) {
            resetSingletons();
            signedInUser("");
            // The list is cleared after sign-in to match the state the method's comment describes.
            AppConstants.taskDataList.clear();
            TaskActivity task = openTask();
            // The ad is closed by hand so the screen can then be left with no task loaded.
            LoadAds.loadAds.interstitialAds.getAdListener().onAdClosed();
            leave(task, backKey);
            idleUntil(task::isFinishing);
        }
    }

    /** By the device back key, or by the toolbar's arrow. */
    private static void leave(TaskActivity task, boolean backKey) {
        if (backKey) {
            // Both key events are needed: the framework starts back handling on the down event and
            // calls onBackPressed on the up event.
            task.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            task.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            Toolbar toolbar = task.findViewById(R.id.toolbar);
            // The toolbar's navigation arrow is an ImageButton child, so every ImageButton child
            // is clicked.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** A new user whose first tasks are done; opens TaskActivity from the task list as the app does. */
    private TaskActivity openTask(int done) throws Exception {
        email = signedInUser("");
        doTasks(email, done);
        return openTask();
    }

    /** Opens TaskActivity from the task list as the app does. */
    private TaskActivity openTask() {
        TasksListActivity list = Robolectric.buildActivity(TasksListActivity.class).setup().get();
        // The Learn click must come after the interstitial has loaded, since the impression test
        // expects it to be shown as the task opens.
        idleUntil(() -> LoadAds.loadAds.interstitialAds.isLoaded());
        list.findViewById(R.id.btnLearn).performClick();
        // The task screen is built from the intent the list actually started, so it gets the same
        // extras as in the app.
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        idleUntil(() -> true);
        return task;
    }

    private void assertProgress(double credit, int startFrom) {
        JSONObject user = server.user(email);
        // optDouble gives NaN for a missing credit, which fails the comparison; the 0.001
        // tolerance absorbs rounding in sums like 1 + 1 + 2.
        assertEquals(credit, user.optDouble("credit"), 0.001);
        assertEquals(startFrom, user.optInt("start_from"));
    }
}
