/*
 * Two start-up checks: each row of the launcher screen opens its screen, and once a user is signed
 * in the application sends the session's OneSignal id to the server.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.peltetro.piano.learning.ui.LoginActivity;
import com.peltetro.piano.learning.ui.MainActivity;
import com.peltetro.piano.learning.ui.NotificationActivity;
import com.peltetro.piano.learning.ui.PianoLearningActivity;
import com.peltetro.piano.learning.ui.ShareCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestSupport {

    @Test
    public void launcherRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.id.Linear_pianoLearning, R.id.Linear_mySheet, R.id.Linear_notifications, R.id.Linear_share};
        // The My Sheet row is expected to open LoginActivity.
        Class<?>[] screens = {PianoLearningActivity.class, LoginActivity.class, NotificationActivity.class, ShareCodeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pushIdReachesTheServerOnceSignedIn() throws Exception {
        String email = signedInUser("");
        // Robolectric created the application before this test signed in, so onCreate is run again
        // with a session in place.
        RuntimeEnvironment.getApplication().onCreate();
        // optString gives "" for a missing id, so the wait ends only once the server holds the
        // session's id.
        idleUntil(() -> session.getOneSignalId().equals(server.user(email).optString("onesignal_id")));
    }
}
