/*
 * Shows one drawable at a time from a list of resource IDs handed over in the intent, with
 * previous and next buttons, a share button and ads. onCreate runs Init before initInterstitial
 * because Init sets the session that supplies the interstitial ad unit ID. Init also sets
 * Image_Detailed, which the extras handling then fills. It places a banner whose visibility
 * depends on the session's click counter. The interstitial is reloaded after each close or failed
 * load and is shown when the user leaves by back press or by the toolbar arrow.
 */
package com.peltetro.piano.learning.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.LoadAds;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ToastAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DetailInfoActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView Image_Detailed;
    private InterstitialAd interstitialAds;
    private ArrayList<Integer> Images;
    /**
     * position_i indexes Images, and Image_ID is the drawable at that index. Both change together
     * in onClick, and Image_ID is what share_withCache encodes.
     */
    private Integer Image_ID,position_i;
    private ImageView img_previous,img_share,img_next;
    private Preference session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        Init();
        initInterstitial();

        Bundle info = getIntent().getExtras();
        if (info != null) {
            if (info.containsKey("ArrayList")) {
                // The list and start position are read only when the extras contain "ArrayList";
                // getInt gives 0 when "ImageID" is absent, so the first image opens.
                Images = info.getIntegerArrayList("ArrayList");
                position_i = info.getInt("ImageID");
                Image_ID = Images.get(position_i);
                Image_Detailed.setImageResource(Image_ID);
            }
            else{
                System.out.println("On else.......... Calling....................");
            }

        }
    }
    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown and the activity still finishes through super, so the ad
        // appears over the screen the user returns to.
        if(interstitialAds!=null && interstitialAds.isLoaded())
        {
            interstitialAds.show();
        }

        super.onBackPressed();
    }
    private void Init() {
        session=new Preference(getApplicationContext());
        FrameLayout adContainerView = findViewById(R.id.adFrame1);
// Create AdView
        AdView adView = new AdView(this);
        // The banner is built in code, with the ad unit ID stored in the session, and attached to
        // adFrame1 before it is loaded.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(session.getBannerAdId());

        adContainerView.addView(adView);
// Load an ad

        LoadAds.getInstance(this).LoadBanner(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The comparison is strict: a counter equal to PermittedClicks still shows the
                // banner, and one more hides it. INVISIBLE keeps the banner's space in the layout.
                if (session.getClickCounter() > AppConstants.PermittedClicks) {
                    adView.setVisibility(View.INVISIBLE);
                } else {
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
                // The count goes to LoadAds when the ad takes the user out of the app, not in
                // onAdClicked.
                LoadAds.getInstance(DetailInfoActivity.this).AddCount();
            }
        });

        Image_Detailed= findViewById(R.id.Image_Detailed);
        img_next= findViewById(R.id.img_next);
        img_share= findViewById(R.id.img_share);
        img_previous= findViewById(R.id.img_previous);
        img_next.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(this.getSupportActionBar()!=null)
        {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        toolbar.setTitleTextColor(Color.WHITE);    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Details");
        // The arrow shows a loaded interstitial before finishing, as onBackPressed does, then
        // slides out.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialAds!=null && interstitialAds.isLoaded())
                {
                    interstitialAds.show();
                }
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_previous:
                // Both arrows stay inside the list: with three images, previous at index 0 and
                // next at index 2 do nothing.
                if(position_i>0) {
                    position_i=position_i-1;
                    Image_ID = Images.get(position_i);
                    Image_Detailed.setImageResource(Image_ID);
                }
                break;
            case R.id.img_next:
                if(position_i<Images.size()-1) {
                    position_i = position_i + 1;
                    Image_ID = Images.get(position_i);
                    Image_Detailed.setImageResource(Image_ID);
                }
                break;
            case R.id.img_share:
                share_withCache();
                break;
            default:
                break;
        }
    }

    public void initInterstitial() {
        interstitialAds = new InterstitialAd(this);
        // session must already be set by Init here, which is why onCreate calls Init first.
        interstitialAds.setAdUnitId(session.getInterstitialAdId());
        interstitialAds.setAdListener(new ToastAdListener(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load starts a new one at once, with no delay or retry limit.
                adLoad();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Each close loads a new ad because a shown interstitial cannot be shown again, so
                // one is ready for the next exit.
                adLoad();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                System.out.println(">>> onAdLeftApplication interstitial.....");
                LoadAds.getInstance(DetailInfoActivity.this).AddCount();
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
        // The first load starts as soon as the listener is attached.
        adLoad();
    }

    public void adLoad() {
        // A fresh AdRequest is built for every load.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
    }


    /**
     * Decodes the current drawable and writes it as PNG to cache/images/image.png, replacing the
     * previous share. The file is then shared through the FileProvider; nothing is shared when it
     * can't be written.
     */
    private void share_withCache() {
        Bitmap share_image = BitmapFactory.decodeResource(getResources(), Image_ID);
        try {
            File cachePath = new File(this.getCacheDir(), "images");
            // mkdirs returns false when the folder already exists, so its result is only logged,
            // not checked.
            Boolean create = cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            // PNG is lossless, so compress ignores the quality value of 100.
            share_image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            System.out.println(".............................share try" + create);
            stream.close();
        } catch (IOException e) {
            // An IOException from opening, writing or closing the file is logged, and the method
            // returns before any share intent is built.
            e.printStackTrace();
            System.out.println(".............................share exeption" + e);
            return;
        }

        File imagePath = new File(this.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        // The authority must match a FileProvider registered for this package whose paths cover
        // cache/images; otherwise getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(this, "com.peltetro.piano.learning.fileprovider", newFile);
        String Intent_name_msg = "\nHi Friends!! I come up here with new app " + getString(R.string.app_name) + " through this app you can share Images of your favorite songs. And also earn lots of Paytm cash as reward. Here is your signup refer code.   \n\nApp Link :-\n";
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The text is the promo message followed by the store link built from this package's
            // name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, Intent_name_msg + "https://play.google.com/store/apps/details?id=" + getPackageName());
            // A chooser is used, so the user picks the target app on each share.
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }


    }
