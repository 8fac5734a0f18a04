/*
 * Shows a list of past transfer requests fetched through ServiceManager. onCreate shows the
 * loader, binds the views and builds the handler, and only then asks for the history, passing that
 * handler, so the handler must exist before the call. The reply arrives as a Message whose obj
 * holds JSON text. The handler parses it, fills a list of TransferHistoryData and shows it in a
 * RecyclerView, or shows the server's message when the flag is false.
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
import android.widget.Toast;

import com.peltetro.piano.learning.Adapters.TransferHistoryAdapter;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.model.TransferHistoryData;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.ResponseCodes;
import com.peltetro.piano.learning.utility.ServiceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimHistoryActivity extends AppCompatActivity {

    private RecyclerView transferHistoryRecycler;
    private ArrayList<TransferHistoryData> transferHistoryDataList;
    private TextView txtNoData;
    private Handler handler;
    private Loader loader;
    private LinearLayout headers;
    private TransferHistoryAdapter transferHistoryAdapter;

    ServiceManager serviceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        serviceManager =new ServiceManager(getApplicationContext());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle("Request History");
        // The back arrow closes the screen with a slide-out animation rather than navigating up to
        // a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // The loader is shown before the request and is dismissed only in the handler, when a
        // GET_TRANSFER_HISTORY reply arrives.
        loader= new Loader(this);
        loader.show();
        init();
        initHandler();
        serviceManager.getTransferHistory(handler,new JSONObject());
    }

    public void init(){
        headers = findViewById(R.id.headers);
        txtNoData= findViewById(R.id.txtNoData);
        transferHistoryRecycler = findViewById(R.id.transferHistoryRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        transferHistoryRecycler.setLayoutManager(linearLayoutManager);
    }

    private void initHandler() {

        // A Handler built without a Looper uses the looper of the thread running onCreate, the
        // main thread, so handleMessage can touch views directly.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1007: transfer history response
                if(msg.what== ResponseCodes.GET_TRANSFER_HISTORY){
                    // The same list object is cleared and refilled rather than replaced, because
                    // the adapter keeps the reference it was given; a new list would leave the
                    // adapter showing the old rows.
                    if (transferHistoryDataList == null)
                        transferHistoryDataList = new ArrayList<>();
                    else
                        transferHistoryDataList.clear();
                    try{
                        // The loader is closed first, so it goes away even when the parsing below
                        // throws.
                        loader.finish();
                        JSONObject res= new JSONObject(msg.obj.toString());
                        // Every parsed reply is passed to LoginActivity.updatePst before its flag
                        // is checked.
                        LoginActivity.updatePst(res,getApplicationContext());
                        if(res.getBoolean("flag")) {
                            JSONArray array=res.getJSONArray("data");
                            // An empty data array still takes the success path: a toast reports no
                            // data, the loop adds nothing and the adapter shows zero rows.
                            if(array==null||array.length()==0)
                                Toast.makeText(ClaimHistoryActivity.this, "No data available.", Toast.LENGTH_LONG).show();
                            for(int i=0;i<array.length();i++){
                                TransferHistoryData data= new TransferHistoryData();
                                // Only the first 11 characters of created_on are kept as the shown
                                // date.
                                data.setCreatedDate(array.getJSONObject(i).getString("created_on").substring(0,11));
                                data.setStatus(array.getJSONObject(i).getString("status"));
                                data.setAmount(array.getJSONObject(i).getString("amount"));
                                data.setCharges(array.getJSONObject(i).getString("charges"));
                                data.setNetAmount(array.getJSONObject(i).getString("net_amount"));
                                transferHistoryDataList.add(data);
                            }
                            // The adapter is created on the first reply only; later replies reuse
                            // it, and notifyDataSetChanged redraws from the refilled list.
                            if(transferHistoryAdapter==null){
                                transferHistoryAdapter = new TransferHistoryAdapter(transferHistoryDataList);
                                transferHistoryRecycler.setAdapter(transferHistoryAdapter);
                            }
                            else transferHistoryAdapter.notifyDataSetChanged();
                             txtNoData.setVisibility(View.GONE);
                        }
                        else {
                            // When flag is false, the server's msg takes the place of the list.
                            // The headers turn INVISIBLE, which keeps their space in the layout.
                            txtNoData.setVisibility(View.VISIBLE);
                            txtNoData.setText(res.getString("msg"));
                            headers.setVisibility(View.INVISIBLE);
                        }
                    }catch (JSONException e){
                        // Malformed JSON or a missing key is only logged; the loader is already
                        // gone by then.
                        e.printStackTrace();
                    }

                }
                // Returning false lets the Handler's own handleMessage run as well after this
                // callback.
                return false;
            }
        });

    }

}
