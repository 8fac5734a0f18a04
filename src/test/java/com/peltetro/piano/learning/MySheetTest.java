/*
 * Robolectric tests for the signed-in "My Sheet" screen and the task grid it leads to. Each
 * activity is built through its lifecycle with setup(). The test clicks a view by id, then pops
 * the next started intent from the activity's shadow to see which screen it opens. Session and
 * task state come from the AppTestSupport helpers (signedInUser, doTasks, session) and from
 * AppConstants static fields, and each test sets them before buildActivity, so the screen sees
 * them during setup.
 */
package com.peltetro.piano.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetro.piano.learning.ui.ClaimHistoryActivity;
import com.peltetro.piano.learning.ui.ClaimRequestActivity;
import com.peltetro.piano.learning.ui.MainActivity;
import com.peltetro.piano.learning.ui.MyBalance;
import com.peltetro.piano.learning.ui.MySheetActivity;
import com.peltetro.piano.learning.ui.TaskActivity;
import com.peltetro.piano.learning.ui.TasksListActivity;
import com.peltetro.piano.learning.ui.TeamsActivity;
import com.peltetro.piano.learning.utility.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MySheetTest extends AppTestSupport {

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        // A user is signed in before the activity is built, because setup() runs the lifecycle
        // that reads the session; the returned email is not needed here.
        signedInUser("");
        MySheetActivity sheet = Robolectric.buildActivity(MySheetActivity.class).setup().get();
        // rows and screens are parallel arrays, so the row at index i must open screens[i]; a new
        // row needs its screen at the same index.
        int[] rows = {R.id.Linear_getCoin, R.id.Linear_team, R.id.Linear_myBalance, R.id.Linear_newRequest,
                R.id.Linear_requestHistory};
        Class<?>[] screens = {TasksListActivity.class, TeamsActivity.class, MyBalance.class,
                ClaimRequestActivity.class, ClaimHistoryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            sheet.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent; a click that starts nothing gives null and fails here with a
            // NullPointerException.
            assertEquals(screens[i].getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void hiddenButtonsSendTheUserToMain() {
        // The flag is set before the build, so MainActivity is started and the sheet finishes
        // within setup().
        session.setButtonHide(true);
        MySheetActivity sheet = Robolectric.buildActivity(MySheetActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void taskGridShowsEachTaskAndLearnOpensTheTask() throws Exception {
        // One task is done, so tile 0 should show as completed.
        doTasks(signedInUser(""), 1);
        TasksListActivity list = Robolectric.buildActivity(TasksListActivity.class).setup().get();
        List<View> tiles = new ArrayList<>();
        for (View view : views(list.findViewById(R.id.tasksListRecycler))) {
            if (view.getId() == R.id.imgTask) tiles.add(view);
        }
        // The loop below indexes tiles 0 to 9, so fewer than ten tiles must fail here first.
        assertEquals(10, tiles.size());
        for (int i = 0; i < 10; i++) {
            ImageView image = (ImageView) tiles.get(i);
            TextView number = ((View) image.getParent()).findViewById(R.id.txtTaskNumber);
            // For this new user, tiles 2 and 6 are expected to be click tasks and tiles 4 and 8
            // install tasks. For example, tile 4 gives icn_download with its number GONE, tile 0
            // gives task_bg_completed showing "1", and tile 1 gives task_background showing "2".
            boolean click = i == 2 || i == 6, install = i == 4 || i == 8;
            int icon = click ? R.drawable.icn_click : install ? R.drawable.icn_download
                    : i == 0 ? R.drawable.task_bg_completed : R.drawable.task_background;
            // The shadow records the resource id the drawable was created from, so icons are
            // compared by id, not by pixels.
            assertEquals("tile " + i, icon, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals("tile " + i, click || install ? View.GONE : View.VISIBLE, number.getVisibility());
            // Numbers are one-based and only plain tiles show them.
            if (!click && !install) assertEquals(String.valueOf(i + 1), number.getText().toString());
        }
        list.findViewById(R.id.btnLearn).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void learnWithAllTasksDoneSaysSo() throws Exception {
        signedInUser("");
        // A startFrom equal to totalTasks leaves no task to start.
        AppConstants.startFrom = AppConstants.totalTasks;
        TasksListActivity list = Robolectric.buildActivity(TasksListActivity.class).setup().get();
        // Intents queued during setup are dropped, so the null check below reflects only the Learn
        // click.
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.btnLearn).performClick();
        assertEquals("All tasks are completed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
