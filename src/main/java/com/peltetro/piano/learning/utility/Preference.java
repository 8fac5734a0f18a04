/*
 * Persists the app's user settings and session values in one private SharedPreferences file named
 * by PREFER_NAME, with a typed setter and getter for each key. The Context constructor opens the
 * file and one Editor that every setter reuses. Each setter puts one value and commits it at once,
 * so a later getter over the same file sees it. Getters return a fixed default when a key was
 * never written or after getDestroySession has cleared the file.
 */
package com.peltetro.piano.learning.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    /**
     * This is the same key the device id accessors spell out as a literal, so code that reads the
     * file by this constant sees the value setDeviceId wrote.
     */
    public static final String DeviceId = "did";
    private static final String PREFER_NAME = "MyPref";
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the file is opened in private mode.
     */
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    /**
     * Created once in the constructor and shared by all setters; each setter commits right after
     * its put, so no change is left pending here between calls.
     */
    SharedPreferences.Editor editor;
    Context _context;

    /**
     * Leaves pref and editor null, so every accessor on an instance built this way throws
     * NullPointerException; only the Context constructor gives a usable instance.
     */
    public Preference() {

    }

    public Preference(Context _context) {

        this._context = _context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void setAlertShown(boolean isAlertShown) {
        editor.putBoolean("AlertShown", isAlertShown);
        // commit writes to disk synchronously on the calling thread; its boolean result is ignored
        // here and in every other setter.
        editor.commit();
    }

    public void setObject(String object) {
        editor.putString("Object", object);
        editor.commit();
    }

    public String getObject() {
        // The default is the four-letter text "Null", not a null reference, so an unset value has
        // to be detected by comparing against that string.
        return pref.getString("Object", "Null");
    }

    public boolean isAlertShown() {
        return pref.getBoolean("AlertShown", false);
    }

    public void setpst(String pst) {
        editor.putString("pst", pst);
        editor.commit();
    }

    public String getpst() {
        return pref.getString("pst", "");
    }


    public void setClickCounter(int clickcounter) {
        editor.putInt("clickCounter", clickcounter);
        editor.commit();
    }

    /**
     * The int read is boxed, so the result is never null; an unset counter reads as 0.
     */
    public Integer getClickCounter() {
        return pref.getInt("clickCounter", 0);
    }

    public void setInstalledFirstTime(boolean isFirstTime) {
        editor.putBoolean("InstalledFirstTime", isFirstTime);
        editor.commit();
    }

    public boolean isInstalledFirstTime() {
        // Defaults to true, so a fresh file or a cleared one reports first time until false has
        // been stored.
        return pref.getBoolean("InstalledFirstTime", true);
    }

    public void getDestroySession() {
        // Removes every key in the file, including the device id, the tokens and the alert and
        // first-install flags; afterwards each getter falls back to its default, for example
        // isInstalledFirstTime returns true again.
        editor.clear().commit();
    }


    public void setOneSignalId(String oneSignalId) {
        editor.putString("oneSignalId", oneSignalId);
        editor.commit();
    }

    public String getOneSignalId() {
        return pref.getString("oneSignalId", "");
    }

    public void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean("isLoggedIn", isLoggedIn);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean("isLoggedIn", false);
    }

    public void setLastLoginTime(long lastLogin) {
        editor.putLong("lastLogin", lastLogin);
        editor.commit();
    }

    public long getLastLoginTime() {
        return pref.getLong("lastLogin", 0);
    }


    public void setButtonHide(boolean isButtonHide) {
        editor.putBoolean("isButtonHide", isButtonHide);
        editor.commit();
    }

    public boolean isButtonHide() {
        return pref.getBoolean("isButtonHide", true);
    }


    public void setNotificationsCount(int notiCount) {
        editor.putInt("notiCount", notiCount);
        editor.commit();
    }

    public int getNotificationsCount() {
        return pref.getInt("notiCount", 0);
    }

    public void setCredit(float credit) {
        editor.putFloat("credit", credit);
        editor.commit();
    }

    public float getCredit() {
        return pref.getFloat("credit", 0);
    }

    public void setDeviceId(String deviceId) {
        editor.putString("did", deviceId);
        editor.commit();
    }


    public void setReferralCode(String rfCode) {
        editor.putString("rfCode", rfCode);
        editor.commit();
    }

    public String getReferralCode() {
        return pref.getString("rfCode", "");
    }

    public void setLoginType(String loginType) {
        editor.putString("loginType", loginType);
        editor.commit();
    }

    public String getLoginType() {
        return pref.getString("loginType", "");
    }

    public void setEmail(String email) {
        editor.putString("email", email);
        editor.commit();
    }

    public String getEmail() {
        return pref.getString("email", "");
    }


    public String getDeviceId() {
        return pref.getString("did", "");
    }

    public void setUserId(String userid) {
        editor.putString("userid", userid);
        editor.commit();
    }

    public String getUserId() {
        return pref.getString("userid", "");
    }

    public void setThirdPartyId(String userid) {
        // Stored under "thirdPartyId", which is separate from the "userid" key that setUserId
        // writes, even though the parameter has the same name.
        editor.putString("thirdPartyId", userid);
        editor.commit();
    }

    public String getThirdPartyId() {
        return pref.getString("thirdPartyId", "");
    }

    public void setThirdPartyToken(String token) {
        // Written under the plain key "token", which is a different entry from the "accessToken"
        // key below.
        editor.putString("token", token);
        editor.commit();
    }

    public String getThirdPartyToken() {
        return pref.getString("token", "");
    }

    public void setAccessToken(String token) {
        editor.putString("accessToken", token);
        editor.commit();
    }

    public String getAccessToken() {
        // As with getObject, an unset value reads as the text "null" rather than as an empty
        // string or a null reference.
        return pref.getString("accessToken", "null");
    }

    public void setPhoneNumber(String phoneNumber) {
        editor.putString("phoneNumber", phoneNumber);
        editor.commit();
    }


    public String getPhoneNumber() {
        return pref.getString("phoneNumber", "");
    }

    public void setBannerAdId(String bannerAdId) {
        editor.putString("bannerId", bannerAdId);
        editor.commit();
    }

    public String getBannerAdId() {
        return pref.getString("bannerId", "");
    }

    public void setInterstitialAdId(String interstitialAdId) {
        editor.putString("interstitialAdId", interstitialAdId);
        editor.commit();
    }

    public String getInterstitialAdId() {
        return pref.getString("interstitialAdId", "");
    }

    public void setInterstitialVideoAdId(String interstitialVideoAdId) {
        editor.putString("interstitialVideoAdId", interstitialVideoAdId);
        editor.commit();
    }

    public String getInterstitialVideoAdId() {
        return pref.getString("interstitialVideoAdId", "");
    }

    public void setRewardVideoId(String rewardVideoId) {
        editor.putString("rewardVideoId", rewardVideoId);
        editor.commit();
    }

    public String getRewardVideoId() {
        return pref.getString("rewardVideoId", "");
    }

    public void setPassword(String password) {
        editor.putString("password", password);
        editor.commit();
    }

    public String getPassword() {
        return pref.getString("password", "");
    }

    public void setUserName(String username) {
        editor.putString("username", username);
        editor.commit();
    }

    public String getUserName() {
        return pref.getString("username", "");
    }




    public void setStoredDate(String storedDate) {
        editor.putString("StoredDate", storedDate);
        editor.commit();
    }

    public String getStoredDate() {
        return pref.getString("StoredDate", "");
    }

    public void setblkad(String blkad) {
        editor.putString("blkad", blkad);
        editor.commit();
    }

    public String getblkad() {
        return pref.getString("blkad", "");
    }

}
