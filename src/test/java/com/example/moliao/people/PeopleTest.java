/*
 * Exercises the people screens: card swiping, the who-liked-me list, the video feed, another
 * user's profile with its guard and gift walls, and reporting. Each test logs in, registers canned
 * answers by API path, opens a screen with an optional targetId extra, and taps views by id or
 * text. It then checks both what is shown and the fields of the requests the backend recorded.
 * openProfile is the shared setup for the profile tests, and every tap goes through clickView,
 * which clears the double-tap guard and runs the host for 1.5 seconds.
 */
package com.example.moliao.people;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.GuardActivity;
import com.example.moliao.activity.GuessLikeActivity;
import com.example.moliao.activity.LikeMeActivity;
import com.example.moliao.activity.MyVipActivity;
import com.example.moliao.activity.ReportActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.activity.UserGiftBagActivity;
import com.example.moliao.activity.VideoSlipeActivity;
import com.example.moliao.backend.AppHost;
import com.example.moliao.backend.BackendStandIn.Recorded;
import com.example.moliao.widget.OpenVipDialog;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs J13-J19: guess you like, who liked me, the video feed, a profile, guard and gift walls, report. */
public class PeopleTest extends AppTestBase {

    @Test
    public void j13_likeAndDislikeSendAndDailyLimitOpensVipTip() throws Exception {
        loginAs("13001", 1);
        StringBuilder cards = new StringBuilder();
        // Builds four cards whose ids are 1310 followed by the index, 13101 to 13104, so each
        // swipe can be matched to the card that was on top.
        for (int i = 1; i <= 4; i++) {
            cards.append(i > 1 ? "," : "").append("{\"userId\":1310").append(i)
                    .append(",\"nickname\":\"卡片").append(i).append("\",\"avatarUrl\":\"\",\"statusImgs\":[]}");
        }
        backend.put("api/user/getCaiCai", "{\"status\":200,\"msg\":\"ok\",\"data\":[" + cards + "]}");
        backend.put("api/like/caiLike", OK);
        backend.put("api/like/caiDislike", OK);
        start(GuessLikeActivity.class, null);
        assertTrue(host.screen(), texts().contains("卡片1"));
        // A baseline for the fetch count, since the screen may already have asked on start.
        int fetched = backend.calls("api/user/getCaiCai").size();

        click(R.id.tvLike);
        assertEquals("13101", backend.last("api/like/caiLike").field("likeUserId"));
        // Fewer than ten cards are left: the swipe fetches more, one request only.
        assertEquals(fetched + 1, backend.calls("api/user/getCaiCai").size());
        // The dislike goes to the next card, 13102, which shows the liked card was taken off the
        // top.
        click(R.id.tvUnLike);
        assertEquals("13102", backend.last("api/like/caiDislike").field("likeUserId"));

        // From now on a like is refused with status 500 and the limit message. The third card,
        // 13103, is still sent, and the refusal opens OpenVipDialog, whose button leads to
        // MyVipActivity.
        backend.put("api/like/caiLike", "{\"status\":500,\"msg\":\"每日限制喜欢10次\"}");
        click(R.id.tvLike);
        assertEquals("13103", backend.last("api/like/caiLike").field("likeUserId"));
        assertTrue(host.screen(), host.dialog() instanceof OpenVipDialog);
        clickView(host.find("开通VIP，畅享无限喜欢"));
        assertTrue(host.screen(), host.top() instanceof MyVipActivity);
    }

    @Test
    public void j14_whoLikedMeListsThem() throws Exception {
        loginAs("14001", 2);
        backend.put("api/user/getLikeMe", "{\"status\":200,\"msg\":\"ok\",\"data\":["
                + "{\"userId\":14101,\"nickname\":\"阿杰\",\"avatarUrl\":\"\",\"gender\":1},"
                + "{\"userId\":14102,\"nickname\":\"阿明\",\"avatarUrl\":\"\",\"gender\":1}]}");
        start(GuessLikeActivity.class, null);
        // imgRight on the card screen opens the list; the first page is requested as page 1, and
        // the list carries no follow text.
        click(R.id.imgRight);
        assertTrue(host.top() instanceof LikeMeActivity);
        assertTrue(host.screen(), texts().containsAll(Arrays.asList("喜欢我的人", "阿杰", "阿明")) && !texts().contains("关注"));
        assertEquals("1", backend.last("api/user/getLikeMe").field("page"));
    }

    @Test
    public void j15_videoFeedShowsServerVideosAndLikeSends() throws Exception {
        loginAs("15001", 1);
        backend.put("api/user/getRecommendVideo", "{\"status\":200,\"msg\":\"ok\",\"data\":["
                + "{\"userId\":15101,\"nickname\":\"视频一\",\"video\":\"\",\"cover\":\"\",\"likeCount\":5,\"isLike\":false},"
                + "{\"userId\":15102,\"nickname\":\"视频二\",\"video\":\"\",\"cover\":\"\",\"likeCount\":9,\"isLike\":false}]}");
        backend.put("api/like/operation", OK);
        // The id passed as targetId is sent as the userId of the feed request.
        start(VideoSlipeActivity.class, "15101");
        assertEquals("15101", backend.last("api/user/getRecommendVideo").field("userId"));
        ViewPager2 pager = host.top().findViewById(R.id.viewPager2);
        assertEquals(2, pager.getAdapter().getItemCount());
        // The page tagged 0 must hold the first video's like count, 5. A tap on its praise icon
        // sends that user's id and raises the shown count to 6.
        View page = pager.findViewWithTag(0);
        assertTrue(host.screen(), AppHost.texts(page).contains("5"));

        clickView(page.findViewById(R.id.imgPraise));
        assertEquals("15101", backend.last("api/like/operation").field("likeUserId"));
        assertTrue(AppHost.texts(page).contains("6"));
    }

    @Test
    public void j16_profileShowsServerDataFollowAndBlockSend() throws Exception {
        openProfile("16001", "16101");
        assertTrue(host.screen(), texts().containsAll(Arrays.asList(
                "小雨", "加关注", "距你1.5km", "22岁", "爱笑的女孩", "玫瑰", "x3")));

        // tvContent acts as the follow button here: it sends the target's id, and its text turns
        // to followed.
        click(R.id.tvContent);
        assertEquals("16101", backend.last("api/follow/operation").field("followUserId"));
        assertTrue(texts().contains("已关注"));

        // Blocking goes through the menu and a confirm; afterwards either the profile is no longer
        // on top or nothing is.
        click(R.id.imgRight);
        clickView(host.find("拉黑"));
        clickView(host.find("确定"));
        assertEquals("16101", backend.last("api/black/save").field("blackUserId"));
        assertTrue(host.top() == null || !(host.top() instanceof UserDetailsActivity));

        // A viewer whose id only ends the target's (101, 16101) sees another user's page.
        openProfile("101", "16101");
        assertTrue(host.screen(), texts().contains("加关注"));
        // A hidden tvRight and a visible layoutBottom are the other-user layout.
        assertEquals(View.GONE, host.top().findViewById(R.id.tvRight).getVisibility());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.layoutBottom).getVisibility());
    }

    @Test
    public void j17_guardAndGiftWallsListServerEntries() throws Exception {
        openProfile("17001", "17101");
        backend.put("api/guard/getGuardUser", "{\"status\":200,\"msg\":\"ok\",\"data\":["
                + "{\"userId\":17201,\"nickname\":\"守护甲\",\"avatarUrl\":\"\",\"index\":0,\"intimacy\":88,\"guardDay\":3}]}");
        backend.put("api/gift/more", "{\"status\":200,\"msg\":\"ok\",\"data\":["
                + "{\"giftId\":1,\"name\":\"玫瑰\",\"image\":\"\",\"num\":3},{\"giftId\":2,\"name\":\"跑车\",\"image\":\"\",\"num\":1}]}");

        // The guard wall asks for the profile owner's entries by userId, and its title uses the
        // nickname from the homepage answer.
        click(R.id.imgGuardMore);
        assertTrue(host.top() instanceof GuardActivity);
        assertTrue(host.screen(), texts().containsAll(Arrays.asList("小雨的守护墙", "守护甲")));
        assertEquals("17101", backend.last("api/guard/getGuardUser").field("userId"));
        // Closing the guard wall and running the host returns to the profile before the gift wall
        // is opened.
        host.top().finish();
        host.run(500);

        click(R.id.tvGiftMore);
        assertTrue(host.top() instanceof UserGiftBagActivity);
        assertTrue(host.screen(), texts().containsAll(Arrays.asList("小雨的礼物墙", "玫瑰", "跑车", "x1")));
        assertEquals("17101", backend.last("api/gift/more").field("userId"));
    }

    @Test
    public void j19_reportSendsChosenReasonAndEmptyDescriptionIsRefused() throws Exception {
        openProfile("19001", "19101");
        backend.put("api/report/save", OK);
        click(R.id.imgRight);
        clickView(host.find("举报"));
        assertTrue(host.top() instanceof ReportActivity);

        clickView((View) host.find("骚扰/人身攻击").getParent());// the row takes the tap
        // With a reason chosen but an empty description, submit only toasts and sends nothing.
        click(R.id.tvSubmit);
        assertEquals("请输入举报原因描述！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("api/report/save"));

        ((EditText) host.top().findViewById(R.id.etReason)).setText("发骚扰消息");
        // Now the report carries the chosen reason, the description and the profile owner's id,
        // and the report screen closes.
        click(R.id.tvSubmit);
        Recorded report = backend.last("api/report/save");
        assertEquals("骚扰/人身攻击", report.field("reason"));
        assertEquals("发骚扰消息", report.field("reasonDetail"));
        assertEquals("19101", report.field("reportUserId"));
        assertTrue(!(host.top() instanceof ReportActivity));
    }

    /** Opens another user's profile, as the lists do, with the server's answer for it. */
    private void openProfile(String me, String target) throws Exception {
        // Registers the homepage answer with the target's id, plus OK answers for follow and
        // block, then opens the profile and checks that the request named the target.
        loginAs(me, 1);
        backend.put("api/user/homepage", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"userId\":" + target
                + ",\"nickname\":\"小雨\",\"avatarUrl\":\"\",\"gender\":2,\"age\":22,\"signature\":\"爱笑的女孩\","
                + "\"dis\":\"1.5km\",\"isFollow\":false,\"voice\":\"\","
                + "\"gifts\":[{\"giftId\":1,\"name\":\"玫瑰\",\"image\":\"\",\"num\":3}]}}");
        backend.put("api/follow/operation", OK);
        backend.put("api/black/save", OK);
        start(UserDetailsActivity.class, target);
        assertEquals(target, backend.last("api/user/homepage").field("userId"));
    }

    private void start(Class<? extends Activity> screen, String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The extra is added only when an id is given, so a null leaves the intent without it.
        if (targetId != null) intent.putExtra("targetId", targetId);
        host.start(intent);
        host.run(1500);
    }

    /**
     * Every text under the top screen's decor view.
     */
    private List<String> texts() {
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    private void click(int id) throws Exception {
        // Looks the id up on the top screen; a missing id gives null, and clickView then fails
        // with a NullPointerException.
        clickView(host.top().findViewById(id));
    }

    /** A user's tap, after the app's guard against double taps has let time pass. */
    private void clickView(View v) throws Exception {
        // Puts the last tap two delays before time zero; 1.5 seconds of host time then let the
        // screen react.
        setStatic(MyUtils.class, "lastClickTime", -MyUtils.MIN_CLICK_DELAY_TIME * 2L);
        assertTrue(v.performClick());
        host.run(1500);
    }
}
