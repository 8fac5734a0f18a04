/*
 * Lets the user submit a transfer request for an amount. onCreate builds the session,
 * ServiceManager, CommonAlert and loader before init and initHandler, because onClick and the
 * handler use them. Pressing the request button validates the fields and builds a JSON body with
 * the stored phone number and the amount. It then shows the loader and hands the body and handler
 * to ServiceManager.addTransferRequest. The handler closes the loader, stores the returned credit
 * on success and shows the server's message in an alert either way; the information text opens a
 * help alert.
 */
package com.peltetro.piano.learning.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltetro.piano.learning.R;
import com.peltetro.piano.learning.commons.CommonAlert;
import com.peltetro.piano.learning.utility.AppConstants;
import com.peltetro.piano.learning.utility.Loader;
import com.peltetro.piano.learning.utility.Preference;
import com.peltetro.piano.learning.utility.ResponseCodes;
import com.peltetro.piano.learning.utility.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimRequestActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnRequest;
    private EditText edtMobileNumber,edtAmount;
    private Handler handler;
    private Loader loader;
    private ServiceManager serviceManager;
    private CommonAlert commonAlert;
    private TextView txtInformation;
    private Preference session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_request);
        session=new Preference(getApplicationContext());
        serviceManager= new ServiceManager(getApplicationContext());
        // CommonAlert gets the activity, which showAlert needs both to build the dialog and for
        // its isFinishing check.
        commonAlert= new CommonAlert(this);
        loader= new Loader(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setTitle("New Request");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        init();
        initHandler();
    }
    public void init(){
        txtInformation = findViewById(R.id.txtInformation);
        edtMobileNumber= findViewById(R.id.edtMobileNumbr);
        edtAmount= findViewById(R.id.edtEnterAmount);
        btnRequest= findViewById(R.id.btnRequest);
        // The field is prefilled from the stored phone number; concatenating with an empty string
        // turns the stored value into text.
        edtMobileNumber.setText(""+session.getPhoneNumber());
        btnRequest.setOnClickListener(this);
        txtInformation.setOnClickListener(this);
    }

    private void initHandler(){
        handler= new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1006: add transfer request response
                if(msg.what== ResponseCodes.ADD_TRANSFER_REQUEST){
                    try{
                        loader.finish();
                        JSONObject res= new JSONObject(msg.obj.toString());
                        LoginActivity.updatePst(res,getApplicationContext());
                        // On success the new credit comes from data.credit as a string and is
                        // parsed to float before it is saved in the session.
                        if(res.getBoolean("flag")) {
                            float credit= Float.parseFloat(res.getJSONObject("data").getString("credit"));
                            session.setCredit(credit);
                        }
                        // The alert shows msg for success and failure alike, so the user always
                        // sees the server's wording.
                        commonAlert.showAlert("Alert",res.getString("msg"));

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference to the fields set in init.
        if (view == btnRequest) {
            // Checks run in order: mobile, amount text, parse, positive value. The first failure
            // shows a toast and returns before any request is made.
            if(edtMobileNumber.getText().toString().length()==0){
                Toast.makeText(this, "Mobile Number not found.", Toast.LENGTH_LONG).show(); return; }
            if(edtAmount.getText().toString().length()==0){
                Toast.makeText(this, "Please enter amount.", Toast.LENGTH_LONG).show(); return; }
            // parseFloat accepts forms such as "1e2" (100) or "-5", and the next check rejects the
            // latter. Text that is not a number, such as ".", is refused here.
            float amount;
            try{ amount= Float.parseFloat(edtAmount.getText().toString()); }
            catch (NumberFormatException e){
                Toast.makeText(this, "Please enter a valid amount.", Toast.LENGTH_LONG).show(); return; }
            if(amount<=0){
                Toast.makeText(this, "Amount must be greater than 0.", Toast.LENGTH_LONG).show(); return; }
            JSONObject object= new JSONObject();
            try{
                // The body's mobile comes from the session, not from the edit field, whose text
                // only has to be non-empty.
                object.put("mobile",session.getPhoneNumber());
                // The float widens to double in put, so an amount of 0.1 is sent as
                // 0.10000000149011612. NaN, and text such as "Infinity" or "1e39" that parses to
                // infinity, pass the checks above but make put throw JSONException, so no request
                // is sent and the loader is never shown.
                object.put("amount",amount);
                // The loader is shown only after both puts succeed; the handler closes it on the
                // ADD_TRANSFER_REQUEST reply.
                loader.show();
                serviceManager.addTransferRequest(handler,object);
            }catch (JSONException e){   e.printStackTrace(); }

        }
        else if(view==txtInformation){
            commonAlert.showAlert("Help", AppConstants.helpTexts);
        }
    }
}
