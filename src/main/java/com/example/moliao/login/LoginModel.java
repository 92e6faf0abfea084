/*
 * Holds the logged-in user's phone, password, session id, IM token, user id and gender in static
 * fields backed by SystemParams storage. Each getter loads from storage only when its cached value
 * is empty (zero for gender), and each setter writes through, except that the password is kept in
 * memory only. The session id feeds the authToken header in DataEncryptInterceptor, and the
 * gateway URL becomes RetrofitFactory's base URL.
 */
package com.example.moliao.login;

import android.text.TextUtils;

import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.utils.fileutil.SystemParams;

public class LoginModel {
    private static String USER_PHONE;
    private static String USER_PASS;
    private static String SESSION_ID;
    private static String RONG_TOKEN;
    private static String MY_APPUSER_ID;
    private static int GENDER;

    /**
     * Last profile passed to setMainData; null until then and not persisted.
     */
    private static MyMainEntity.DataBean mainData;

    public static MyMainEntity.DataBean getMainData() {
        return mainData;
    }

    public static void setMainData(MyMainEntity.DataBean data) {
        // A null profile is ignored, leaving the cached profile and gender unchanged; a non-null
        // one also persists its gender.
        if (data != null) {
            mainData = data;
            setGENDER(data.getGender());
        }
    }

    public static String getUserPhone() {
        // Null or "" counts as not loaded, so an empty stored value is read again on every call;
        // the other string getters follow the same rule.
        if (TextUtils.isEmpty(USER_PHONE)) {
            USER_PHONE = SystemParams.getInstance().getString("USER_PHONE");
        }
        return USER_PHONE;
    }

    public static void setUserPhone(String userPhone) {
        USER_PHONE = userPhone;
        SystemParams.getInstance().setString("USER_PHONE", USER_PHONE);
    }

    public static String getUserPass() {
        if (TextUtils.isEmpty(USER_PASS)) {
            USER_PASS = SystemParams.getInstance().getString("USER_PASS");
        }
        return USER_PASS;
    }

    public static void setUserPass(String userPass) {
        // Held in memory for the login it is set for; a copy stored by an earlier version is cleared.
        USER_PASS = userPass;
        SystemParams.getInstance().setString("USER_PASS", "");
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(SESSION_ID)) {
            SESSION_ID = SystemParams.getInstance().getString("SESSION_ID");
        }
        return SESSION_ID;
    }

    public static void setSessionId(String sessionId) {
        SESSION_ID = sessionId;
        SystemParams.getInstance().setString("SESSION_ID", SESSION_ID);
    }

    public static String getMyAppuserId() {
        if (TextUtils.isEmpty(MY_APPUSER_ID)) {
            MY_APPUSER_ID = SystemParams.getInstance().getString("MY_APPUSER_ID");
        }
        return MY_APPUSER_ID;
    }

    public static void setMyAppuserId(String myAppuserId) {
        MY_APPUSER_ID = myAppuserId;
        SystemParams.getInstance().setString("MY_APPUSER_ID", MY_APPUSER_ID);
    }

    public static String getRongToken() {
        if (TextUtils.isEmpty(RONG_TOKEN)) {
            RONG_TOKEN = SystemParams.getInstance().getString("RONG_TOKEN");
        }
        return RONG_TOKEN;
    }

    public static void setRongToken(String rongToken) {
        RONG_TOKEN = rongToken;
        SystemParams.getInstance().setString("RONG_TOKEN", RONG_TOKEN);
    }


    public static int getGENDER() {
        // Zero doubles as not loaded, so a stored gender of 0 is read from storage again on each
        // call.
        if (GENDER == 0) {
            GENDER = SystemParams.getInstance().getInt("MY_GENDER");
        }
        return GENDER;
    }

    public static void setGENDER(int gender) {
        GENDER = gender;
        SystemParams.getInstance().setInt("MY_GENDER", GENDER);
    }


    /*--------------------------------常量--------------------------------------*/

    public static String getAPPKEY() {
        return "YOUR_RONG_APP_KEY";
    }

    /**
     * The server's base URL: the JVM property moliao.gateway when set, so runs and tests can point
     * the app at their own server.
     */
    public static String getGatewayIp() {
        // Read on every call, but RetrofitFactory caches its services, so a changed property only
        // affects services not yet built.
        return System.getProperty("moliao.gateway", "http://api.chatapp.example/");
    }

}
