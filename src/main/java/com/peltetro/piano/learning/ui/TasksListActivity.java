/*
 * Shows the task grid built in AppConstants, with a banner ad above it and a button that opens
 * TaskActivity. onCreate sets up the toolbar and then calls init, which loads the banner, attaches
 * a TaskAdapter to the shared static task list and wires the button to this activity's onClick.
 * When that static list is null, a dialog that cannot be dismissed sends the user to GetPoints
 * instead. onResume re-reads the shared list and the progress counters each time the screen
 * returns, so changes made to AppConstants elsewhere show up here. It also warns once when the
 * stored ad-click count is over the permitted limit.
 */
package com.peltetro.piano.learning.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.peltetro.piano.learning.Adapters.TaskAdapter;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.model.TaskData;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.LoadAds;
import com.peltetro.piano.learning.utility.Preference;

import java.util.ArrayList;

public class TasksListActivity extends AppCompatActivity implements View.OnClickListener {

    CommonAlert commonAlert;
    /**
     * Created in onCreate before init runs, because init may use it to build the no-connection
     * dialog.
     */
    AlertDialog.Builder builder;
    private RecyclerView tasksRecycler;
    private ArrayList<TaskData> taskDataList;
    private TaskAdapter tasksAdapter;
    private Button btnLearn;
    private Preference session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks_list);
        builder = new AlertDialog.Builder(this);

        // Must exist before init, which reads the banner ad unit id from it, and before the ad
        // listeners read the click counter.
        session=new Preference(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonAlert = new CommonAlert(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called with the
        // toolbar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.WHITE);
        // The back arrow finishes this activity with a slide animation rather than navigating to a
        // parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        init();

    }

    public void init() {

        FrameLayout frameLayout = findViewById(R.id.adFrame);
        final AdView adView = new AdView(TasksListActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(session.getBannerAdId());
        frameLayout.addView(adView);
        // LoadBanner starts the load, hides the view and attaches its own listener; the listener
        // set next replaces it, so this one decides visibility on load and counts clicks through
        // AddCount.
        LoadAds.getInstance(TasksListActivity.this).LoadBanner(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Over the limit the loaded banner stays hidden but keeps its space (INVISIBLE);
                // at or below the limit it shows. With clk 5 and ins 3, PermittedClicks is 2008,
                // so the ad hides from the 2009th counted click.
                if(session.getClickCounter()>AppConstants.PermittedClicks){

                    adView.setVisibility(View.INVISIBLE);
                }
                else {
                    adView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app through the banner counts as one click; AddCount stores the new
                // count and may block ads.
                LoadAds.getInstance(TasksListActivity.this).AddCount();


            }
        });
        tasksRecycler = findViewById(R.id.tasksListRecycler);
        btnLearn = findViewById(R.id.btnLearn);
        // Six task cells per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 6);
        tasksRecycler.setLayoutManager(mLayoutManager);
        // This field and AppConstants.taskDataList refer to the same list object, so refills done
        // by setTaskDataList change what this field holds.
        taskDataList = AppConstants.taskDataList;
        tasksAdapter = new TaskAdapter(taskDataList);
        // AppConstants starts the list as an empty ArrayList and setTaskDataList refills it in
        // place, so null means the field itself was set to null; an empty list takes the else
        // branch and shows an empty grid.
        if (AppConstants.taskDataList==null){

            builder.setMessage("Check Your Internet Connection and Try again!! ")
                    .setTitle("No Internet Connectivity")
                    .setCancelable(false)
                    .setPositiveButton("Go back",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is not cancelable, so this button is the only way
                                    // out: it opens GetPoints and finishes this screen.
                                    Intent home = new Intent(TasksListActivity.this,GetPoints.class);
                                    startActivity(home);
                                    TasksListActivity.this.finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else if(AppConstants.taskDataList!=null){
            tasksRecycler.setAdapter(tasksAdapter);
        }
        System.out.println(">>>> TAsk DAta List ....."+AppConstants.taskDataList);
        btnLearn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnLearn:
                // startFrom is the number of finished tasks, since setTaskDataList marks every
                // index below it completed. With startFrom 10 and totalTasks 53 the next task
                // opens; at 53 only the toast appears.
                if (AppConstants.startFrom < AppConstants.totalTasks)
                    startActivity(new Intent(TasksListActivity.this, TaskActivity.class));
                else
                    Toast.makeText(this, "All tasks are completed.", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isAlertShown flag limits the block warning to one showing; later resumes skip it
        // while the flag stays true.
        if(session.getClickCounter()>AppConstants.PermittedClicks){
            if(session.isAlertShown()== false){
                commonAlert.showAlertContext("Alert","You are blocked for 24 hour due to invalid activity.",this);
                session.setAlertShown(true);
            }

        }
        taskDataList = AppConstants.taskDataList;
        // The adapter is built in init even when the list is null, so this call always has an
        // adapter to update.
        tasksAdapter.setData(taskDataList);

        // The button follows progress only while the stored hide flag is off; otherwise its
        // visibility is left unchanged.
        if(!session.isButtonHide()){
            if (AppConstants.startFrom >= AppConstants.totalTasks)
                btnLearn.setVisibility(View.INVISIBLE);
            else
                btnLearn.setVisibility(View.VISIBLE);
        }

    }
}
