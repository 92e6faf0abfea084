/*
 * Drives four call flows from end to end: a paid outgoing call, an answered incoming call with its
 * rating, video matching, and a paid invitation. Each test sets canned server replies with
 * backend.put, logs in, opens a screen and taps texts or ids. It then checks the recorded requests
 * by path and field, and checks which activity or dialog is on top. Timed steps such as the rating
 * dialog or the top-up prompt are reached through host.runUntil or waitFor, which keep the host
 * running until a condition holds. Call state is read back from RongCallClient, whose session is
 * expected to be null after a hang-up or a refusal.
 */
package com.example.moliao.rongyun;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.CallVideoActivity;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.activity.VideoMatchActivity;
import com.example.moliao.rongyun.sendIntercept.MySingleCallActivity;
import com.example.moliao.widget.EncounterDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallClient;

import static org.junit.Assert.*;

/** The call jobs: a paid call (J53), the rating after it (J54), video match (J55), the invitation (J56). */
public class CallJobsTest extends AppTestBase {

    @Test
    public void j53_callFromAProfileAsksTheServerAndHangingUpCloses() throws Exception {
        // The homepage reply describes user 53002, the same id the profile screen is started with
        // below, so the call targets that user.
        backend.put("api/user/homepage", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"userId\":53002,\"nickname\":\"小雨\",\"avatarUrl\":\"\",\"gender\":2,\"age\":22}}");
        backend.put("api/msg/send", OK);
        backend.put("api/home/closeConversation", OK);
        loginAs("53001", 1);
        host.start(new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("targetId", "53002"));
        // Lets the profile request finish before the call button is tapped.
        host.run(1000);
        tap(R.id.tvCall);
        // The call button opens a choice, and picking the video entry is what leads to the call
        // screen.
        tap("视频通话");
        assertTrue(host.runUntil(() -> host.top() instanceof MySingleCallActivity, 5000));
        // The call screen only appears after api/msg/send is asked: intimacyUserId carries the
        // callee and type is "3" for the video call chosen here.
        assertEquals("53002", backend.last("api/msg/send").field("intimacyUserId"));
        assertEquals("3", backend.last("api/msg/send").field("type"));
        // Passing host.screen() as the message dumps the visible text if the waiting label is
        // missing.
        assertNotNull(host.screen(), host.find("正在等待对方接听…"));

        // Hanging up must post closeConversation, end the call session and return to the profile
        // that started the call.
        tap("挂断");
        waitFor(() -> backend.last("api/home/closeConversation") != null);
        assertNull(RongCallClient.getInstance().getCallSession());
        assertTrue(host.screen(), host.top() instanceof UserDetailsActivity);
    }

    @Test
    public void j54_answeredVideoCallEndsWithTheRating() throws Exception {
        backend.put("api/msg/call", OK);
        backend.put("api/home/closeConversation", OK);
        // The two tags carry ids 3 and 7, so picking "声音好听" later is expected to save as "[7]".
        backend.put("api/encounter/get", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"name\":\"颜值高\",\"encounterId\":3},{\"name\":\"声音好听\",\"encounterId\":7}]}");
        backend.put("api/encounter/save", OK);
        loginAs("54001", 1);
        // The conversation with 54002 is opened first, and the incoming video call is then
        // simulated from that same peer.
        ConversationActivity.openActivity(RuntimeEnvironment.getApplication(), "54002", "小美");
        assertTrue(host.runUntil(() -> host.top() instanceof ConversationActivity, 5000));
        RongCallKit.receiveSingleCall(RuntimeEnvironment.getApplication(), "54002", RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        assertTrue(host.runUntil(() -> host.top() instanceof MySingleCallActivity, 5000));
        assertNotNull(host.screen(), host.find("邀请你视频通话"));

        // Answering reports the call: callUserId is the caller 54002 and answerUserId is the
        // logged-in 54001.
        tap("接听");
        waitFor(() -> backend.last("api/msg/call") != null);
        assertEquals("3", backend.last("api/msg/call").field("type"));
        assertEquals("54002", backend.last("api/msg/call").field("callUserId"));
        assertEquals("54001", backend.last("api/msg/call").field("answerUserId"));
        // Hanging up an answered call is what brings up the rating dialog, and waitFor keeps the
        // host running until it appears.
        tap("挂断");
        waitFor(() -> host.dialog() instanceof EncounterDialog);// 2 s after the call ends
        tap("声音好听");
        tap("提交");
        waitFor(() -> backend.last("api/encounter/save") != null);
        // The save carries only the chosen tag's id, and userId is the peer rated rather than the
        // logged-in user.
        assertEquals("[7]", backend.last("api/encounter/save").field("encounterIds"));
        assertEquals("54002", backend.last("api/encounter/save").field("userId"));
    }

    @Test
    public void j55_videoMatchAsksTheServerAndA506ShowsTheTopUp() throws Exception {
        backend.put("api/home/match", OK);
        backend.put("api/home/matchClose", OK);
        // This test logs in with gender 2, unlike the other tests in this class.
        loginAs("55001", 2);
        MainActivity.openActivity(RuntimeEnvironment.getApplication());
        // Waits for the main screen and its guide button together, since the guide is shown over
        // the main screen.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.find("我知道了") != null, 5000));
        long now = SystemClock.uptimeMillis();
        // The guide is closed with a single raw ACTION_DOWN at 10,10 inside the button; no
        // ACTION_UP follows.
        host.find("我知道了").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));// the guide
        host.run(3000);
        tap("视频速配");
        assertTrue(host.runUntil(() -> host.top() instanceof VideoMatchActivity, 5000));
        tap("开始匹配");
        // The rules only ask for consent on first use, so this tap comes straight after "开始匹配".
        tap("同意并开始");// the rules, on first use
        waitFor(() -> backend.last("api/home/match") != null);
        // While matching runs, the waiting text replaces the start button.
        assertTrue(host.screen(), host.screen().contains("正在为你匹配有缘人…"));
        assertFalse(host.screen().contains("开始匹配"));

        tap(R.id.imgReturn);// stops matching
        waitFor(() -> backend.last("api/home/matchClose") != null);
        // The same path now answers status 506, so the second attempt has to end in the top-up
        // prompt.
        backend.put("api/home/match", "{\"status\":506,\"msg\":\"钻石不足\",\"data\":null}");
        tap("开始匹配");
        waitFor(this::noMoneyPrompt);
        // Exactly two requests, one for each "开始匹配", so the refused attempt was not repeated.
        assertEquals(2, backend.calls("api/home/match").size());
        assertFalse(host.screen().contains("正在为你匹配有缘人…"));
    }

    @Test
    public void j56_invitationAnswersOnlyAfterPayment() throws Exception {
        backend.put("api/home/closeConversation", OK);
        loginAs("56001", 1);
        // A conversation screen is opened only to supply host.top() as the context that starts the
        // invitation screen.
        ConversationActivity.openActivity(RuntimeEnvironment.getApplication(), "56003", "");
        assertTrue(host.runUntil(() -> host.top() instanceof ConversationActivity, 5000));
        CallVideoActivity.openActivity(host.top(), "56002", "小美", "", "", "");
        assertTrue(host.runUntil(() -> host.top() instanceof CallVideoActivity, 5000));
        assertTrue(host.screen(), host.screen().contains("小美"));

        // Answering before payment must show the top-up prompt and start no call session.
        tap(R.id.imgHandup);
        waitFor(this::noMoneyPrompt);
        assertNull(RongCallClient.getInstance().getCallSession());
        host.dialog().dismiss();

        // Posting the string "PAY_SUCESS" on the default EventBus marks payment as done, after
        // which the same answer tap places a call to 56002.
        EventBus.getDefault().post("PAY_SUCESS");
        tap(R.id.imgHandup);
        assertTrue(host.runUntil(() -> host.top() instanceof MySingleCallActivity, 5000));
        assertEquals("56002", RongCallClient.getInstance().getCallSession().getTargetId());
        assertNotNull(host.find("正在等待对方接听…"));
    }

    /**
     * True only when a dialog is up and its decor view holds the "去充值" text; both the match and
     * the invitation tests wait on it.
     */
    private boolean noMoneyPrompt() {
        return host.dialog() != null && host.texts(host.dialog().getWindow().getDecorView()).contains("去充值");
    }
}
