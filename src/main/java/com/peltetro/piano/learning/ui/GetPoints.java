/*
 * Activity that only inflates activity_get_points in onCreate; it holds no state and wires no
 * views or listeners.
 */
package com.peltetro.piano.learning.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.peltetro.piano.learning.R;

public class GetPoints extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_points);
    }
}
