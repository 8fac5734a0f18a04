/*
 * Keeps ad handling in one process-wide instance: getInstance builds it on the first call with
 * that call's context and stores it in a static field. The constructor sets up an interstitial
 * that requests a new ad after each close or failed load. showFullAd shows that interstitial every
 * time when clickCount is 1 and otherwise on a random draw. LoadBanner loads a banner and counts
 * clicks on it. AddCount raises the stored click counter and, past AppConstants.PermittedClicks,
 * alerts the user and asks the server to block ads.
 */
package com.peltetro.piano.learning.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.ui.LoginActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadAds {
    public InterstitialAd interstitialAds;
    private static final String TAG = "LoadAds";
    public Context context;
    public static LoadAds loadAds;
    private static Handler handler;
    private Preference session;

    /**
     * Adds one to the stored counter; once it exceeds the limit, every later call shows the alert
     * and sends a new block request. With PermittedClicks 2008, the 2009th click is the first to
     * do so.
     */
    @SuppressLint("HandlerLeak")
    public void AddCount() {
        final CommonAlert commonAlert = new CommonAlert(context);
        int counter = session.getClickCounter() + 1;
        session.setClickCounter(counter);
        if (session.getClickCounter() > AppConstants.PermittedClicks) {
            commonAlert.showAlertContext("Alert","You are blocked for 24 hour due to invalid activity.",context);
            // The SuppressLint annotation on this method covers this anonymous Handler, which is
            // bound to the looper of the thread that calls AddCount.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        JSONObject response = new JSONObject(msg.obj.toString());
                        LoginActivity.updatePst(response, context);
                        System.out.println("_Response handler "+response.toString());
                        boolean flag = response.getBoolean("flag");
                        if (flag) {
                            System.out.println("_Response handler flag "+flag);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            new ServiceManager(context);
            ServiceManager.blockAdsCall(handler, new JSONObject());
        }
    }

    /**
     * The context matters only on the first call; later calls return the stored instance and
     * ignore the argument.
     */
    public static LoadAds getInstance(Context context) {
        if (loadAds == null) {
            loadAds = new LoadAds(context);
        }
        return loadAds;
    }


    public LoadAds(Context context) {
        this.context = context;
        session=new Preference(context);
        // The interstitial's ad unit id is read from stored preferences.
        interstitialAds = new InterstitialAd(context);
        interstitialAds.setAdUnitId(session.getInterstitialAdId());
        interstitialAds.setAdListener(new ToastAdListener(context) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            // A failed load starts another request at once, so loading repeats until an ad
            // arrives.
            adLoad();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // A shown interstitial cannot be shown again, so closing it requests a fresh one.
                adLoad();
            }
        });
        adLoad();

    }

    public void adLoad() {
        interstitialAds.loadAd(new AdRequest.Builder().build());
    }

    /**
     * nextInt(clickCount) returns 0 to clickCount - 1 and throws for clickCount of 0 or less. For
     * 1 the ad is always tried; otherwise it shows only when the draw is 1, a chance of 1 in
     * clickCount, for example 25% for clickCount 4.
     */
    public void showFullAd(int clickCount) {

        int ran = new Random().nextInt(clickCount);
        Log.d("Advert random", "Ads num :- " + ran);

        if (clickCount == 1) {
            if (interstitialAds != null && interstitialAds.isLoaded()) {
                interstitialAds.show();
            } else {
                // When no ad is ready and none is loading, a load starts so a later call has one
                // to show.
                if (!interstitialAds.isLoading()) {
                    adLoad();
                }

            }

        } else {
            if (ran == 1) {
                if (interstitialAds != null && interstitialAds.isLoaded()) {
                    interstitialAds.show();

                } else {
                    if (!interstitialAds.isLoading()) {
                        adLoad();
                    }

                }

            }

        }
    }


    /**
     * Starts the load and hides the view until onAdLoaded; a caller that sets its own listener
     * afterwards replaces this one, as TasksListActivity does.
     */
    public void LoadBanner(final AdView mAdView) {

        mAdView.loadAd(new AdRequest.Builder().build());

        // GONE takes no layout space, so the banner area collapses until an ad loads.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("////////////////////////////////////////: Ad failed" + errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("////////////////////////////////////////: Ad loaded");
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Each click that leaves the app adds one to the stored counter and shows it in a
                // toast; unlike AddCount, there is no limit check here.
                int counter = session.getClickCounter() + 1;
                session.setClickCounter(counter);
                Toast.makeText(context, "Click count id : " + session.getClickCounter(), Toast.LENGTH_SHORT).show();
            }
        });

    }

}
