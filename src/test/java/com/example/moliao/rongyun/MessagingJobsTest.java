/*
 * Checks the chat screens built on the Rong IM kit: the conversation list with its friends pager,
 * sending text in a private chat, and the three system inboxes. Messages are put into the kit
 * locally with RongIM.sendMessage before any screen opens, while server replies are stubbed
 * through backend and read back by path and field. Inboxes are opened the way the kit routes a
 * SYSTEM conversation, and the targetId decides which inbox activity ends up on top. The static
 * helpers conversationRows and first search the view tree depth first, so their result depends on
 * child order.
 */
package com.example.moliao.rongyun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.SystemEachActivity;
import com.example.moliao.activity.SystemMsgActivity;
import com.example.moliao.activity.SystemOfficeActivity;
import com.example.moliao.widget.PublicHelpDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.*;

/** The chat jobs: conversation and friends lists (J50), private chat (J51), notice inboxes (J52). */
public class MessagingJobsTest extends AppTestBase {

    @Test
    public void j50_conversationListStripAndFriendsListShowTheirRows() throws Exception {
        backend.put("api/msg/send", OK);
        // Three lists feed the chats page: the online user 50002 gets a row badge, the liked user
        // fills the strip, and the friend list answers with a user whose online value is 2.
        backend.put("api/user/getUserOnline", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"userId\":50002,\"nickname\":\"小红\",\"avatarUrl\":\"\",\"online\":1}]}");
        backend.put("api/user/getYouLike", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"userId\":50004,\"nickname\":\"莉莉\",\"avatarUrl\":\"\",\"online\":1}]}");
        backend.put("api/friend/get", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"userId\":50003,\"nickname\":\"阿明\",\"avatarUrl\":\"\",\"online\":2}]}");
        loginAs("50001", 1);
        // Oldest first: the announcement "3" (SYSTEM), "4", "3" (PRIVATE), so "4" sits just before a "3".
        RongIM.getInstance().sendMessage(Message.obtain("3", Conversation.ConversationType.SYSTEM, new InformationNotificationMessage()), null, null, null);
        // Running the host between sends gives each message a later time than the one before,
        // which fixes the order the list is checked against.
        host.run(50);
        RongIM.getInstance().sendMessage(Message.obtain("4", Conversation.ConversationType.PRIVATE, new InformationNotificationMessage()), null, null, null);
        host.run(50);
        RongIM.getInstance().sendMessage(Message.obtain("3", Conversation.ConversationType.PRIVATE, new InformationNotificationMessage()), null, null, null);
        // The text message to 50002 is the newest, yet the list is still expected to start with
        // the two target-3 conversations.
        RongIM.getInstance().sendMessage(Message.obtain("50002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), null, null, null);
        MainActivity.openActivity(RuntimeEnvironment.getApplication());
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 5000));
        tap("消息");
        waitFor(() -> host.screen().contains("小红") && host.screen().contains("莉莉"));
        // Rows are read from the adapter rather than the screen text, because target ids are not
        // drawn as text.
        List<String> rows = conversationRows(host.top().getWindow().getDecorView());
        assertFalse(rows.toString(), rows.contains("4"));// conversation 4 is never shown
        assertEquals(rows.toString(), Arrays.asList("3", "3"), rows.subList(0, 2));// the announcements first

        // The row of MyPrivateConversationProvider, with the peer's name and online state from the server.
        View item = (View) host.find("小红").getParent().getParent().getParent();
        assertTrue(host.texts(item).containsAll(Arrays.asList("小红", "在吗")));
        assertEquals(View.VISIBLE, item.findViewById(R.id.tvOnline).getVisibility());// online badge
        // The strip's title and the liked user's name are expected next to each other in the
        // screen text.
        assertTrue(host.screen(), host.screen().contains("猜你喜欢, 莉莉"));// the strip above the list

        // The friends tab is found as a sibling under the parent of the "聊天" label.
        tap(((View) host.find("聊天").getParent()).findViewById(R.id.tvFriend));// 好友
        // The pager scrolls smoothly, a step each frame: draw frames as the system does.
        View window = host.top().getWindow().getDecorView();
        // One bitmap the size of the window is made once and reused for every frame drawn below.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Each poll draws one frame before reading the text, so the pager advances a step per
        // check until the friend's name shows.
        waitFor(() -> {
            window.draw(frame);
            return host.screen().contains("阿明");
        });
        assertFalse(host.screen().contains("小红"));// the chats page is no longer shown
        // The friends page asks the server for its first page, so page is "1".
        assertEquals("1", backend.last("api/friend/get").field("page"));
    }

    @Test
    public void j51_sendingATextAsksTheServerAndARefusalKeepsItOut() throws Exception {
        backend.put("api/msg/send", OK);
        loginAs("51001", 2);
        ConversationActivity.openActivity(RuntimeEnvironment.getApplication(), "51002", "阿杰");
        assertTrue(host.runUntil(() -> host.top() instanceof ConversationActivity, 5000));
        send("你好");
        // The sent text is expected on screen once the server has accepted it.
        waitFor(() -> host.find("你好") != null);
        // intimacyUserId is the peer of this chat and type is "1" for a text message.
        assertEquals("51002", backend.last("api/msg/send").field("intimacyUserId"));
        assertEquals("1", backend.last("api/msg/send").field("type"));
        assertEquals(R.id.rc_text, host.find("你好").getId());// drawn by MyMessageProvider

        // The same path now refuses with status 10009, so the next text must not be shown.
        backend.put("api/msg/send", "{\"status\":10009,\"msg\":\"余额不足\",\"data\":null}");
        send("再见");
        waitFor(() -> host.dialog() instanceof PublicHelpDialog);// the no-money prompt, 1 s after the refusal
        // Two requests: the second one was sent but refused, and that is why "再见" is absent.
        assertEquals(2, backend.calls("api/msg/send").size());
        assertNull(host.screen(), host.find("再见"));
    }

    @Test
    public void j52_inboxesListTheServersNoticesAndInteractionsClear() throws Exception {
        backend.put("api/notice/system", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"noticeTime\":\"05-01 10:00\",\"content\":\"你的头像已通过审核\"}]}");
        backend.put("api/notice/official", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"noticeTime\":\"05-02 10:00\",\"content\":\"五一活动开始啦\",\"title\":\"活动\",\"h5Url\":\"\"}]}");
        // The interaction item of type 5 is expected to render as "评论了你的社区动态" with two spaces and
        // then its time.
        backend.put("api/notice/interactionMsg", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"id\":7,\"interactionUserId\":52002,\"type\":5,\"nickname\":\"小雪\",\"avatarUrl\":\"\",\"content\":\"拍得真好\",\"cover\":\"\",\"video\":\"\",\"interactionTime\":\"05-03\"}]}");
        backend.put("api/notice/clear", OK);
        loginAs("52001", 1);
        // Target ids "1", "2" and "3" lead to the system, official and interaction inboxes in that
        // order.
        openInbox("1", SystemMsgActivity.class);
        assertShows("系统通知", "05-01 10:00", "你的头像已通过审核");
        openInbox("2", SystemOfficeActivity.class);
        assertShows("05-02 10:00", "五一活动开始啦");
        openInbox("3", SystemEachActivity.class);
        assertShows("小雪", "拍得真好", "评论了你的社区动态  05-03");

        // The reply is emptied before clearing, so the reload after the clear returns no items and
        // the empty label shows.
        backend.put("api/notice/interactionMsg", "{\"status\":200,\"msg\":\"ok\",\"data\":[]}");
        tap(R.id.right_click_region_a);// 清空
        tap("确定");
        // Waits for both conditions, so a stale row left next to the empty label would fail.
        waitFor(() -> host.find("小雪") == null && host.find("暂无消息内容") != null);
        assertNotNull(backend.last("api/notice/clear"));
    }

    /** A system conversation opens as the kit routes it: through ConversationActivity. */
    private void openInbox(String targetId, Class<?> inbox) throws Exception {
        // A null bundle is passed, so the kit routes on the conversation type and targetId alone.
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.SYSTEM, targetId, null);
        // isInstance is used because the expected inbox arrives as a Class<?>.
        assertTrue(host.runUntil(() -> inbox.isInstance(host.top()), 5000));
    }

    private void assertShows(String... texts) throws Exception {
        // containsAll checks presence only: order and repeats in the screen are not compared.
        List<String> wanted = Arrays.asList(texts);
        waitFor(() -> host.texts(host.top().getWindow().getDecorView()).containsAll(wanted));
    }

    private void send(String text) {
        // The text goes into the first EditText found depth first in the top window, and "发送" is
        // then tapped by its label.
        first(host.top().getWindow().getDecorView(), EditText.class).setText(text);
        tap("发送");
    }

    /** The target ids of the conversation list's rows, in order. */
    private static List<String> conversationRows(View v) {
        // The first RecyclerView whose adapter is a ConversationListAdapter answers the search,
        // and nested lists are not looked at further.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ConversationListAdapter) {
            ConversationListAdapter adapter = (ConversationListAdapter) ((RecyclerView) v).getAdapter();
            List<String> rows = new ArrayList<>();
            // Each row's target id comes from the item's mCore conversation, in adapter order.
            for (int i = 0; i < adapter.getItemCount(); i++) rows.add(adapter.getItem(i).mCore.getTargetId());
            return rows;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                List<String> rows = conversationRows(((ViewGroup) v).getChildAt(i));
                // A non-null result from a child stops the search, so an earlier sibling's list
                // wins.
                if (rows != null) return rows;
            }
        }
        // Null means this subtree holds no conversation list, so the caller's loop goes on to the
        // next child.
        return null;
    }

    /**
     * Returns v itself when it matches; otherwise it returns the first match found depth first
     * among its children, or null if there is none.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
