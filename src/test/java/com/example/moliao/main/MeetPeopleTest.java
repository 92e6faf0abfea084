/*
 * Drives the meet-people tab end to end: each test logs a user in through openMain, which starts
 * MainActivity and waits until it is on top, then taps on-screen text through click. Each test
 * checks both what the screen shows and what the recorded backend requests carried. j10 serves one
 * user per list endpoint and checks each tab and the follow request. j11 sets filters on
 * ScreeningActivity through drag and reads them back from the next list requests. j12 checks that
 * an empty search sends nothing, that a typed keyword goes out as where, and that the keyword
 * shows again in the history.
 */
package com.example.moliao.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.ScreeningActivity;
import com.example.moliao.activity.SearchActivity;
import com.example.moliao.backend.BackendStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The meet-people tab: its three lists, the filter and the search (J10, J11, J12). */
public class MeetPeopleTest extends AppTestBase {

    /**
     * Builds a list answer holding one user with the given id and nickname, the other fields
     * fixed; isFollow is false, so the row starts unfollowed.
     */
    private static String users(long id, String name) {
        return "{\"status\":200,\"msg\":\"\",\"data\":[{\"userId\":" + id + ",\"nickname\":\"" + name
                + "\",\"age\":23,\"avatarUrl\":\"\",\"cover\":\"\",\"dis\":\"1.2km\",\"isFollow\":false,\"online\":1}]}";
    }

    private void openMain(String userId) throws Exception {
        loginAs(userId, 1);
        MainActivity.openActivity(RuntimeEnvironment.getApplication());
        // Fails unless MainActivity is on top within 5000 ms; the further 2000 ms give the tab
        // time to load its first list.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 5000));
        host.run(2000);
    }

    private void click(String text) {
        // The failure message carries a dump of the screen, so a missing text shows what was there
        // instead; the 1000 ms run afterwards lets the tap take effect.
        assertNotNull(text + " not on screen:\n" + host.screen(), host.find(text));
        host.find(text).performClick();
        host.run(1000);
    }

    @Test
    public void j10_listsShowServerUsersAndFollowSends() throws Exception {
        // Each list endpoint serves a different nickname, so a name on screen tells which request
        // filled the page: 友一 the first tab, 荐二 推荐, 近三 附近.
        backend.put("api/user/getJiaoYouUser", users(31001, "友一"));
        backend.put("api/user/getRecommend", users(31002, "荐二"));
        backend.put("api/user/getNearbyUser", users(31003, "近三"));
        backend.put("api/follow/operation", "{\"status\":200,\"msg\":\"\",\"data\":0}");
        openMain("11001");
        assertNotNull(host.find("友一"));

        // The button is held before the tap so its text can still be read afterwards, when it no
        // longer says 关注.
        TextView follow = (TextView) host.find("关注");// in 友一's row
        click("关注");
        // 31001 is the id served for 友一, so the follow request names the row's user.
        assertEquals("31001", backend.last("api/follow/operation").field("followUserId"));
        assertEquals("", follow.getText().toString());// followed: the button now opens the chat

        click("推荐");
        assertNotNull(host.find("荐二"));
        click("附近");
        assertNotNull(host.find("近三"));
    }

    @Test
    public void j11_chosenFiltersReachTheNextListRequest() throws Exception {
        openMain("11101");
        click("筛选");
        assertTrue(host.top() instanceof ScreeningActivity);
        click("女");
        // The left thumb is dragged to the bar's middle; the app derives the beginAge of 34
        // checked below from that position.
        drag(host.top().findViewById(R.id.seekerOld));// the lower age to the middle: 34
        drag(host.top().findViewById(R.id.seekerDis));// the distance to the middle: 50 km
        ((View) host.find("确定").getParent()).performClick();
        host.run(2000);

        assertTrue(host.top() instanceof MainActivity);
        BackendStandIn.Recorded last = backend.last("api/user/getJiaoYouUser");
        assertEquals("34", last.field("beginAge"));
        // endAge is expected empty, since the upper end was not dragged.
        assertEquals("", last.field("endAge"));
        // The 女 choice goes out as gender 2.
        assertEquals("2", last.field("gender"));
        assertEquals("50", last.field("dis"));
        click("附近");
        click("筛选");// the same filters, confirmed on the nearby page
        ((View) host.find("确定").getParent()).performClick();
        host.run(2000);
        // dis is 50 again although nothing was dragged this time, so the filter screen kept the
        // earlier choice.
        assertEquals("50", backend.last("api/user/getNearbyUser").field("dis"));
    }

    /** Drags the left point of a seek bar to its middle, once the bar is drawn (Robolectric draws nothing). */
    private void drag(View bar) {
        // Draws the bar once into a bitmap of its own size, so whatever it works out while drawing
        // is in place before the touches.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // r is 15% of the bar's height, and the finger goes down at x = 2r, at three quarters of
        // the height; for a 100 px high bar that is x 30, y 75, on the left thumb.
        float r = bar.getHeight() / 10f * 1.5f, y = bar.getHeight() * 0.75f;
        // Down, move and up carry event times 0, 10 and 20 ms, so the bar sees one continuous drag
        // that ends at half its width.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2 * r, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
    }

    @Test
    public void j12_searchShowsResultsKeepsHistoryRefusesEmpty() throws Exception {
        // The search answers one user with id 31201, which the result list shows as "ID: 31201".
        backend.put("api/user/seach", "{\"status\":200,\"msg\":\"\",\"data\":[{\"id\":31201,\"nickname\":\"小美\",\"age\":21,\"gender\":2,\"avatarUrl\":\"\"}]}");
        openMain("11201");
        click("搜索");
        assertTrue(host.top() instanceof SearchActivity);

        click("搜索");// nothing typed
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        // A call count of 0 shows the empty search was stopped before any request, not sent and
        // ignored.
        assertEquals(0, backend.calls("api/user/seach").size());

        ((EditText) host.top().findViewById(R.id.etSearch)).setText("小美");
        click("搜索");
        assertEquals("小美", backend.last("api/user/seach").field("where"));
        assertNotNull(host.find("ID: 31201"));

        // Closing the search screen and opening it again from the main screen shows that the
        // history outlives the activity.
        host.top().finish();
        host.run(500);
        click("搜索");// opened again, the keyword is in the history
        assertTrue(host.top() instanceof SearchActivity);
        assertNotNull(host.find("搜索历史"));
        assertNotNull(host.find("小美"));
    }
}
