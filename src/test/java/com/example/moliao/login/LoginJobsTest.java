package com.example.moliao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.DatePicker;
import android.widget.EditText;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.MySetInformationActivity;
import com.example.moliao.activity.SetPasswordActivity;
import com.example.moliao.activity.SettingActivity;
import com.example.moliao.activity.UserLoginActivity;
import com.example.moliao.backend.BackendStandIn;
import com.example.moliao.http.Sign;
import com.example.moliao.model.moliao.MyMainEntity;
import com.google.gson.Gson;
import com.example.moliao.widget.PrivacyDialog;
import com.vd.baselibrary.utils.fileutil.SystemParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J01-J05: start, log in, complete the profile, reset the password, log out; and request signing. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Sets the text directly on the top activity's field, so the field must exist there and be an
     * EditText, or a cast or null error ends the test.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /**
     * Starts the login screen on its own and taps cbRegister before handing back the top activity.
     */
    private Activity openLogin() {
        host.start(new android.content.Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        host.run(300);
        tap(R.id.cbRegister);
        return host.top();
    }

    @Test
    public void j01_privacyConsentLeadsToLoginAndStoredLoginReachesMain() {
        // On a first run, the privacy dialog comes up before anything else.
        host.launch();
        host.run(300);
        assertTrue(host.dialog() instanceof PrivacyDialog);
        tap("同意");
        // Consent leads to a permission request; granting it and letting 4.5 s pass lands on the
        // login screen.
        assertTrue(host.answerPermissions(true));
        host.run(4500);
        assertTrue(host.screen(), host.top() instanceof UserLoginActivity);

        // Consent given: the countdown runs again; leaving just before its last tick opens no login screen.
        closeScreens();
        // Finishing at 3.5 s and then running 1 s more checks that the pending move to login is
        // dropped along with its screen.
        host.launch();
        host.run(3500);
        host.top().finish();
        host.run(1000);
        assertNull(host.screen(), host.top());

        // Next start: consent given and a login stored, so it logs in by itself.
        SystemParams.getInstance().setboolean("NOFIRSTUSED", true);
        // With consent stored, a session from loginAs, and READ_PHONE_STATE already granted, the
        // start reaches the main screen within 3 s.
        loginAs("10001", 1);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        closeScreens();
        host.launch();
        host.run(3000);
        assertTrue(host.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void j02_passwordAndCodeLoginSendTheTypedDataAndOpenMain() {
        openLogin();
        // Seven digits are refused on the device with a toast, and no login request is recorded.
        type(R.id.etPhone, "1380000");
        type(R.id.etPsw, "secret1");
        tap(R.id.tvLogin);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("api/login/mpLogin"));

        type(R.id.etPhone, "13800000000");
        tap(R.id.tvLogin);
        host.run(1500);
        BackendStandIn.Recorded login = backend.last("api/login/mpLogin");
        assertEquals("13800000000", login.field("mobile"));
        assertEquals("secret1", login.field("password"));
        assertEquals("session-10001", LoginModel.getSessionId());
        assertTrue(host.screen(), host.top() instanceof MainActivity);
        assertTrue(SystemParams.getInstance().getBoolean("NOFIRSTUSED"));
        // After a password login, the first-use flag is set and USER_PASS is stored empty.
        assertEquals("the password is not stored", "", SystemParams.getInstance().getString("USER_PASS"));

        closeScreens();
        openLogin();
        type(R.id.etCodePhone, "13900000000");
        tap(R.id.tvCode);
        // A login code is requested with type 1; the reset screen asks with type 2.
        assertEquals("1", backend.last("api/login/sendMsg").field("type"));
        type(R.id.etCode, "1234");
        tap(R.id.tvCodeLogin);
        host.run(1500);
        BackendStandIn.Recorded code = backend.last("api/login/mobileLogin");
        assertEquals("13900000000", code.field("mobile"));
        assertEquals("1234", code.field("yzmCode"));
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void j03_firstLoginGoesThroughTheProfileFormToMain() {
        // By password: the form gets the typed phone, which firstUpdate sends as mobile.
        backend.put("api/login/mpLogin", "{\"status\":300,\"msg\":\"firstLogin\"}");
        // Status 300 marks a first login; for both login ways, the test expects it to lead to the
        // profile form.
        openLogin();
        type(R.id.etPhone, "13800000000");
        type(R.id.etPsw, "secret1");
        tap(R.id.tvLogin);
        host.run(1500);
        assertTrue(host.screen(), host.top() instanceof MySetInformationActivity);
        assertEquals("13800000000", host.top().getIntent().getStringExtra("phone"));
        closeScreens();

        // The property supplies the third-party account as openid, name and avatar path separated
        // by colons; its first part is what firstUpdate later sends as wxOpenid. The finally block
        // clears it for later tests.
        System.setProperty("moliao.umeng.account", "wx-openid-1:Ann:/tmp/head.png");
        try {
            backend.put("api/login/wxLogin", "{\"status\":300,\"msg\":\"firstLogin\"}");
            openLogin();
            tap(R.id.imgWXLogin);
            host.run(1500);
            assertTrue(host.screen(), host.top() instanceof MySetInformationActivity);

            type(R.id.etNickName, "Ann");
            tap(R.id.tvChooseWoMan);
            // DatePicker months count from zero, so month 0 is January and the birth field reads
            // 1990-01-01.
            tap(R.id.tvBirthDay);
            ((DatePicker) host.dialog().findViewById(R.id.datePicker)).updateDate(1990, 0, 1);
            tap(R.id.tvSure);
            tap("温柔");
            // A failed submit, then no heart type left: done asks for one and sends nothing.
            backend.put("api/user/firstUpdate", "{\"status\":500,\"msg\":\"busy\"}");
            // The 500 answer makes this done fail. Tapping 温柔 again then clears the only heart
            // type, so the second done is refused by a toast and firstUpdate stays at one call.
            tap(R.id.tvDone);
            host.run(1500);
            tap("温柔");
            tap(R.id.tvDone);
            host.run(1500);
            assertEquals(1, backend.calls("api/user/firstUpdate").size());
            assertEquals("选择一下你的心动类型吧！", ShadowToast.getTextOfLatestToast());
            tap("温柔");
            // The success answer carries a new session and user, after which the form is expected
            // to give way to the main screen.
            backend.put("api/user/firstUpdate", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"sessionId\":\"session-7\",\"userId\":7,\"gender\":2,\"rongCloudToken\":\"7\"}}");
            tap(R.id.tvDone);
            host.run(1500);
            BackendStandIn.Recorded update = backend.last("api/user/firstUpdate");
            assertEquals("Ann", update.field("nickname"));
            // Choosing tvChooseWoMan sends gender 2.
            assertEquals("2", update.field("gender"));
            assertEquals("1990-01-01", update.field("birth"));
            assertEquals("wx-openid-1", update.field("wxOpenid"));
            assertTrue(host.screen(), host.top() instanceof MainActivity);
        } finally {
            System.clearProperty("moliao.umeng.account");
        }
    }

    @Test
    public void j04_forgottenPasswordIsResetThenLogsIn() {
        Activity login = openLogin();
        // The reset screen is opened from the login activity with 0 as its second argument.
        SetPasswordActivity.openActivity(login, 0);
        host.run(300);
        type(R.id.etPhone, "13800000000");
        tap(R.id.tvCode);
        assertEquals("2", backend.last("api/login/sendMsg").field("type"));
        type(R.id.etCode, "5678");
        type(R.id.etNewPsw1, "newpass1");
        type(R.id.etNewPsw2, "newpass2");
        tap(R.id.tvLogin);
        // Unequal passwords are refused before any reset request.
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        type(R.id.etNewPsw2, "newpass1");
        backend.put("api/user/resetpwd", "{\"status\":200,\"msg\":\"ok\"}");
        tap(R.id.tvLogin);
        host.run(1500);
        assertEquals("newpass1", backend.last("api/user/resetpwd").field("password"));
        // The reset is followed by a password login with the new password, which lands on main.
        assertEquals("newpass1", backend.last("api/login/mpLogin").field("password"));
        assertTrue(host.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void j05_anExpiredSessionAndLogoutReturnToLogin() {
        loginAs("10003", 1);
        // Status 10000 on the main screen's call ends the session: the app returns to login and
        // the stored session becomes empty.
        backend.put("api/user/getJiaoYouUser", "{\"status\":10000,\"msg\":\"登录已过期\"}");
        MainActivity.openActivity(RuntimeEnvironment.getApplication());
        host.run(3000);
        assertTrue(host.screen(), host.top() instanceof UserLoginActivity);
        assertEquals("", LoginModel.getSessionId());

        loginAs("10002", 1);
        // Settings is opened from the "me" tab, which has loaded my main data by then.
        LoginModel.setMainData(new Gson().fromJson("{\"status\":200,\"data\":{\"nickname\":\"Bob\",\"gender\":1}}", MyMainEntity.class).getData());
        // The settings screen is given main data as the me tab would have loaded it, built here
        // from a minimal answer.
        host.start(new android.content.Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        host.run(300);
        tap(R.id.tvQuitApp);
        // Confirming the quit clears the session and returns to login.
        tap("确定");
        host.run(1000);
        assertTrue(host.screen(), host.top() instanceof UserLoginActivity);
        assertEquals("", LoginModel.getSessionId());
    }

    @Test
    public void requestsCarryTheSignatureOfTheirSortedFieldsAndTheSession() {
        loginAs("10004", 1);
        openLogin();
        type(R.id.etPhone, "13800000000");
        type(R.id.etPsw, "secret1");
        tap(R.id.tvLogin);
        BackendStandIn.Recorded login = backend.last("api/login/mpLogin");
        String timestamp = login.header("timestamp");
        assertNotNull(login.header("secret"));
        // The sign is the lower-case MD5 of the fields sorted by name, then the timestamp the
        // request carried, then key. authToken carries the session set by loginAs.
        assertEquals(Sign.getMD5Lower("mobile=13800000000&password=secret1&timestamp=" + timestamp + "&key="), login.header("sign"));
        assertEquals("session-10004", login.header("authToken"));

        // A typed password with a literal "%41", "&" and "=" is sent and signed exactly as typed.
        closeScreens();
        openLogin();
        type(R.id.etPhone, "13800000000");
        type(R.id.etPsw, "pa%41ss&a=1");
        tap(R.id.tvLogin);
        login = backend.last("api/login/mpLogin");
        assertEquals("pa%41ss&a=1", login.field("password"));
        // No escaping happens before signing: the raw password, with its %41, & and =, goes into
        // both the field and the signed string.
        assertEquals(Sign.getMD5Lower("mobile=13800000000&password=pa%41ss&a=1&timestamp=" + login.header("timestamp") + "&key="), login.header("sign"));
    }
}
