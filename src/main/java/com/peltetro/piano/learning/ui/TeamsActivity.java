/*
 * Fetches the user's team members and shows them in a list. onCreate shows a Loader, finds the
 * views in init, creates the Handler in initHandler and only then calls ServiceManager.getTeam,
 * because the response arrives as a message to that handler. The handler parses the response JSON
 * into TeamsData rows. On the first response it creates the adapter; on later responses it
 * notifies the existing one. When there are no rows or the server reports failure, it hides the
 * list and its header row and shows a message text instead.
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

import com.peltetro.piano.learning.Adapters.TeamsAdapter;
import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.model.TeamsData;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.ResponseCodes;
import com.peltetro.piano.learning.utility.ServiceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamsActivity extends AppCompatActivity
{
    private RecyclerView teamsRecycler;
    private TeamsAdapter teamsAdapter;
    private ServiceManager serviceManager;
    private Loader loader;
    private Handler handler;
    private ArrayList<TeamsData> teamsDataList;
    private LinearLayout headers;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);

        Toolbar toolbar = findViewById(R.id.toolbar);

        serviceManager=new ServiceManager(getApplicationContext());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle("Team Community");
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        loader=new Loader(TeamsActivity.this);
        // The loader stays on screen until the handler receives the team response, which closes it
        // first.
        loader.show();
        init();
        initHandler();

        // handler is assigned in initHandler just above, and the response is delivered to it as a
        // message; the request body is an empty JSON object.
        ServiceManager.getTeam(handler,new JSONObject());

    }

    public void init()
    {
        headers= findViewById(R.id.headers);
        txtNoData= findViewById(R.id.txtNoData);

        teamsRecycler = findViewById(R.id.teamsRecycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        teamsRecycler.setLayoutManager(mLayoutManager);
    }

    private void initHandler(){
        // Created in onCreate on the main thread, so handleMessage runs on that thread's looper
        // and can update views directly.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1008: response of the team request
                if (msg.what == ResponseCodes.GET_TEAMS) {
                    // The list is cleared rather than replaced, so the adapter that was given this
                    // same list keeps pointing at the current rows.
                    if (teamsDataList == null) {
                        teamsDataList = new ArrayList<TeamsData>();
                    } else {
                        teamsDataList.clear();
                    }
                    try {
                        // The loader is closed before parsing, so it goes away even when the
                        // response fails to parse.
                        loader.finish();
                        JSONObject response = new JSONObject(msg.obj.toString());
                        LoginActivity.updatePst(response,getApplicationContext());
                        if (response.getBoolean("flag")) {

                            // org.json's getJSONArray throws instead of returning null when "data"
                            // is missing or not an array, so that case goes to the catch. An empty
                            // array shows the toast here and then the no-data text below.
                            JSONArray data=response.getJSONArray("data");
                            if(data==null || data.length()==0){
                                Toast.makeText(TeamsActivity.this, "No data available.", Toast.LENGTH_LONG).show();
                            }
                            for(int i=0;i<data.length();i++){
                                TeamsData teamsData=new TeamsData();
                                String lastLogin = data.getJSONObject(i).getString("last_login");
                                // Keeps at most the first 11 characters: a 19-character value is
                                // cut to 11, while an 8-character value is kept whole, and
                                // Math.min stops substring from running past the end.
                                teamsData.setLastLogin(lastLogin.substring(0, Math.min(11, lastLogin.length())));
                                teamsData.setUserName(data.getJSONObject(i).getString("username"));
                                teamsData.setCredit(data.getJSONObject(i).getString("credit"));

                                teamsDataList.add(teamsData);
                            }
                            // The adapter is created once, on the first successful response, and
                            // later responses only notify it.
                            if(teamsAdapter==null){
                                teamsAdapter = new TeamsAdapter(teamsDataList);
                                teamsRecycler.setAdapter(teamsAdapter);
                            }
                            else {
                                teamsAdapter.notifyDataSetChanged();
                            }

                            // With no rows, the list is hidden and a message shown in its place;
                            // the header row turns INVISIBLE, so it keeps its layout space.
                            if(teamsDataList.size()==0){
                                txtNoData.setVisibility(View.VISIBLE);
                                teamsRecycler.setVisibility(View.GONE);
                                txtNoData.setText("No data available. Invite your friends and make your team");
                                headers.setVisibility(View.INVISIBLE);
                            }
                            else {
                                headers.setVisibility(View.VISIBLE);
                            }


                        }
                        else
                        {
                            // When flag is false, the server's "msg" text replaces the list.
                            txtNoData.setVisibility(View.VISIBLE);
                            teamsRecycler.setVisibility(View.GONE);
                            txtNoData.setText(response.getString("msg"));
                            headers.setVisibility(View.INVISIBLE);

                        }

                    } catch (JSONException e) {
                        // A parse failure only prints the trace; the loader is already closed and
                        // the views keep their earlier state.
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }


}
