/*
 * Checks three paths: an ad tap once the session's click counter has reached
 * AppConstants.PermittedClicks, the daily alarm that sets the counter back to zero, and a
 * OneSignal push turned into a system notification. The tests set session values directly, then
 * drive the app's real activities, alarm PendingIntents and extender service under Robolectric.
 * Where the work runs on request threads, they wait through idleUntil.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.onesignal.NotificationExtenderService;
import com.peltetro.piano.learning.ui.ShareCodeActivity;
import com.peltetro.piano.learning.ui.TasksListActivity;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.MyBroadcastReceiver;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdLimitTest extends AppTestSupport {

    @Test
    public void clickPastTheLimitBlocksAds() throws Exception {
        String email = signedInUser("");
        // Starts at the limit, so the next ad tap is one past it.
        session.setClickCounter(AppConstants.PermittedClicks);
        TasksListActivity list = Robolectric.buildActivity(TasksListActivity.class).setup().get();
        idleUntil(() -> true);
        ((ViewGroup) list.findViewById(R.id.adFrame)).getChildAt(0).performClick();
        assertEquals("You are blocked for 24 hour due to invalid activity.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The block also reaches the server, which marks the user with blkad "1"; waiting for it
        // shows the request went out.
        idleUntil(() -> "1".equals(server.user(email).optString("blkad")));

        ShareCodeActivity share = Robolectric.buildActivity(ShareCodeActivity.class).setup().get();
        idleUntil(() -> true);
        // A screen opened after the block keeps its ad view in the frame but makes it INVISIBLE.
        assertEquals(View.INVISIBLE, ((ViewGroup) share.findViewById(R.id.adFrame)).getChildAt(0).getVisibility());
    }

    @Test
    public void dailyAlarmResetsTheClickCounter() throws Exception {
        // One past the limit, so a reset to zero can be seen.
        session.setClickCounter(AppConstants.PermittedClicks + 1);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Read before a second onCreate, which must leave this trigger time unchanged rather than
        // schedule a new one.
        long firstReset = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("a new start keeps the day's reset", firstReset, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms aimed at MyBroadcastReceiver are the daily reset; any other scheduled
            // alarm is skipped.
            if (MyBroadcastReceiver.class.getName().equals(fired.getComponent().getClassName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                // Sending the PendingIntent delivers the broadcast as the alarm would, and the
                // counter's return to zero is then awaited on the looper.
                alarm.operation.send();
            }
        }
        idleUntil(() -> session.getClickCounter() == 0);
    }

    @Test
    public void pushIsShownAsANotification() throws Exception {
        // Finds whichever service in this package handles the OneSignal extender action in the
        // manifest, so the test needn't name its class.
        Intent push = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveService(push, 0).serviceInfo.name;
        // The payload's title and body must become the notification's title and text.
        push.putExtra(NotificationExtenderService.EXTRA_PAYLOAD, "{\"title\":\"New tasks\",\"body\":\"Earn more today\"}");
        // Runs create and one start command directly, after which exactly one notification must be
        // posted.
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), push).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New tasks", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Earn more today", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
