package com.peltetro.piano.learning.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.model.TaskData;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.AppInstallReceiver;
import com.peltetro.piano.learning.utility.Connectivity;
import com.peltetro.piano.learning.utility.LoadAds;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ResponseCodes;
import com.peltetro.piano.learning.utility.ServiceManager;
import com.peltetro.piano.learning.utility.ToastAdListener;
import com.peltetro.piano.learning.utility.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class TaskActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnSuccess;
    private ServiceManager serviceManager;
    private String taskDetail;
    private RelativeLayout taskDoneLayout;
    private InterstitialAd interstitialAds;
    private AppInstallReceiver appInstallReceiver;
    private boolean bannerClicked = false;
    private boolean isClickedOnAd = false;


    public static Handler handler;
    private CommonAlert commonAlert;

    private Preference session;
    private GifImageView imgTap, imgInstall;
    private JSONObject data;
    private JSONArray quoteData;
    private TextView txtTaskDetail, txtDownload;
    private ProgressBar taskProgress;
    private boolean isTaskFailed = false;
    private ScrollView taskInfoScroll;
    private TaskData tasksData;
    AlertDialog.Builder builder;
    private FrameLayout adFrame0, adFrame1;
    private boolean IsInstalledTaskDone = false;
    private Timer taskTimer;
    private int taskTime = 0;
    private boolean isTimerStarted = false;


    int finalTaskTime = AppConstants.taskTime;
    private LoadAds loadAds;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        commonAlert = new CommonAlert(this);
        session = new Preference(getApplicationContext());
        serviceManager = new ServiceManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
         builder = new AlertDialog.Builder(TaskActivity.this);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle("Get Coins");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskTimer != null) {
                    taskTimer.cancel();
                    taskTimer = null;
                }

                if (tasksData != null) {
                    if (!tasksData.isClick() && !tasksData.isDownload()) {
                        taskProgress.setVisibility(View.GONE);
                       finishActivity();
                    } else {
                        if (taskDoneLayout.getVisibility() != View.VISIBLE) {
                            taskDone(true);
                        }
                    }
                } else {
                    finishActivity();
                }
            }
        });

        loader = new Loader(TaskActivity.this);
        /**
         * app installed receiver
         */
        appInstallReceiver = new AppInstallReceiver();
        loadAds = LoadAds.getInstance(TaskActivity.this);
        init();
        initInterstitial();
        initHandler();
        registerReceiver();
        LoadAdFirst();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (session.getClickCounter() > AppConstants.PermittedClicks && !session.isAlertShown()) {
            commonAlert.showAlertContext("Alert", "You are blocked for 24 hour due to invalid activity.", this);
            session.setAlertShown(true);
        }
    }

    private void LoadAdFirst() {
        if (session.getClickCounter() <= AppConstants.PermittedClicks) {
            loadAds.showFullAd(1);
        }

        loadAds.interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadAds.adLoad();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                loadAds.adLoad();

                if (tasksData != null && !isTimerStarted && !tasksData.isClick() && !tasksData.isDownload()) {
                    startTaskTimer();
                }

                if (tasksData != null && tasksData.isDownload() && !IsInstalledTaskDone) {
                    taskDone(true);
                }

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                System.out.println(">>> onAdLeftApplication interstitial.....");
                isClickedOnAd = true;
                LoadAds.getInstance(TaskActivity.this).AddCount();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                isClickedOnAd = true;
            }
        });

    }


    public static double getRandomIntegerBetweenRange(double min, double max) {
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }

    private Loader loader;

    public void init() {
        try {
            data = new JSONObject(AppConstants.loadJSONFromAssetData(this, "random.json"));
            quoteData = data.getJSONArray("data");
            int position = (int) getRandomIntegerBetweenRange(0, quoteData.length() - 1);
            taskDetail = quoteData.getString(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adFrame0 = findViewById(R.id.adFrame0);
        adFrame1 = findViewById(R.id.adFrame1);

        AdView mAdView0 = new AdView(this);
        mAdView0.setAdSize(AdSize.BANNER);
        mAdView0.setAdUnitId(session.getBannerAdId());
        adFrame0.addView(mAdView0);

        AdView mAdView1 = new AdView(this);
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId(session.getBannerAdId());
        adFrame1.addView(mAdView1);

        System.out.println(">>>> ad id::::" + session.getBannerAdId());

        loadBanner1(mAdView0);
        loadBanner2(mAdView1);
        txtTaskDetail = findViewById(R.id.txtTaskDetail);
        txtDownload = findViewById(R.id.txtDownload);
        taskProgress = findViewById(R.id.taskProgress);
        btnSuccess = findViewById(R.id.btnSuccess);
        taskDoneLayout = findViewById(R.id.taskSuccessPopupLayout);
        imgTap = findViewById(R.id.imgTap);
        imgInstall = findViewById(R.id.imgInstall);
        taskInfoScroll = findViewById(R.id.insuranceInfoScroll);


        btnSuccess.setOnClickListener(this);

        txtTaskDetail.setText(taskDetail);


        tasksData = getFirstIncompleteTask();

        try {
            if (tasksData != null && tasksData.isClick()) {
                taskInfoScroll.setVisibility(View.INVISIBLE);
                imgTap.setImageResource(R.drawable.img_tap);
                taskProgress.setVisibility(View.INVISIBLE);
                imgInstall.setVisibility(View.INVISIBLE);
                txtDownload.setVisibility(View.INVISIBLE);
                imgTap.setVisibility(View.VISIBLE);
            } else if (tasksData != null && tasksData.isDownload()) {
                Toast.makeText(getApplicationContext(), "Do Not Close And Install It.", Toast.LENGTH_LONG).show();
                taskInfoScroll.setVisibility(View.INVISIBLE);
                imgTap.setVisibility(View.INVISIBLE);
                imgInstall.setVisibility(View.VISIBLE);
                taskProgress.setVisibility(View.VISIBLE);
                txtDownload.setVisibility(View.VISIBLE);
            } else {
                taskInfoScroll.setVisibility(View.VISIBLE);
                imgTap.setVisibility(View.INVISIBLE);
                imgInstall.setVisibility(View.INVISIBLE);
                txtDownload.setVisibility(View.INVISIBLE);
                taskProgress.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException npe) {

        }
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                System.out.println("whta msg..........................:"+msg.what);

                if (msg.what == ResponseCodes.TASK_DONE) {
                    try {
                        loader.finish();
                        JSONObject responseObj = new JSONObject(msg.obj.toString());

                        LoginActivity.updatePst(responseObj,getApplicationContext());

                        if(responseObj.getBoolean("flag")){
                            session.setCredit((float) responseObj.getJSONObject("data").getDouble("credit"));
                            AppConstants.setTaskDataList(responseObj.getJSONObject("data").getJSONObject("task"));

                            if(!isTaskFailed){
                                taskDoneLayout.setVisibility(View.VISIBLE);
                                if (!tasksData.isDownload()){
                                    if (tasksData.isClick())
                                    {
                                    }
                                }
                                if (tasksData.isDownload())
                                    IsInstalledTaskDone=true;
                            }else{
                                Toast.makeText(TaskActivity.this, "It's Failed ", Toast.LENGTH_SHORT).show();
                            finishActivity();
                            }
                        }else{
                            String errorMessage = responseObj.getString("msg");
                            AlertDialog.Builder ab = new AlertDialog.Builder(TaskActivity.this);
                            ab.setTitle("Alert");
                            ab.setMessage(errorMessage);
                            ab.setCancelable(false);

                            ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(getApplicationContext(),MainActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            });
                            if(!isFinishing()){
                                ab.create().show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == ResponseCodes.NEW_APP_INSTALLED) {
                    if (isClickedOnAd) {
                        isClickedOnAd = false;
                        taskDone( false);
                    }
                }
                return false;
            }
        });

    }

    private void startTaskTimer() {
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
        taskTime = 0;
        taskTimer = new Timer();
        final Timer timer = taskTimer;

        if (tasksData.isDownload()) {
            finalTaskTime = AppConstants.installTime;
        } else if (tasksData.isClick()) {
            finalTaskTime = AppConstants.clickTime;
        } else
            finalTaskTime = AppConstants.taskTime;
        taskTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println(">>> task time:::::" + taskTime);
                final int progress = taskTime * 100 / finalTaskTime;
                isTimerStarted = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        taskProgress.setProgress(progress);
                    }
                });

                if (taskTime >= finalTaskTime) {
                    timer.cancel();
                    taskTime = 0;
                    if (taskTimer == timer) taskTimer = null;
                    isTimerStarted = false;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!tasksData.isDownload()) {
                                taskDone( false);
                            } else {
                                if (interstitialAds != null && interstitialAds.isLoaded()) {
                                    if (session.getClickCounter() > AppConstants.PermittedClicks) {
                                    }
                                }
                            }
                        }
                    });
                }
                taskTime++;
            }
        }, 0, 1000);
    }

    private void taskDone( boolean isTaskFailed) {
        this.isTaskFailed = isTaskFailed;

        if (tasksData != null) {
            String connectionStatus = "wifi";
            if (Connectivity.isConnectedWifi(this)) {
                connectionStatus = "wifi";
            } else if (Connectivity.isConnectedMobile(this)) {
                connectionStatus = "data";
            }
            JSONObject params = new JSONObject();
            try {
                params.put("task_id", 1);

                if (tasksData.isClick()) {
                    params.put("tt", "clk");
                } else if (tasksData.isDownload()) {
                    params.put("tt", "ins");
                } else {
                    params.put("tt", "imp");
                }
                params.put("fail", isTaskFailed ? 1 : 0);
                params.put("net_type", connectionStatus);
                params.put("ip_add", Utils.getIPAddress(true));

                loader.show();
                System.out.println(">>>> signed in success....." + session.getAccessToken());
                System.out.println(">>>> handler object....." + handler);

                if ((Connectivity.getNetworkInfo(getApplicationContext()) == null)) {
                    loader.finish();
                    builder.setMessage("Check Your Internet Connection and Try again!! ")
                            .setTitle("No Internet Connectivity").setCancelable(false).setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Intent in = new Intent(TaskActivity.this, TasksListActivity.class);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                    finish();
                                }
                            });
                    builder.create().show();

                } else {
                    if (handler != null) {
                        serviceManager.taskDone(handler, params);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private TaskData getFirstIncompleteTask() {
        if (AppConstants.taskDataList.size() != 0) {
            for (int i = 0; i < AppConstants.taskDataList.size(); i++) {
                if (!AppConstants.taskDataList.get(i).isCompleted()) {
                    return AppConstants.taskDataList.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSuccess) {
            finishActivity();
        }
    }

    @Override
    public void onBackPressed() {


        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }

        if (tasksData != null) {
            if (!tasksData.isClick() && !tasksData.isDownload()) {
               Toast.makeText(this, "It's Failed", Toast.LENGTH_SHORT).show();
                finishActivity();
            } else {
            if (taskDoneLayout.getVisibility() != View.VISIBLE) {
                taskDone(true);
            }
        }
        } else {
            finishActivity();
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        registerReceiver(appInstallReceiver, filter);
    }

    private void finishActivity() {
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
        handler = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
        unregisterReceiver(appInstallReceiver);
    }

    public void loadBanner1(final AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if(session.getClickCounter()> AppConstants.PermittedClicks){
                    mAdView.setVisibility(View.INVISIBLE);
                }else {
                    mAdView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                System.out.println(">>> onAdClick banner1.....");
                bannerClicked = true;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                System.out.println(">>> onAdLeftApplication banner.....");

                startTaskTimer();
                if (tasksData.isClick())
                {
                    Toast.makeText(getApplicationContext(), "Wait for 30 second.", Toast.LENGTH_LONG).show();
                }
                LoadAds.getInstance(TaskActivity.this).AddCount();
            }
        });
    }

    public void loadBanner2(final AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if(session.getClickCounter()>AppConstants.PermittedClicks){
                    mAdView.setVisibility(View.INVISIBLE);
                }else {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked() {
                System.out.println(">>> onAdClick banner.....");
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                System.out.println(">>> onAdLeftApplication banner.....");

                startTaskTimer();
                if (tasksData.isClick())
                {
                    Toast.makeText(getApplicationContext(), "Wait for 30 second.", Toast.LENGTH_SHORT).show();
                }
                LoadAds.getInstance(TaskActivity.this).AddCount();
            }
        });
    }

    public void initInterstitial() {
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(session.getInterstitialAdId());
        interstitialAds.setAdListener(new ToastAdListener(this) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoad();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adLoad();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                System.out.println(">>> onAdLeftApplication interstitial.....");
                isClickedOnAd = true;
                LoadAds.getInstance(TaskActivity.this).AddCount();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                isClickedOnAd = true;
                System.out.println(">>> onAdClick interstitial.....");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        adLoad();

    }

    public void adLoad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
    }


}
