/*
 * Checks the main screen and the prompts that follow a login. openMain logs in, waits for the
 * first-run guide, closes it with a touch, and runs past the prompts' 2 s delay. Each test's
 * canned answers decide which prompt then shows: the guide message, the daily sign-in board or the
 * greeting list. The tests click inside the prompt and check the tab shown, whether the dialog
 * closed, or the request sent.
 */
package com.example.moliao.main;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.MainActivity;

import org.junit.Test;
import java.util.Arrays;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen and the prompts it runs after login (J06, J07, J08, J09). */
public class MainTabsTest extends AppTestBase {

    /** Logs in, opens the main screen as a login does, and taps away the first-run guide. */
    private void openMain(String userId, int gender) throws Exception {
        loginAs(userId, gender);
        MainActivity.openActivity(RuntimeEnvironment.getApplication());
        // Both the main activity and the guide's button must appear within 5 s.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.find("我知道了") != null, 5000));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) is dispatched to the guide's button, rather than a
        // click.
        host.find("我知道了").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.run(3000);// the prompts start 2 s after the guide closes
    }

    @Test
    public void j06_mainShowsFourTabsAndSwitchesToMessages() throws Exception {
        // isShow true with a picture path is the answer under which the 去看看 prompt is expected
        // after the guide.
        backend.put("api/system/isGuideMsg", "{\"status\":200,\"msg\":\"\",\"data\":{\"isShow\":true,\"isGuideMsg\":\"/sdcard/guide.png\"}}");
        openMain("10601", 1);
        assertTrue(host.texts(host.top().getWindow().getDecorView()).containsAll(Arrays.asList("交友", "陌撩", "动态", "消息", "我的")));
        ViewPager pager = host.top().findViewById(R.id.viewPager);
        // The main screen opens on the TAB_MOLIAO page.
        assertEquals(MainActivity.TAB_MOLIAO, pager.getCurrentItem());

        host.find("去看看").performClick();// the "more girls" prompt posts RESULT_TO_MESSAGE
        host.run(500);
        assertEquals(MainActivity.TAB_MESSAGE, pager.getCurrentItem());
        assertFalse(host.screen().contains("交友"));// the meet-people page is no longer shown
    }

    @Test
    public void j07_signInClaimsTheDay() throws Exception {
        backend.put("signin/v2Get", "{\"status\":200,\"msg\":\"\",\"data\":{\"isSign\":false,\"signins\":["
                + "{\"day\":\"第1天\",\"num\":8,\"name\":\"金币\",\"img\":\"\",\"isSignin\":true},"
                + "{\"day\":\"第2天\",\"num\":12,\"name\":\"金币\",\"img\":\"\",\"isSignin\":false}]}}");
        backend.put("signin/v2Go", "{\"status\":200,\"msg\":\"\",\"data\":null}");
        openMain("10701", 2);
        Dialog board = host.dialog();
        List<String> texts = host.texts(board.getWindow().getDecorView());
        // Each day shows its label and × with its amount, and 已签 where isSignin is true.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("每日签到", "第1天", "×8", "已签", "第2天", "×12", "立即签到")));

        host.find("立即签到").performClick();
        // The wait ends once the board has closed after v2Go, or after 3 s.
        host.runUntil(() -> !board.isShowing(), 3000);
        assertNotNull(backend.last("signin/v2Go"));
        assertFalse(board.isShowing());
    }

    @Test
    public void j08_greetingCheckedUsersSendsSayHello() throws Exception {
        backend.put("api/user/getSayHelloUser", "{\"status\":200,\"msg\":\"\",\"data\":["
                + "{\"userId\":20801,\"nickname\":\"阿花\",\"avatarUrl\":\"\"},"
                + "{\"userId\":20802,\"nickname\":\"阿草\",\"avatarUrl\":\"\"},"
                + "{\"userId\":20803,\"nickname\":\"阿木\",\"avatarUrl\":\"\"}]}");
        backend.put("api/user/sayHello", "{\"status\":200,\"msg\":\"\",\"data\":null}");
        openMain("10801", 1);
        Dialog fate = host.dialog();
        assertTrue(host.texts(fate.getWindow().getDecorView()).containsAll(Arrays.asList("阿花", "阿草", "阿木")));

        ((View) host.find("阿草").getParent()).findViewById(R.id.cbSelect).performClick();// unchecks her
        host.find("一键打招呼").performClick();
        host.runUntil(() -> !fate.isShowing(), 3000);
        // The users start checked, so with the middle one unchecked the request lists the first
        // and third as a JSON array of id strings.
        assertEquals("[\"20801\",\"20803\"]", backend.last("api/user/sayHello").field("userIdstr"));
        assertFalse(fate.isShowing());
    }

    @Test
    public void j09_dailyPromptShowsOnceADay() throws Exception {
        backend.put("api/system/isGuideMsg", "{\"status\":200,\"msg\":\"\",\"data\":{\"isShow\":true,\"isGuideMsg\":\"/sdcard/guide.png\"}}");
        openMain("10901", 1);
        host.find("关闭").performClick();// closes today's "more girls" prompt
        // Closing the prompt makes no further isGuideMsg call.
        assertEquals(1, backend.calls("api/system/isGuideMsg").size());

        host.top().finish();// the app is opened again the same day
        host.run(500);
        MainActivity.openActivity(RuntimeEnvironment.getApplication());
        host.runUntil(() -> host.top() instanceof MainActivity, 5000);
        host.run(3000);
        // On the second opening, signin/v2Get runs again, while isGuideMsg stays at one call and
        // no 去看看 prompt shows, so that prompt appears only once a day.
        assertEquals(2, backend.calls("signin/v2Get").size());// the prompts ran again
        assertEquals(1, backend.calls("api/system/isGuideMsg").size());
        assertNull(host.find("去看看"));
    }
}
