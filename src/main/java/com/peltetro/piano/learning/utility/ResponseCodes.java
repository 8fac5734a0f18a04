/*
 * Numeric codes that tag request types and server outcomes. Every value here is distinct, so a
 * switch can tell them apart, though ServiceManager sends both its plain and its third-party login
 * calls under LOGIN.
 */
package com.peltetro.piano.learning.utility;

public class ResponseCodes {

//======================In App Response Codes===================================
    public static final int MAINTANENCE_MODE = 101;
    public static final int UPDATE_REQUIRE = 102;
    /**
     * This code lies outside the 1000 to 1015 band used by the request codes below, so it cannot
     * clash with them.
     */
    public static final int NEW_APP_INSTALLED = 2001;
//======================Global Response Codes===================================
    public static final int SOMETHING_WENT_WRONG = 202;
    public static final int EMAIL_NOT_REGISTERED = 203;

//======================Api's Requests Response Codes===========================
    public static final int LOGIN = 1001;
    public static final int REGISTER = 1003;
    public static final int UPDATE_ONESIGNAL = 1000;
    public static final int GET_TEAMS = 1008;
    public static final int GET_NOTIFICATIONS = 1010;
    public static final int FEEDBACK = 1009;
    public static final int TASK_DONE = 1004;
    public static final int GET_TASK_HISTORY = 1005;
    public static final int ADD_TRANSFER_REQUEST = 1006;
    public static final int GET_TRANSFER_HISTORY = 1007;
    public static final int BLOCKADS = 1015;

}
