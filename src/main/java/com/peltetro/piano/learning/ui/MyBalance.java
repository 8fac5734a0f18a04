/*
 * Shows the user's credit total and task history in a list. onCreate sets up the toolbar, shows a
 * Loader, binds the views in init and builds the Handler in initHandler, and only then asks
 * ServiceManager for the task history with that Handler. The reply comes back as a Message with
 * what set to ResponseCodes.GET_TASK_HISTORY and JSON text in obj. The callback parses it, shows
 * the credit, and refills taskHistoryDataList, the same list the PolicyBalanceAdapter reads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetro.piano.learning.Adapters.PolicyBalanceAdapter;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.model.TaskHistoryData;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.ResponseCodes;
import com.peltetro.piano.learning.utility.ServiceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBalance extends AppCompatActivity {
    private LinearLayout headers;
    private TextView txtNoData,txtTotalCredit;
    private ServiceManager serviceManager;
    /**
     * Created on the first reply and cleared on later ones, never replaced, so the adapter built
     * from it keeps seeing the same list and notifyDataSetChanged is enough to refresh it.
     */
    private ArrayList<TaskHistoryData> taskHistoryDataList;
    private RecyclerView policyRecycler;
    private PolicyBalanceAdapter policyBalanceAdapter;
    private Handler handler;
    private Loader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        serviceManager = new ServiceManager(getApplicationContext());
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        getSupportActionBar().setTitle("My Balance");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
                // Called right after finish so the slide animation replaces the default exit
                // animation.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        loader = new Loader(this);
        // Shown before the request is sent; the Handler callback closes it when the reply arrives.
        loader.show();

        // Both must run before the request, because the callback uses the bound views and the
        // handler field must already be set when it is passed in.
        init();
        initHandler();
        serviceManager.getTaskHistory(handler, new JSONObject());//no parameter

    }

    public void init()
    {
        headers = findViewById(R.id.headers);
        txtNoData = findViewById(R.id.txtNoData);
        txtTotalCredit = findViewById(R.id.txtTotalAmountBalance);
        policyRecycler = findViewById(R.id.policyBalanceRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Without a layout manager the RecyclerView lays out no rows.
        policyRecycler.setLayoutManager(layoutManager);
    }

    private void initHandler()
    {
        // The Handler is built in onCreate on the main thread, so it uses that thread's Looper and
        // the callback may touch views directly.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Only GET_TASK_HISTORY is handled; any other code skips the switch and returns
                // false.
                switch (msg.what) {

                    // task history response
                    case ResponseCodes.GET_TASK_HISTORY:
                        if (taskHistoryDataList == null) {
                            taskHistoryDataList = new ArrayList<>();
                        } else {
                            taskHistoryDataList.clear();
                        }
                        try {
                            // Closed before parsing, so the loader goes away even when the reply
                            // is not valid JSON.
                            loader.finish();
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            LoginActivity.updatePst(jsonObject,getApplicationContext());
                            // The credit is optional; when the key is absent the total keeps
                            // whatever text it already had.
                            if(jsonObject.has("credit"))
                            {
                                txtTotalCredit.setText(""+jsonObject.getString("credit"));
                            }
                            // A missing "flag" throws JSONException, which is caught below, so
                            // neither branch runs and the list stays empty.
                            if(jsonObject.getBoolean("flag")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // Every element needs all five keys. If one key is missing, the
                                // exception ends the loop, and rows added before that element stay
                                // in the list.
                                for (int i = 0;
                                     i < data.length(); i++) {
                                    TaskHistoryData taskHistoryData = new TaskHistoryData();
                                    taskHistoryData.setTransactionType(data.getJSONObject(i).getString("tran_type"));
                                    taskHistoryData.setCreatedDate(data.getJSONObject(i).getString("created_on"));
                                    taskHistoryData.setAction(data.getJSONObject(i).getString("action"));
                                    taskHistoryData.setAmount(data.getJSONObject(i).getString("amount"));
                                    taskHistoryData.setTotalAmount(data.getJSONObject(i).getString("total"));
                                    taskHistoryDataList.add(taskHistoryData);
                                }
                                // The adapter is created and attached on the first successful
                                // reply only; later replies just notify it.
                                if (policyBalanceAdapter == null) {
                                    policyBalanceAdapter = new PolicyBalanceAdapter(taskHistoryDataList);
                                    policyRecycler.setAdapter(policyBalanceAdapter);
                                } else {
                                    policyBalanceAdapter.notifyDataSetChanged();
                                }

                                txtNoData.setVisibility(View.GONE);
                            }else
                            {
                                // Hidden but still laid out, so the server's "msg" text appears
                                // where the table would be.
                                headers.setVisibility(View.INVISIBLE);
                                txtNoData.setVisibility(View.VISIBLE);
                                txtNoData.setText(jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }
                return false;
            }

        });
    }
}
