/*
 * Lists the user's notifications under a banner ad. onCreate shows a Loader, binds the views and
 * starts the ad in init, builds the Handler, and then requests notifications from ServiceManager.
 * The callback fills two parallel lists of texts and dates for NotificationAdapter. The Preference
 * click counter is compared with AppConstants.PermittedClicks in two places. It hides a loaded ad
 * in onAdLoaded, and it triggers a one-time blocking alert in onResume.
 */
package com.peltetro.piano.learning.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.peltetro.piano.learning.Adapters.NotificationAdapter;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.LoadAds;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ServiceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity
{

    private ServiceManager serviceManager;
    private Handler handler;
    private RecyclerView notificationsRecycler;
    private TextView txtNoData;
    private NotificationAdapter notificationsAdapter;
    /**
     * Parallel to notifications_date: index i in both lists refers to the same element of the
     * reply's "data" array.
     */
    private ArrayList<String> notifications;
    private ArrayList<String> notifications_date;
    private Loader loader;
    /**
     * Must be set before init, which reads the banner ad id and the click counter from it.
     */
    private Preference session;
    CommonAlert commonAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);

        serviceManager = new ServiceManager(getApplicationContext());
        session = new Preference(getApplicationContext());
        // Created in onCreate because onResume runs right after and may need it for the blocking
        // alert.
        commonAlert = new CommonAlert(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle("Notifications");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        loader = new Loader(this);
        // Shown before the request; the first message the Handler receives closes it.
        loader.show();

        init();
        initHandler();
        serviceManager.getNotifications(handler, new JSONObject());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the alert only when the counter is above the limit and the alert flag is not yet
        // set. For example, with the counter one above PermittedClicks and the flag false it shows
        // once. Setting the flag right after keeps later resumes from showing it again while the
        // flag stays set.
        if (session.getClickCounter() > AppConstants.PermittedClicks && !session.isAlertShown()){
            commonAlert.showAlertContext("Alert","You are blocked for 24 hour due to invalid activity.",NotificationActivity.this);
            session.setAlertShown(true);
        }
    }

    private void init()
    {
        txtNoData = findViewById(R.id.txtNoData);
        notificationsRecycler = findViewById(R.id.notificationsRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        notificationsRecycler.setLayoutManager(layoutManager);
        FrameLayout frameLayout = findViewById(R.id.adFrame);
        // Created in code and added to the frame, and declared final so the listener below can
        // change its visibility.
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // The AdView needs its size and unit id set before a load request is made for it.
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
                // Decided at load time, so an ad that loads while the counter is over the limit
                // stays hidden. INVISIBLE keeps its space in the frame.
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
                // Reported to the shared LoadAds instance each time the ad takes the user out of
                // the app.
                LoadAds.getInstance(getApplicationContext()).AddCount();
            }
        }));
    }

    private void initHandler()
    {
        handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // msg.what is not checked, so every message to this Handler is parsed as a
                // notifications reply.
                try {
                    loader.finish();
                    // Both lists are cleared rather than replaced, so an adapter already holding
                    // them sees the new contents after notifyDataSetChanged.
                    if (notifications == null) {
                        notifications = new ArrayList<>();
                    } else {
                        notifications.clear();
                    }
                    if (notifications_date == null) {
                        notifications_date = new ArrayList<>();
                    } else {
                        notifications_date.clear();
                    }

                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    LoginActivity.updatePst(jsonObject,getApplicationContext());
                    // A missing "flag" or "data", or an element without "noti_text" or
                    // "created_on", throws JSONException. Any rows added before the failure stay
                    // in the lists.
                    if (jsonObject.getBoolean("flag")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0;
                             i < jsonArray.length(); i++) {
                            notifications.add(jsonArray.getJSONObject(i).getString("noti_text"));
                            notifications_date.add(jsonArray.getJSONObject(i).getString("created_on"));
                        }
                        // The adapter is attached once; later replies only notify it.
                        if (notificationsAdapter == null) {
                            notificationsAdapter = new NotificationAdapter(notifications,notifications_date);
                            notificationsRecycler.setAdapter(notificationsAdapter);
                        } else {
                            notificationsAdapter.notifyDataSetChanged();
                        }

                        txtNoData.setVisibility(View.GONE);

                    } else {
                        // When the flag is false, the server's "msg" text is shown in place of the
                        // list.
                        txtNoData.setText(jsonObject.getString("msg"));
                        txtNoData.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                return false;
            }
        });
    }
}
