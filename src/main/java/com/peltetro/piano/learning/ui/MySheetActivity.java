/*
 * Gives a menu of five rows, and each row opens its own activity through the shared onClick. init
 * binds the rows and registers this activity as their listener. It then reads the Preference flag
 * isButtonHide, and when that flag is set it opens MainActivity and closes this screen.
 */
package com.peltetro.piano.learning.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.utility.Preference;

public class MySheetActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Each row is clickable, and its view id picks the activity to open in onClick.
     */
    private LinearLayout Linear_getCoin, Linear_team, Linear_myBalance, Linear_newRequest, Linear_requestHistory;
    private Preference session;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sheet);

        init();
    }

    private void init()
    {
        Linear_getCoin = findViewById(R.id.Linear_getCoin);
        Linear_team = findViewById(R.id.Linear_team);
        Linear_myBalance = findViewById(R.id.Linear_myBalance);
        Linear_newRequest = findViewById(R.id.Linear_newRequest);
        Linear_requestHistory = findViewById(R.id.Linear_requestHistory);
        Linear_getCoin.setOnClickListener(this);
        Linear_team.setOnClickListener(this);
        Linear_myBalance.setOnClickListener(this);
        Linear_newRequest.setOnClickListener(this);
        Linear_requestHistory.setOnClickListener(this);
        session = new Preference(getApplicationContext());

        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity, and finish
        // drops this menu, so Back does not return to it.
        if (session.isButtonHide()){
            Intent intent = new Intent(MySheetActivity.this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish only schedules the close; init keeps running, so the toolbar below is still
            // set up.
            finish();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("My Sheet");

        // The back arrow closes the screen with a slide-out animation instead of the default one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        // Rows are told apart by view id; clicks on any other view fall through to the default and
        // do nothing.
        int id = v.getId();
        switch (id)
        {
            case R.id.Linear_getCoin:
                startActivity(new Intent(MySheetActivity.this, TasksListActivity.class));
                break;

            case R.id.Linear_team:
                startActivity(new Intent(MySheetActivity.this, TeamsActivity.class));
                break;

            case R.id.Linear_myBalance:
                startActivity(new Intent(MySheetActivity.this, MyBalance.class));
                break;

            case R.id.Linear_newRequest:
                startActivity(new Intent(MySheetActivity.this, ClaimRequestActivity.class));
                break;

            case R.id.Linear_requestHistory:
                startActivity(new Intent(MySheetActivity.this, ClaimHistoryActivity.class));
                break;

            default:
                break;
        }
    }
}
