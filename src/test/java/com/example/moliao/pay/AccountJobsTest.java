/*
 * Drives four account screens end to end under Robolectric. Each test logs in, registers canned
 * server answers by API path on backend, starts a screen through host, taps views found by their
 * text, and then checks the toasts, the screen on top and the fields the app sent. The outcome of
 * third-party steps, a WeChat login and a face check, is chosen per step through system properties
 * that withProperty sets and restores afterwards. press and click share one way of tapping: reset
 * the double-tap clock, climb to the view that has a click listener and click it, with click then
 * running the host for a second.
 */
package com.example.moliao.pay;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.AppTestBase;
import com.example.moliao.Constants;
import com.example.moliao.R;
import com.example.moliao.activity.AuthOkActivity;
import com.example.moliao.activity.AuthenticationActivity;
import com.example.moliao.activity.BindWXQQPhoneActivity;
import com.example.moliao.activity.PupilActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.RealPersonActivity;
import com.example.moliao.activity.SettingBindAccountActivity;
import com.example.moliao.login.LoginModel;
import com.example.moliao.login.UMManager;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.widget.ShareDialog;
import com.google.gson.Gson;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J29 (bind WeChat), J66 (share the invite), J35 (real-name) and J36 (real-person) verification. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Robolectric's application, used as the context for every Intent and, in j66, for its package
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void j29_bindWeChatSendsTheNamedAccountAndFailsWithoutOne() throws Exception {
        loginAs("29001", 1);
        // The main data marks the mobile as bound, so the bind screen lists this number, which the
        // next check looks for.
        LoginModel.setMainData(new Gson().fromJson("{\"mobile\":\"13800000029\",\"bindMobile\":true}", MyMainEntity.DataBean.class));
        backend.put("api/user/bindWechat", "{\"status\":200,\"msg\":\"ok\"}");
        host.start(new Intent(app, SettingBindAccountActivity.class));
        host.run(500);
        assertTrue(host.screen(), host.texts(host.top().getWindow().getDecorView()).contains("13800000029"));
        click(host.find("微信"));
        assertEquals(BindWXQQPhoneActivity.class, host.top().getClass());

        // With the account property cleared, the WeChat login yields nothing, so the failure toast
        // shows and no bind request is sent.
        withProperty("moliao.umeng.account", null, () -> click(host.find("绑定微信")));
        assertTrue(ShadowToast.showedToast("绑定失败"));
        assertTrue(backend.calls("api/user/bindWechat").isEmpty());

        // The test expects the text before the first colon, wx-29, to arrive as wxOpenid once the
        // login succeeds.
        withProperty("moliao.umeng.account", "wx-29:小明:", () -> click(host.find("绑定微信")));
        waitFor(() -> ShadowToast.showedToast("绑定微信成功！"));
        assertEquals("wx-29", backend.last("api/user/bindWechat").field("wxOpenid"));
    }

    @Test
    public void j66_inviteShareGoesToTheShareServiceAndClosesTheDialog() throws Exception {
        loginAs("66001", 2);
        backend.put("api/invitation/getUserInvitation", "{\"status\":200,\"msg\":\"ok\",\"data\":"
                + "{\"invitationUrl\":\"/H5/invite?userId=\",\"content\":\"邀请好友赚收益\",\"newUser\":5}}");
        host.start(new Intent(app, PupilActivity.class));
        waitFor(() -> host.find("邀请好友赚收益") != null);

        setStatic(Constants.class, "api", null);// made on the first WeChat call, with that test's app
        click(host.find("邀请好友"));
        assertTrue(host.dialog() instanceof ShareDialog);
        // url is private, so it is read by reflection; the expected value is the server's
        // invitationUrl with the logged-in id appended, /H5/invite?userId= followed by 66001.
        Field url = ShareDialog.class.getDeclaredField("url");
        url.setAccessible(true);
        assertEquals("the link names the user, not the session", "/H5/invite?userId=66001", url.get(host.dialog()));
        click(host.find("微信"));
        // No WeChat package is installed yet, so sharing to it is refused with a toast.
        assertTrue(ShadowToast.showedToast("微信未安装或版本不支持！"));

        // Registers a package named com.tencent.mm with the shadow package manager, so the
        // installed check passes on the second try.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(host.find("邀请好友"));
        assertTrue(host.dialog() instanceof ShareDialog);
        // press, not click, leaves the looper unrun, so the share can be caught in flight:
        // shareAPI is set now, and it is cleared once the host runs and the result comes back,
        // which also closes the dialog.
        press(host.find("微信"));
        assertNotNull("the share is under way", umShareApi());
        host.run(500);
        assertNull("the share's result has come back", umShareApi());
        assertNull(host.dialog());
        assertEquals(PupilActivity.class, host.top().getClass());
    }

    @Test
    public void j35_realNameNeedsAPassedFaceCheckBeforeAuthentication() throws Exception {
        loginAs("35001", 1);
        // Not yet name-verified but already a real person, so the real-name screen opens on its
        // form.
        LoginModel.setMainData(new Gson().fromJson("{\"realnameAuth\":false,\"isRealPeople\":true}", MyMainEntity.DataBean.class));
        backend.put("api/user/getFaceId", faceOrder());
        backend.put("api/user/authentication", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"realname\":\"张三\",\"idNo\":\"1101**********1234\"}}");
        host.start(new Intent(app, AuthenticationActivity.class));
        host.run(500);
        ((TextView) host.top().findViewById(R.id.etName)).setText("张三");
        ((TextView) host.top().findViewById(R.id.etNumber)).setText("110101199001011234");

        // With no face property the face check fails, yet the face order is still requested with
        // the typed ID number, the screen stays, and no authentication is sent.
        withProperty("moliao.webank.face", null, () -> {
            click(host.find("开始人脸认证"));
            waitFor(() -> ShadowToast.showedToast("无法打开相机，刷脸未通过"));
        });
        assertEquals("110101199001011234", backend.last("api/user/getFaceId").field("identityCard"));
        assertEquals(AuthenticationActivity.class, host.top().getClass());
        assertTrue(backend.calls("api/user/authentication").isEmpty());

        // pass:96 makes the face check succeed, and only then is authentication sent with the
        // typed name and number; AuthOkActivity then shows the masked idNo from the server's
        // answer.
        withProperty("moliao.webank.face", "pass:96", () -> {
            click(host.find("开始人脸认证"));
            waitFor(() -> host.top() instanceof AuthOkActivity);
        });
        assertEquals("张三", backend.last("api/user/authentication").field("realname"));
        assertEquals("110101199001011234", backend.last("api/user/authentication").field("identityCard"));
        assertTrue(ShadowToast.showedToast("认证成功"));
        assertTrue(host.texts(host.top().getWindow().getDecorView()).contains("1101**********1234"));
    }

    @Test
    public void j36_realPersonReportsEachFaceCheckAndRewardsThePassedOne() throws Exception {
        loginAs("36001", 2);
        // isRealPeople false leaves the user unverified, and realPeople 20 is the reward amount
        // the entry screen must show.
        LoginModel.setMainData(new Gson().fromJson("{\"gender\":2,\"isRealPeople\":false,\"realPeople\":20}", MyMainEntity.DataBean.class));
        backend.put("api/user/getFaceIdToContrast", faceOrder());
        backend.put("api/user/contrastCallback", "{\"status\":200,\"msg\":\"ok\",\"data\":20}");
        host.start(new Intent(app, RealAuthActivity.class));
        host.run(500);
        assertTrue(host.screen(), host.texts(host.top().getWindow().getDecorView()).contains("赠送20撩币"));
        click(host.find("去认证"));
        assertEquals(RealPersonActivity.class, host.top().getClass());

        // A failing face check with a reason still reports to contrastCallback with isRealPeople
        // 0, toasts the text after fail:, and keeps the face screen open.
        withProperty("moliao.webank.face", "fail:比对不一致", () -> {
            click(host.find("开始刷脸"));
            waitFor(() -> backend.last("api/user/contrastCallback") != null);
        });
        assertTrue(ShadowToast.showedToast("比对不一致"));
        assertEquals("0", backend.last("api/user/contrastCallback").field("isRealPeople"));
        assertEquals(RealPersonActivity.class, host.top().getClass());

        // The retry passes, so a second callback reports 1, the server's data of 20 is shown as
        // the reward, and the app returns to RealAuthActivity.
        withProperty("moliao.webank.face", "pass", () -> {
            click(host.find("重新刷脸"));
            waitFor(() -> backend.calls("api/user/contrastCallback").size() == 2);
        });
        assertEquals("1", backend.last("api/user/contrastCallback").field("isRealPeople"));
        waitFor(() -> host.find("完成真人认证获得 +20") != null);
        assertTrue(ShadowToast.showedToast("认证成功"));
        assertEquals(RealAuthActivity.class, host.top().getClass());
    }

    /**
     * The canned face-order answer is shared by getFaceId and getFaceIdToContrast; the tests check
     * only that it is requested, not its values.
     */
    private static String faceOrder() {
        return "{\"status\":200,\"msg\":\"ok\",\"data\":{\"appid\":\"app1\",\"orderNo\":\"o1\",\"version\":\"1.0.0\","
                + "\"sign\":\"s1\",\"nonce\":\"n1\",\"faceId\":\"f1\",\"licence\":\"l1\"}}";
    }

    /**
     * Reads UMManager's private static shareAPI by reflection, with get(null) because the field is
     * static; j66 reads it as the sign that a share is under way.
     */
    private static Object umShareApi() throws Exception {
        Field field = UMManager.class.getDeclaredField("shareAPI");
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Like Runnable, but it may throw checked exceptions, so withProperty's steps can call click
     * and waitFor directly.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** Runs the step with a system property set (null: cleared), then puts it back. */
    private static void withProperty(String name, String value, Step step) throws Exception {
        // The old value is kept so that it is put back even when the step throws.
        String old = System.getProperty(name);
        try {
            if (value == null) System.clearProperty(name); else System.setProperty(name, value);
            step.run();
        } finally {
            // A null old value is cleared rather than set, since System.setProperty rejects a null
            // value.
            if (old == null) System.clearProperty(name); else System.setProperty(name, old);
        }
    }

    /**
     * A tap followed by a second of host time, so the app's reaction, a new screen or a toast, has
     * happened before the next check.
     */
    private void click(View v) throws Exception {
        press(v);
        host.run(1000);
    }

    private void press(View v) throws Exception {
        assertNotNull(host.screen(), v);
        // Puts the last tap at minus twice MIN_CLICK_DELAY_TIME, so with a delay of d any clock
        // reading t from zero on is t plus 2d after it, more than one delay.
        setStatic(MyUtils.class, "lastClickTime", -MyUtils.MIN_CLICK_DELAY_TIME * 2L);
        // A row's text sits inside the view that takes the click.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // performClick returns true only when a listener ran, so this fails if no view up to the
        // root takes clicks.
        assertTrue(v.performClick());
    }
}
