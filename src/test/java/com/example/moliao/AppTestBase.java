package com.example.moliao;

import com.example.moliao.backend.AppHost;
import com.example.moliao.backend.BackendStandIn;
import com.example.moliao.http.OkHttpManager;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.rongyun.RongyunManager;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import io.rong.imkit.RongIM;

/**
 * The jobs' tests: the app as Robolectric hosts it (AppHost), against the backend stand-in. One
 * backend serves every test of the run; each test starts with its answers and requests cleared and
 * with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** A plain success answer of the server. */
    protected static final String OK = "{\"status\":200,\"msg\":\"ok\"}";
    protected static BackendStandIn backend;
    protected AppHost host;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = new BackendStandIn(new File(BackendStandIn.DEFAULT_DATA));
            System.setProperty("moliao.gateway", backend.start());
        }
        backend.reset();
        // The app keeps its HTTP clients and the logged-in user in statics, which outlive a test.
        for (String name : new String[]{"apiService_moliao", "apiService_load"}) {
            setStatic(RetrofitFactory.class, name, null);
        }
        OkHttpManager.clearOkHttpClient();
        for (String name : new String[]{"USER_PHONE", "USER_PASS", "SESSION_ID", "RONG_TOKEN", "MY_APPUSER_ID", "mainData"}) {
            setStatic(LoginModel.class, name, null);
        }
        setStatic(LoginModel.class, "GENDER", 0);
        // Screens of earlier tests stay subscribed to the event bus, which outlives a test.
        setStatic(EventBus.class, "defaultInstance", null);
        // Robolectric gives each test a new Application, while the app starts its process-wide
        // parts (MainApplication, the IM, the activity stack) once per JVM: start them again for it.
        Application app = RuntimeEnvironment.getApplication();
        if (MainApplication.context != app) {
            MainApplication.context = null;
            setStatic(RongyunManager.class, "isRongInit", false);
            setStatic(Constants.class, "api", null);
            setStatic(AppManager.class, "currentActivity", null);
            setStatic(AppManager.class, "instance", null);
            setStatic(AppManager.class, "isForeground", false);
            Field stack = Class.forName("com.vd.baselibrary.AppManager$ActivityStack").getDeclaredField("STACK");
            stack.setAccessible(true);
            ((java.util.List<?>) stack.get(null)).clear();
            app.onCreate();
        }
        // Each test's clock starts again, while the last click time would carry over.
        setStatic(MyUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        host = new AppHost(System.out);
    }

    /** Closes every screen, as leaving the app does; no screen or call outlives its test. */
    @After
    public void closeScreens() {
        while (host.top() != null) {
            host.top().finish();
            host.run(50);
        }
    }

    /** Runs the app until the condition holds; fails with the screen shown if it never does. */
    protected void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        assertTrue(host.screen(), host.runUntil(condition, 60000));
    }

    /** Stores a logged-in user as a login does, and connects the IM with the user's token. */
    protected void loginAs(String userId, int gender) {
        LoginModel.setSessionId("session-" + userId);
        LoginModel.setMyAppuserId(userId);
        LoginModel.setRongToken(userId);
        LoginModel.setGENDER(gender);
        RongIM.connect(userId, null);
    }

    /**
     * Clicks as a user does: the screens refuse a second click within MyUtils' window, so the
     * clock moves past it afterwards.
     */
    protected void tap(View view) {
        assertNotNull("nothing to tap on " + host.screen(), view);
        view.performClick();
        host.run(MyUtils.MIN_CLICK_DELAY_TIME + 100);
    }

    /** Taps the view with this id on the top dialog, else on the top activity. */
    protected void tap(int id) {
        View view = host.dialog() != null ? host.dialog().findViewById(id) : null;
        tap(view != null ? view : host.top().findViewById(id));
    }

    /** Taps the view that shows this text. */
    protected void tap(String text) {
        tap(host.find(text));
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
