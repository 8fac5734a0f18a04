/*
 * Builds the home screen from activity_main, wires four layout rows to one shared click listener
 * and gives the toolbar a white app-name title. onCreate must set the content view before init
 * looks up the rows, because findViewById would otherwise return null and the setOnClickListener
 * calls would throw. onClick switches on the tapped view's id to start the matching screen, and
 * the My Sheet row goes through LoginActivity rather than straight to its content.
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

/**
 * Home screen and launcher. Each of the four rows opens its own activity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Kept as fields only for the listener wiring in init; onClick tells the rows apart by view
     * id, not by these references.
     */
    private LinearLayout Linear_pianoLearning, Linear_mySheet, Linear_notifications, Linear_share;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();
    }

    private void init()
    {
        Linear_pianoLearning = findViewById(R.id.Linear_pianoLearning);
        Linear_mySheet = findViewById(R.id.Linear_mySheet);
        Linear_notifications = findViewById(R.id.Linear_notifications);
        Linear_share = findViewById(R.id.Linear_share);
        Linear_pianoLearning.setOnClickListener(this);
        Linear_mySheet.setOnClickListener(this);
        Linear_notifications.setOnClickListener(this);
        Linear_share.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before
        // with the layout's toolbar.
        getSupportActionBar().setTitle(R.string.app_name);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // An id not listed below falls to the default branch and starts nothing.
        switch (id)
        {
            case R.id.Linear_pianoLearning:
                startActivity(new Intent(MainActivity.this, PianoLearningActivity.class));
                break;

            // The login reply fills the task list, the click limit and the help text that the
            // My Sheet screens read, so sign-in comes first every time.
            case R.id.Linear_mySheet:
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                break;

            case R.id.Linear_notifications:
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                break;

            case R.id.Linear_share:
                startActivity(new Intent(MainActivity.this, ShareCodeActivity.class));
                break;

            default:
                break;
        }
    }
}
