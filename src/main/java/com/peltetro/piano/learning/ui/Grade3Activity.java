/*
 * Shows five grade-three drawable images as a vertical list with a toolbar titled "Grade Three",
 * and displays an interstitial ad on exit when one has loaded. Setup happens in onCreate: the
 * layout first, then init for the views and toolbar, then initInterstitial for the ad. Once
 * created, the ad reloads itself through its listener after each failed load and after each closed
 * ad, so both exit paths only need to check isLoaded.
 */
package com.peltetro.piano.learning.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.peltetro.piano.learning.Adapters.GradOneAdapter;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.utility.LoadAds;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ToastAdListener;

import java.util.ArrayList;

public class Grade3Activity extends AppCompatActivity {

    private RecyclerView grade1Recycler;
    private GradOneAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Drawable IDs for the list, added in order by init.
     */
    private ArrayList<Integer> img;

    /**
     * Null until initInterstitial assigns it; both exits guard against that.
     */
    private InterstitialAd interstitialAds;
    private Preference session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init's findViewById calls need this layout in place, so it is set before init runs.
        setContentView(R.layout.activity_grade3);
        init();
        initInterstitial();
    }

    /**
     * Collects the five gd3 drawable IDs, binds them to the RecyclerView, and configures the
     * toolbar and its back arrow.
     */
    private void init() {
        img = new ArrayList<>();
        img.add(R.drawable.gd3_1);
        img.add(R.drawable.gd3_2);
        img.add(R.drawable.gd3_3);
        img.add(R.drawable.gd3_4);
        img.add(R.drawable.gd3_5);

        grade1Recycler = findViewById(R.id.grade1Recycler);
        adapter = new GradOneAdapter(this, img);
        // No orientation is passed, so the layout manager uses its vertical default.
        manager = new LinearLayoutManager(getApplicationContext());
        grade1Recycler.setLayoutManager(manager);
        grade1Recycler.setAdapter(adapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first; the up and home flags apply to the action bar it
        // installs.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Grade Three");
        // Same exit behaviour as the back key, plus a slide-out animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAds != null && interstitialAds.isLoaded())
                    interstitialAds.show();
                finish();
                // Placed right after finish so the activity leaves by sliding to the right.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
    }
    /**
     * Creates the ad with the unit ID from Preference, wires the reload listener, and makes the
     * first request through adLoad.
     */
    public void initInterstitial() {
        session = new Preference(getApplicationContext());
        interstitialAds = new InterstitialAd(this);


        interstitialAds.setAdUnitId(session.getInterstitialAdId());
        // Every callback calls super first, so ToastAdListener's handling is kept.
        interstitialAds.setAdListener(new ToastAdListener(this)
        {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A load error leads straight to another request.
                adLoad();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After the ad is dismissed it cannot be shown again, so a fresh one is requested.
                adLoad();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                System.out.println(">>> onAdLeftApplication interstitial.....");
                // On a click that sends the user out of the app, AddCount is called on the object
                // LoadAds.getInstance returns.
                LoadAds.getInstance(getApplicationContext()).AddCount();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                System.out.println(">>> onAdClick interstitial.....");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

        });
        // Until this first request finishes, isLoaded returns false and exits skip the ad.
        adLoad();
    }

    /**
     * Sends a new default request each time; calling it before initInterstitial throws
     * NullPointerException.
     */
    public void adLoad() {
        interstitialAds.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Shows the ad only when loaded; super.onBackPressed then closes the activity in either
        // case.
        if (interstitialAds != null && interstitialAds.isLoaded())
            interstitialAds.show();
        super.onBackPressed();
    }

}
