/*
 * Shows the user's referral code with buttons to copy it or share an invite, above a banner ad.
 * Both copy and share use the stored referral code when session.isLoggedIn is true and the fixed
 * code "PIANOO" otherwise. The ad and the blocking alert follow the same click-counter rule as the
 * other ad screens: above AppConstants.PermittedClicks, a loaded ad is hidden and onResume shows
 * the alert once.
 */
package com.peltetro.piano.learning.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.LoadAds;
import com.peltetro.piano.learning.utility.Preference;

public class ShareCodeActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtCode;
    private TextView txtCopy;
    private Button btnShare;
    private Preference session;
    CommonAlert commonAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_code);
        // Created first because init and onResume both read from it.
        session = new Preference(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        commonAlert = new CommonAlert(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Share");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alerts only once: the flag set right after stops the message from showing on later
        // resumes while it stays set.
        if (session.getClickCounter() > AppConstants.PermittedClicks && !session.isAlertShown()){
            commonAlert.showAlertContext("Alert","You are blocked for 24 hour due to invalid activity.", ShareCodeActivity.this);
            session.setAlertShown(true);
        }
    }

    public void init()
    {
        edtCode = findViewById(R.id.edtCode);
        txtCopy = findViewById(R.id.txtCopy);

        // Concatenating with an empty string shows the text "null" when no code is stored. Unlike
        // copy and share, this line does not check isLoggedIn.
        edtCode.setText(""+session.getReferralCode());

        btnShare = findViewById(R.id.btnShare);

        //Listeners

        btnShare.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        //Ads Implementation
        FrameLayout frameLayout = findViewById(R.id.adFrame);
        // Declared final so the listener can hide or show it once an ad loads.
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(session.getBannerAdId());
        frameLayout.addView(adView);
        LoadAds.getInstance(getApplicationContext()).LoadBanner(adView);
        adView.setAdListener((new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // INVISIBLE hides the loaded ad but keeps its space in the frame.
                if (session.getClickCounter() > AppConstants.PermittedClicks) {
                    adView.setVisibility(View.INVISIBLE);
                }else{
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
                // Reported to the shared LoadAds instance whenever the ad sends the user out of
                // the app.
                LoadAds.getInstance(getApplicationContext()).AddCount();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnShare:

                shareApp();
                break;

            case R.id.txtCopy:
                copyCodeToClipBoard();
                // The toast is shown after the copy, whichever code was placed on the clipboard.
                Toast.makeText(this, "Referral Code copied to clipboard.", Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    private void copyCodeToClipBoard() {


        // Logged-out users get the fixed fallback code instead of a stored one.
        String codeToCopy = session.isLoggedIn() ? session.getReferralCode() : "PIANOO";

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", codeToCopy);
        // Replaces whatever plain text was on the clipboard; the label is not shown to the user.
        clipboardManager.setPrimaryClip(clipData);

    }

    private void shareApp() {


        // Both variants differ only in the code inserted; the store link is appended later, after
        // the trailing "App Link" line.
        String shareCode = session.isLoggedIn() ? "\nHi Friends!! I come up here with new app " + getString(R.string.app_name) + ". Through this app you can share Images of your favorite songs. And also earn lots of Paytm cash as reward. Here is your signup refer code. " + session.getReferralCode() + "\n\nApp Link :-\n"
                : "\nHi Friends!! I come up here with new app " + getString(R.string.app_name) + ". Through this app you can share Images of your favorite songs. And also earn lots of Paytm cash as reward. Here is your signup refer code. PIANOO" + "\n\nApp Link :-\n";

        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The link is built from getPackageName, so it points at this app's own store listing.
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareCode + "https://play.google.com/store/apps/details?id=" + getPackageName());
            // A chooser lets the user pick the target app. Any exception from building or starting
            // it is caught and ignored, so nothing appears when sharing fails.
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        } catch (Exception e1) {
        }
    }
}
