package com.example.moliao;

import com.example.moliao.backend.AppHost;
import com.example.moliao.backend.BackendStandIn;
import com.example.moliao.http.OkHttpManager;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        host = new AppHost(System.out);
    }

    /** Stores a logged-in user as a login does, and connects the IM with the user's token. */
    protected void loginAs(String userId, int gender) {
        LoginModel.setSessionId("session-" + userId);
        LoginModel.setMyAppuserId(userId);
        LoginModel.setRongToken(userId);
        LoginModel.setGENDER(gender);
        RongIM.connect(userId, null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
