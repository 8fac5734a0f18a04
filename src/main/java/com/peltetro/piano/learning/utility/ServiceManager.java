/*
 * Starts the app's POST requests to the server. Each static method joins BASE_URL with one
 * AppConstants path, picks a ResponseCodes value, and calls execute on a new request object with
 * the caller's Handler and the JSON body as a string. Login, third-party login and register use
 * SendPostRequest. The other calls use SendPostTaskDoneRequest, which also receives the shared
 * static context.
 */
package com.peltetro.piano.learning.utility;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

public class ServiceManager {


    /**
     * Read once when the class is initialized, so every URL built below starts with the same
     * prefix.
     */
    private static String BASE_URL =  AppConstants.BASE_URL;


    /**
     * This field is static and only the constructor sets it, so it holds the context of the most
     * recently built ServiceManager. Until one has been built it is null, and the calls that take
     * a context pass null along.
     */
    private static Context _context;

    public ServiceManager(Context mContext) {
        _context = mContext;
    }


    public static void LoginByThirdParty(Handler customHandler, JSONObject data) {

        // Uses the LOGIN code, the same one that Login below uses.
        new SendPostRequest(customHandler, BASE_URL + AppConstants.LOGIN_BY_THIRDPARTY, ResponseCodes.LOGIN).execute(data.toString());
    }

    public static void register(Handler customHandler, JSONObject data) {

        new SendPostRequest(customHandler, BASE_URL + AppConstants.REGISTER, ResponseCodes.REGISTER).execute(data.toString());
    }

    public static void taskDone(Handler customHandler, JSONObject data) {

        // data.toString() serializes the JSON object before execute is called, so the request
        // receives only that text and later changes to data do not reach it.
        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.TASK_DONE, ResponseCodes.TASK_DONE,_context).execute(data.toString());
    }



    public static void Login(Handler customHandler, JSONObject data) {


        new SendPostRequest(customHandler, BASE_URL + AppConstants.LOGIN, ResponseCodes.LOGIN).execute(data.toString());
    }


    public static void getTaskHistory(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.GET_TASK_HISTORY, ResponseCodes.GET_TASK_HISTORY,_context).execute(data.toString());
    }

    public static void addTransferRequest(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.ADD_TRANSFER_REQUEST, ResponseCodes.ADD_TRANSFER_REQUEST,_context).execute(data.toString());
    }


    public static void getTransferHistory(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.GET_TRANSFER_HISTORY, ResponseCodes.GET_TRANSFER_HISTORY,_context).execute(data.toString());
    }

    public static void getTeam(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.GET_TEAM, ResponseCodes.GET_TEAMS,_context).execute(data.toString());
    }

    public static void updateOneSignalId(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.UPDATE_ONE_SIGNAL_ID, ResponseCodes.UPDATE_ONESIGNAL,_context).execute(data.toString());
    }

    public static void getNotifications(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.GET_NOTIFICATIONS, ResponseCodes.GET_NOTIFICATIONS,_context).execute(data.toString());
    }

    public static void sendFeedback(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.ADD_FEEDBACK, ResponseCodes.FEEDBACK,_context).execute(data.toString());
    }

    public static void blockAdsCall(Handler customHandler, JSONObject data) {

        new SendPostTaskDoneRequest(customHandler, BASE_URL + AppConstants.BLOCKADS, ResponseCodes.BLOCKADS,_context).execute(data.toString());
    }

}
