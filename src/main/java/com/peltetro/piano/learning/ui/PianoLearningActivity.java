/*
 * Gives a menu of four grade rows. Each row opens the matching Grade1Activity to Grade4Activity
 * through the shared onClick handler. init binds the rows, registers the listener, and sets up a
 * toolbar whose back arrow closes the screen.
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

public class PianoLearningActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * One row per grade; the view id of each decides which grade activity opens.
     */
    private LinearLayout Linear_grad1, Linear_grad2, Linear_grad3, Linear_grad4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano_learning);

        init();
    }

    private void init()
    {
        Linear_grad1 = findViewById(R.id.Linear_grad1);
        Linear_grad2 = findViewById(R.id.Linear_grad2);
        Linear_grad3 = findViewById(R.id.Linear_grad3);
        Linear_grad4 = findViewById(R.id.Linear_grad4);
        // This activity is the listener for all four rows, so every click goes through the same
        // switch in onClick.
        Linear_grad1.setOnClickListener(this);
        Linear_grad2.setOnClickListener(this);
        Linear_grad3.setOnClickListener(this);
        Linear_grad4.setOnClickListener(this);


        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Piano Learning");
        // The back arrow closes the screen with a slide-out animation in place of the default.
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
        // Dispatch is by view id; any other id falls through to the default and is ignored.
        int id = v.getId();
        switch (id)
        {
            case R.id.Linear_grad1:
                startActivity(new Intent(PianoLearningActivity.this, Grade1Activity.class));
                break;

            case R.id.Linear_grad2:
                startActivity(new Intent(PianoLearningActivity.this, Grade2Activity.class));
                break;

            case R.id.Linear_grad3:
                startActivity(new Intent(PianoLearningActivity.this, Grade3Activity.class));
                break;

            case R.id.Linear_grad4:
                startActivity(new Intent(PianoLearningActivity.this, Grade4Activity.class));
                break;

            default:
                break;
        }
    }
}
