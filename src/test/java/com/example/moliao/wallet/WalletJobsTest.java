/*
 * Walks the settings, wallet, detail and invitation screens reached from the main screen's "我的"
 * tab, with server replies stubbed through backend. openMe logs in, starts MainActivity, opens the
 * tab and waits until LoginModel holds the main data, so every test starts there; openSettings
 * then adds the settings screen on top. Tests tap by id or text, run the host for a fixed time,
 * and check the request fields recorded for a path, the screen text via shows, toasts via
 * ShadowToast, or the top activity. Several tests change a path's reply partway through to follow
 * a second round, such as a failed save or an emptied list.
 */
package com.example.moliao.wallet;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.BlackHouseActivity;
import com.example.moliao.activity.BlackListActivity;
import com.example.moliao.activity.CoinDetailsActivity;
import com.example.moliao.activity.ContactUsActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.MyDiamondDetailActivity;
import com.example.moliao.activity.MyWalletActivity;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.activity.PupilActivity;
import com.example.moliao.activity.PupilDetailsActivity;
import com.example.moliao.activity.SettingActivity;
import com.example.moliao.activity.SettingAdviseActivity;
import com.example.moliao.activity.UserLoginActivity;
import com.example.moliao.login.LoginModel;
import com.vd.baselibrary.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings, wallet and invitation screens (J30-J34, J37-J39, J42, J43), opened from the "我的" tab. */
public class WalletJobsTest extends AppTestBase {

    /**
     * The data is pasted in raw after the status-200 envelope, so it must already be JSON text: an
     * object, an array or a quoted value.
     */
    private static String ok(String data) {
        return "{\"status\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** Logs in, opens the main screen and its "我的" tab, and waits for the tab's myMain data. */
    private void openMe(String userId, int gender, String mainData) throws Exception {
        // With null mainData this path is not set here, so whatever reply is already set for it
        // stays in use.
        if (mainData != null) backend.put("api/user/main", ok(mainData));
        loginAs(userId, gender);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        tap("我的");
        // Waits up to 5000 ms for the tab's data to reach LoginModel, then runs briefly so the tab
        // can show it.
        assertTrue(host.runUntil(() -> LoginModel.getMainData() != null, 5000));
        host.run(300);
    }

    private void openSettings(String userId) throws Exception {
        openMe(userId, 1, null);
        tap(R.id.imgSetting);
        // Checked right after the tap with no run in between, so the settings screen has to be on
        // top at once.
        assertTrue(host.screen(), host.top() instanceof SettingActivity);
    }

    /**
     * True when any view with exactly this text can be found on screen.
     */
    private boolean shows(String text) {
        return host.find(text) != null;
    }

    @Test
    public void j30_removingAUserSendsCancelBlack() throws Exception {
        backend.put("api/black/get", ok("[{\"blackUserId\":30302,\"nickname\":\"拉黑的人\",\"age\":25,\"gender\":2,\"avatarUrl\":\"\"}]"));
        openSettings("30301");
        tap(R.id.tvBlacklist);
        assertTrue(host.top() instanceof BlackListActivity);
        assertTrue(host.screen(), shows("拉黑的人") && shows("25岁"));
        // For this entry, which has gender 2, the gender icon is expected in its selected state.
        assertTrue(host.top().findViewById(R.id.imgSex).isSelected());

        // The second-round replies are set before removing, so the list reload after the removal
        // comes back empty.
        backend.put("api/black/cancelBlack", OK);
        backend.put("api/black/get", ok("[]"));
        tap("移除");
        // The confirmation names the user being removed.
        assertTrue(host.screen(), shows("确定从黑名单中移除拉黑的人"));
        tap("确定");
        host.run(500);
        // The request carries the entry's blackUserId, 30302.
        assertEquals("30302", backend.last("api/black/cancelBlack").field("blackUserId"));
        assertFalse(host.screen(), shows("拉黑的人"));
        // An empty list shows the "暂无内容" placeholder.
        assertTrue(shows("暂无内容"));
    }

    @Test
    public void j31_theToggleSendsIsOpenPush() throws Exception {
        backend.put("api/user/getIsOpen", ok("{\"isPush\":0}"));
        backend.put("api/user/isOpen", OK);
        openSettings("30311");
        tap(R.id.tvQiubite);
        SwitchButton toggle = host.top().findViewById(R.id.sbQiubite);
        // An isPush of 0 in the reply starts the switch unchecked.
        assertFalse(toggle.isChecked());

        tap(toggle);
        host.run(500);
        // Turning the switch on sends isPush "1".
        assertEquals("1", backend.last("api/user/isOpen").field("isPush"));
        assertTrue(toggle.isChecked());

        // A failed save puts the switch back.
        backend.put("api/user/isOpen", "{\"status\":500,\"msg\":\"保存失败\"}");
        tap(toggle);
        host.run(500);
        // The failed save still sent isPush "0", and the switch is expected back on, matching the
        // stored value.
        assertEquals("0", backend.last("api/user/isOpen").field("isPush"));
        assertTrue(host.screen(), toggle.isChecked());
    }

    @Test
    public void j32_feedbackIsSentAndAnEmptyTextIsRefused() throws Exception {
        backend.put("api/feedback/save", OK);
        openSettings("30321");
        tap(R.id.tvFeedback);
        assertTrue(host.top() instanceof SettingAdviseActivity);

        // With no text, a toast asks for content and no request reaches the server.
        tap("提交");
        assertEquals("要先写下你遇到的问题与意见哦！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("api/feedback/save"));

        ((EditText) host.top().findViewById(R.id.etAdvise)).setText("视频卡顿");
        tap("提交");
        host.run(500);
        assertEquals("视频卡顿", backend.last("api/feedback/save").field("content"));
        // A saved feedback closes the screen, leaving settings on top.
        assertTrue(host.screen(), host.top() instanceof SettingActivity);
    }

    @Test
    public void j33_theContactDataShows() throws Exception {
        openMe("30331", 1, "{\"userId\":30331,\"nickname\":\"我\",\"contact\":{\"qqGroup\":\"7788990\",\"email\":\"help@moliao.test\"}}");
        tap(R.id.tvContactUs);
        assertTrue(host.top() instanceof ContactUsActivity);
        assertTrue(host.screen(), shows("7788990") && shows("help@moliao.test"));

        // Main data without a contact part: the screen asks for it once, not over and over.
        host.top().onBackPressed();
        host.run(300);
        backend.put("api/user/main", ok("{\"userId\":30331,\"nickname\":\"我\"}"));
        EventBus.getDefault().post("RELOAD_MY_INFO");
        host.run(500);
        assertNull(LoginModel.getMainData().getContact());
        // Requests are counted before opening, so exactly one more request proves the screen asks
        // once and does not loop.
        int asked = backend.calls("api/user/main").size();
        tap(R.id.tvContactUs);
        host.run(1000);
        assertTrue(host.top() instanceof ContactUsActivity);
        assertEquals(asked + 1, backend.calls("api/user/main").size());
    }

    @Test
    public void j34_deletionWaitsForTheBoxThenSendsCancellationAndReturnsToLogin() throws Exception {
        backend.put("api/user/cancellation", OK);
        openSettings("30341");
        tap(R.id.tvCancellation);

        // Without the checkbox, a toast appears and no confirmation dialog opens.
        tap("申请注销");
        assertEquals("请勾选我已阅读以上信息无异议", ShadowToast.getTextOfLatestToast());
        assertFalse(shows("确认要注销账号？"));

        ((CheckBox) host.top().findViewById(R.id.cbAgree)).setChecked(true);
        tap("申请注销");
        tap("确定");
        host.run(1000);
        assertTrue(backend.last("api/user/cancellation") != null);
        assertTrue(host.screen(), host.top() instanceof UserLoginActivity);
        // After deletion the stored session id is the empty string and the login screen is on top.
        assertEquals("", LoginModel.getSessionId());
    }

    @Test
    public void j37_theBlackHouseListsGetHouse() throws Exception {
        backend.put("api/black/getHouse", ok("[{\"userId\":30372,\"nickname\":\"违规者\",\"killTime\":\"封禁7天\",\"reason\":\"\"}]"));
        openMe("30371", 1, null);
        tap(R.id.tvBlackHouse);
        assertTrue(host.top() instanceof BlackHouseActivity);
        // The banned user's id is shown as text next to the name and the ban length.
        assertTrue(host.screen(), shows("违规者") && shows("30372") && shows("封禁7天"));
    }

    @Test
    public void j38_theTaskPageOpensWithTheSession() throws Exception {
        // The task URL ends with "token=" and the session is appended, so "session-30381" for this
        // user gives the URL checked below.
        openMe("30381", 1, "{\"userId\":30381,\"nickname\":\"我\",\"taskUrl\":\"file:///android_asset/task.html?token=\"}");
        tap(R.id.tvTask);
        assertTrue(host.screen(), host.top() instanceof PublicWebViewActivity && shows("任务中心"));
        WebView web = host.top().findViewById(R.id.common_webview);
        assertEquals("file:///android_asset/task.html?token=session-30381", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Shared wallet reply: coin 35.5, masterIncome 8 and masterHotIncome 5.5 drive the expected
     * "35.5撩币", "8撩币" and a transfer of "5.5".
     */
    private static final String WALLET = "{\"diamonds\":120,\"coin\":\"35.5\",\"money\":\"10\",\"masterIncome\":\"8\","
            + "\"masterHotIncome\":\"5.5\",\"masterCoolIncome\":\"2.5\",\"extractMony\":\"0\"}";

    @Test
    public void j39_theWalletShowsWalletGetAndTheTransferSendsToTransfer() throws Exception {
        backend.put("api/user/wallet", ok(WALLET));
        backend.put("api/invitation/transfer", OK);
        openMe("30391", 1, null);
        tap(R.id.tvMoney);
        assertTrue(host.top() instanceof MyWalletActivity);
        assertTrue(host.screen(), shows("120") && shows("35.5撩币") && shows("8撩币"));

        tap(R.id.tvAcceptDetail);
        assertTrue(host.screen(), shows("5.5撩币") && shows("2.5撩币"));
        // Only the coin value contains "35.5", so the replacement changes coin alone and the
        // reload is expected to show "41撩币".
        backend.put("api/user/wallet", ok(WALLET.replace("35.5", "41")));
        tap("转入钱包");
        host.run(500);
        // The amount moved is the masterHotIncome value from the wallet reply.
        assertEquals("5.5", backend.last("api/invitation/transfer").field("transfer"));
        // No dialog is left after the transfer, and the wallet has reloaded with the new reply.
        assertNull(host.dialog());
        assertTrue(host.screen(), shows("41撩币"));
    }

    /** Picks January of last year in the month picker the date opens. */
    private String pickMonth() {
        // The date label opens a dialog with separate year and month pickers.
        tap(R.id.tvDate);
        // Last year is used so the picked month lies in the past; the result string is that year
        // followed by "-01".
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ((NumberPicker) host.dialog().findViewById(R.id.number_picker_year)).setValue(year);
        ((NumberPicker) host.dialog().findViewById(R.id.number_picker_month)).setValue(1);
        tap("确定");
        host.run(500);
        // The month string is built here rather than read from the screen, so it can be compared
        // with the selectDate sent.
        return year + "-01";
    }

    @Test
    public void j42_aChosenMonthReachesCoinDetailAndDiamondsDetail() throws Exception {
        backend.put("api/user/wallet", ok(WALLET));
        backend.put("api/coin/detail", ok("[{\"createTime\":\"01-05 10:00\",\"content\":\"签到奖励\",\"coin\":\"+3\"}]"));
        backend.put("api/diamonds/detail", ok("[{\"createTime\":\"01-06 11:00\",\"content\":\"送礼物\",\"type\":2,\"diamonds\":\"-20\"}]"));
        openMe("30421", 1, null);
        tap(R.id.tvMoney);

        tap(R.id.tvDetail);
        assertTrue(host.top() instanceof CoinDetailsActivity);
        String month = pickMonth();
        assertEquals(month, backend.last("api/coin/detail").field("selectDate"));
        // The coin value "+3" from the reply is shown with the "撩币" unit added.
        assertTrue(host.screen(), shows(month) && shows("签到奖励") && shows("+3撩币"));

        // Back on the wallet, the title bar's right region opens the diamond details.
        host.top().onBackPressed();
        host.run(300);
        tap(R.id.right_click_region_a);
        assertTrue(host.screen(), host.top() instanceof MyDiamondDetailActivity);
        // Picking again returns the same month, so both detail lists are asked for one selectDate.
        assertEquals(month, pickMonth());
        assertEquals(month, backend.last("api/diamonds/detail").field("selectDate"));
        // The diamonds value "-20" is shown with the "钻石" unit added.
        assertTrue(host.screen(), shows("送礼物") && shows("-20钻石"));
    }

    @Test
    public void j43_theInviteDataShowsAndTheDetailListsTheInvitees() throws Exception {
        backend.put("api/invitation/getUserInvitation", ok("{\"apprenticeNum\":3,\"grandsonNum\":7,\"masterIncome\":66.5,"
                + "\"newUser\":2,\"masterCommission\":10,\"content\":\"邀请好友一起赚撩币\",\"invitationUrl\":\"\",\"extract\":[]}"));
        // One invitee with a single nested one; both names and the invitee's 12.5 income are
        // expected in the detail list.
        backend.put("api/invitation/getUserInvitationInfo", ok("[{\"apprenticeUserId\":30432,\"nickname\":\"徒弟甲\","
                + "\"invitationTime\":\"2026-11-01\",\"income\":12.5,\"avatarUrl\":\"\",\"tusunCount\":1,"
                + "\"tusuns\":[{\"apprenticeUserId\":30433,\"nickname\":\"徒孙乙\",\"income\":1.5,\"avatarUrl\":\"\"}]}]"));
        openMe("30431", 2, null);
        tap(R.id.tvCallTogether);
        assertTrue(host.top() instanceof PupilActivity);
        // grandsonNum 7 and masterIncome 66.5 from the summary reply are expected as screen text.
        assertTrue(host.screen(), shows("邀请好友一起赚撩币") && shows("7") && shows("66.5"));

        tap("邀请明细");
        assertTrue(host.top() instanceof PupilDetailsActivity);
        // "没有更多了" marks the end of the one-page list.
        assertTrue(host.screen(), shows("徒弟甲") && shows("12.5撩币") && shows("徒孙乙") && shows("没有更多了"));
        // Tapping an invitee's income asks getMasterCoinDetail with that invitee's id, 30432.
        tap("12.5撩币");
        assertEquals("30432", backend.last("api/invitation/getMasterCoinDetail").field("userId"));
    }
}
