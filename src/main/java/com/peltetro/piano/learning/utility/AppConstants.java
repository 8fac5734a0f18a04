/*
 * Holds app-wide static state: service action names, the server base URL, timing values, task
 * progress counters and the shared task list, plus two helpers. setTaskDataList rebuilds the task
 * list in place from a server JSON object and sets totalTasks, startFrom, clk, ins and
 * PermittedClicks, which TasksListActivity and LoadAds read. md5 returns an MD5 digest as hex, and
 * loadJSONFromAssetData reads an asset file into a UTF-8 string.
 */
package com.peltetro.piano.learning.utility;

import android.app.Activity;

import com.peltetro.piano.learning.model.TaskData;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConstants {

    public static String GET_UID="getUid";
    public static String REGISTER="register";
    public static String LOGIN="login";
    public static String GET_TASK_HISTORY="getTaskHistory";
    public static String GET_TRANSFER_HISTORY="getTransferHistory";
    public static String GET_TEAM="getTeam";
    public static String TASK_DONE="taskDone";
    public static String ADD_FEEDBACK="addFeedback";
    public static String ADD_TRANSFER_REQUEST="addTransferRequest";
    public static String GET_NOTIFICATIONS="getNotification";
    public static String BLOCKADS="updateBlkad";
    public static String LOGIN_BY_THIRDPARTY="socialLogin";
    public static String UPDATE_ONE_SIGNAL_ID="updateOneSignalId";



    // The setting "piano.base_url" points the app at another server, such as the stand-in on this machine.
    public static String BASE_URL=System.getProperty("piano.base_url", "http://203.0.113.10/piano/service/");



    /**
     * PermittedClicks has no initializer, so it is 0 until setTaskDataList runs; until then any
     * stored click count above 0 is over the limit.
     */
    public static int taskTime=10, clickTime=30, installTime=60,PermittedClicks;
    /**
     * totalTasks is 53 and startFrom is 0 until a server response overrides them.
     */
    public static int startFrom, totalTasks=53,clk,ins;
    /**
     * Starts as an empty list rather than null, so screens that read it before any response see no
     * tasks instead of null.
     */
    public static ArrayList<TaskData> taskDataList = new ArrayList<>();

    public static String helpTexts="";

    public static void setTaskDataList(JSONObject jsonObject) throws JSONException {

        // The list is cleared and refilled in place, not replaced, so code that kept a reference
        // to it, such as TasksListActivity's field, sees the new contents.
        if(taskDataList==null){
            taskDataList=new ArrayList<>();
        }
        else {
            taskDataList.clear();
        }

        // Both arrays are required; a missing key throws JSONException after the clear, which
        // leaves the list empty.
        JSONArray jsonArrayClk = jsonObject.getJSONArray("pos_clk");
        JSONArray jsonArrayins = jsonObject.getJSONArray("pos_ins");

        ArrayList<Integer> clkPostion = new ArrayList<>();
        ArrayList<Integer> insPostion = new ArrayList<>();

        for (int i = 0; i<jsonArrayClk.length(); i++)
        {
            clkPostion.add(jsonArrayClk.getInt(i));
        }

        for (int i = 0; i<jsonArrayins.length(); i++)
        {
            insPostion.add(jsonArrayins.getInt(i));
        }

        System.out.println("Postionnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn click "+clkPostion);
        System.out.println("Postionnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn intall "+insPostion);



        totalTasks=jsonObject.getInt("total_task");
        startFrom=jsonObject.getInt("start_from");
        clk=jsonObject.getInt("clk");
        ins=jsonObject.getInt("ins");

        // With clk 5 and ins 3 this gives 2008.
        PermittedClicks=(clk+ins)+2000;
        // Builds one TaskData per index from 0 to totalTasks - 1; with start_from 4, tasks 0 to 3
        // are marked completed.
        for(int i=0;i<totalTasks;i++){

            TaskData  taskData=new TaskData();

            if(i<startFrom){
                taskData.setCompleted(true);
            }

            // An index found in both position lists becomes a click task only, because the install
            // check is an else branch; contains(i) autoboxes i, so it matches the stored Integer
            // values.
            if(clkPostion.contains(i)){

                taskData.setClick(true);
            }
            else if(insPostion.contains(i)){

                taskData.setDownload(true);
            }

            taskDataList.add(taskData);
        }

    }

    /**
     * Returns the digest as 32 lowercase hex characters, using the platform's default charset for
     * the input bytes, or an empty string when MD5 is unavailable.
     */
    public static final String md5(String str) {
        String hash = "";

        byte[] defaultBytes = str.getBytes();
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255: byte -1 becomes "ff" and
                // byte 10 becomes "a", which the loop pads to "0a".
                hash = Integer.toHexString(0xFF & messageDigest[i]);
                // left-pad to two hex digits
                while (hash.length() < 2) {
                    hash = "0" + hash;
                }
                hexString.append(hash);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the asset's whole contents as a string, or null when the file cannot be opened or
     * read.
     */
    public static String loadJSONFromAssetData(Activity pageContext, String fileNameData) {
        String json = null;
        try {
            InputStream is = pageContext.getAssets().open(fileNameData);
            // The buffer is sized by available() and filled by a single read before UTF-8
            // decoding.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
