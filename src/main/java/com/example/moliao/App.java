package com.example.moliao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.moliao.login.LoginModel;
import com.example.moliao.rongyun.RongyunManager;
import com.vd.baselibrary.MainApplication;

/**
 * The app's Application: starts the base library and the IM once per process.
 */
public class App extends Application {

    public static Context context;
    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        MainApplication.init(this);
        RongyunManager.init(this, LoginModel.getAPPKEY());
    }

    public static Application getApp() {
        return app;
    }

    /**
     * Logs this account out (quit button, cancelled account) and returns to the login screen.
     */
    public static void exitToLogin(Activity activity) {
        RongyunManager.quitToLogin(activity);
    }
}
