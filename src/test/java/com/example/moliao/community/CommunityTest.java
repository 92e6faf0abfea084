/*
 * Drives the community screens through their server calls. Each test logs a user in, puts canned
 * answers for the status endpoints on the shared backend, opens a screen, taps as a user would,
 * and then checks both what is shown and which fields the app sent. openCommunity reaches the feed
 * through the main screen, and pageTexts reads one of the feed's four child pages. sent waits for
 * a request before reading it, so assertions do not race the app's background calls. The
 * picture-release test plays the gallery's part by handing the release screen a chosen photo as an
 * activity result.
 */
package com.example.moliao.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.CommunityDetailActivity;
import com.example.moliao.activity.CommunityPraiseActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.MyStatusActivity;
import com.example.moliao.activity.ReleaseNewsActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.backend.AppHost;
import com.example.moliao.backend.BackendStandIn;
import com.example.moliao.fragment.CommunityFragment;
import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.bean.MediaBean;
import com.vd.mediaz.util.MediaManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTestBase {

    /** A page of posts; the first one is by author, with id statusId. */
    private static String posts(String author, int statusId, String... contents) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            // Post i gets id statusId + i, and every post carries the same author id, written
            // unquoted, so it must be numeric. For example, posts("4514", 454, "a", "b") yields
            // ids 454 and 455 by user 4514, named 作者0 and 作者1, each with three likes not yet liked
            // by the user.
            sb.append(i == 0 ? "" : ",").append("{\"userStatusId\":").append(statusId + i)
                    .append(",\"userId\":").append(author).append(",\"nickname\":\"作者").append(i)
                    .append("\",\"avatarUrl\":\"\",\"content\":\"").append(contents[i])
                    .append("\",\"likeNum\":3,\"isLike\":false,\"imgs\":[]}");
        }
        return "{\"status\":200,\"msg\":\"ok\",\"data\":[" + sb + "]}";
    }

    /** The main screen on its community tab, whose four pages have loaded. */
    private CommunityFragment openCommunity() throws Exception {
        MainActivity.openActivity(RuntimeEnvironment.getApplication());
        host.run(1500);
        // The tab is tapped only after the main screen has had 1.5 s to build its pages.
        tap("动态");
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) return (CommunityFragment) f;
        }
        // No fragment of the activity was a CommunityFragment, so the screen dump becomes the
        // failure message.
        throw new AssertionError(host.screen());
    }

    private List<String> pageTexts(CommunityFragment community, int page) {
        // Page indexes follow the order of the child fragments; the feed test shows that 0 to 3
        // are nearby, friends, quality and newest.
        return AppHost.texts(community.getChildFragmentManager().getFragments().get(page).getView());
    }

    private void leaveGallery() {
        // Finishing the gallery without a result leaves the caller with nothing chosen; 300 ms
        // lets the screen below resume.
        assertTrue(host.screen(), host.top() instanceof ChooseActivity);
        host.top().finish();
        host.run(300);
    }

    private View view(int id) {
        return host.top().findViewById(id);
    }

    /** The latest request to path, once the server has it. */
    private BackendStandIn.Recorded sent(String path) throws Exception {
        // Waits at most 3 s; if the request never arrives, last's result is still returned, so the
        // caller's field check is what fails.
        host.runUntil(() -> backend.last(path) != null, 3000);
        return backend.last(path);
    }

    @Test
    public void j45_feedPagesListServerPostsAndLikeSendsStatusLike() throws Exception {
        loginAs("4501", 1);
        backend.put("api/status/nearbyStatus", posts("4511", 451, "附近的动态"));
        backend.put("api/status/friendStatus", posts("4512", 452, "好友的动态"));
        backend.put("api/status/qualityStatus", posts("4513", 453, "优质的动态"));
        // The newest page gets two posts, so the test can see more than the first post of a page.
        backend.put("api/status/newGet", posts("4514", 454, "最新的动态", "第二条"));
        backend.put("api/status/like", OK);
        CommunityFragment community = openCommunity();
        String[] expected = {"附近的动态", "好友的动态", "优质的动态", "最新的动态"};
        // The newest page is the one awaited; once it shows, all four pages are checked in one
        // pass.
        host.runUntil(() -> pageTexts(community, 3).contains("最新的动态"), 3000);
        for (int page = 0; page < 4; page++) {
            assertTrue(pageTexts(community, page).toString(), pageTexts(community, page).contains(expected[page]));
        }
        assertTrue(pageTexts(community, 3).contains("第二条"));
        // The first load of the newest feed asks for page 1.
        assertEquals("1", sent("api/status/newGet").field("page"));

        // Child page 2 is the quality feed, whose only post has id 453 and three likes.
        TextView praise = community.getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.tvPraise);
        tap(praise);
        assertEquals("453", sent("api/status/like").field("userStatusId"));
        // The like raises the shown count from 3 to 4 and marks the button selected once the
        // server has answered.
        assertTrue(host.runUntil(() -> "4".equals(praise.getText().toString()), 3000));
        assertTrue(praise.isSelected());
    }

    @Test
    public void j46_detailShowsCommentsSendsCommentAndDeletesMyPost() throws Exception {
        loginAs("4601", 2);
        // The post's author is the logged-in user 4601, the case in which the more menu is
        // expected to offer deletion.
        backend.put("api/status/newGet", posts("4601", 461, "我的动态"));
        backend.put("api/status/getStatusById", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"userStatusId\":461,"
                + "\"userId\":4601,\"nickname\":\"我自己\",\"avatarUrl\":\"\",\"age\":20,\"content\":\"我的动态\",\"imgs\":[\"\"]}}");
        backend.put("api/status/getComment", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"comments\":["
                + "{\"statusCommentId\":1,\"nickname\":\"路人甲\",\"avatarUrl\":\"\",\"content\":\"拍得真好\",\"commentTime\":\"刚刚\",\"likeNum\":0}]}}");
        backend.put("api/status/getLike", "{\"status\":200,\"msg\":\"ok\",\"data\":[]}");
        backend.put("api/status/comment", OK);
        backend.put("api/status/del", OK);
        CommunityFragment community = openCommunity();
        // Tapping the post's layoutGroup on the newest page opens its detail, which fetches the
        // post by its id.
        tap(community.getChildFragmentManager().getFragments().get(3).getView().findViewById(R.id.layoutGroup));
        assertTrue(host.screen(), host.top() instanceof CommunityDetailActivity);
        assertEquals("461", sent("api/status/getStatusById").field("userStatusId"));
        assertTrue(host.screen(), AppHost.texts(view(R.id.layoutCtrl)).contains("我自己"));

        // viewTalk opens the comments dialog filled from getComment; sending posts the typed text
        // together with the post's id.
        tap(R.id.viewTalk);
        assertTrue(host.screen(), AppHost.texts(host.dialog().getWindow().getDecorView()).contains("拍得真好"));
        ((EditText) host.dialog().findViewById(R.id.etTalkContent)).setText("第一条评论");
        tap("发送");
        assertEquals("第一条评论", sent("api/status/comment").field("content"));
        assertEquals("461", sent("api/status/comment").field("userStatusId"));
        tap("关闭");

        // More, then the delete entry, then the confirmation; the detail screen is expected to
        // close after del has been sent.
        tap(R.id.tvMore);
        tap("删除动态");
        tap("删除");
        assertEquals("461", sent("api/status/del").field("userStatusId"));
        assertTrue(host.screen(), host.runUntil(() -> !(host.top() instanceof CommunityDetailActivity), 3000));
    }

    @Test
    public void j47_postWithTextAndPictureIsReleasedAndTextAloneIsRefused() throws Exception {
        loginAs("4701", 1);
        backend.put("api/status/release", OK);
        CommunityFragment community = openCommunity();
        // The share button offers a source, and choosing the album asks for permissions before the
        // gallery opens.
        tap(community.getView().findViewById(R.id.imgShare));
        tap("从相册选择照片");
        assertTrue(host.screen(), host.answerPermissions(true));
        // Leaving the gallery with no choice still lands on the release screen.
        leaveGallery();// without a choice
        Activity release = host.top();
        assertTrue(host.screen(), release instanceof ReleaseNewsActivity);
        ((EditText) view(R.id.etWord)).setText("今天天气不错");
        tap(R.id.tvRelease);
        // Text without a picture is refused on the device: a toast, and no release request at all.
        assertEquals("暂不支持发布纯文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.calls("api/status/release").isEmpty());

        // The add tile opens the gallery again, which answers with one photo.
        RecyclerView grid = (RecyclerView) view(R.id.recyclerView);
        // The last cell of the picture grid is the add tile; its imgPortrait opens the source
        // choice again.
        tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imgPortrait));
        tap("照片");
        // Only the file's name is checked in the request, so three bytes of content are enough.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p4701.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<MediaBean> chosen = new ArrayList<>();
        chosen.add(new MediaBean(photo.getPath(), MediaBean.TYPE_PICTURE));
        leaveGallery();
        // The gallery's answer is delivered by hand as an activity result under
        // MediaManager.REQUEST_SELECT_CODE, with the chosen list in the mediaBuilder extra.
        shadowOf(release).receiveResult(new Intent(release, ChooseActivity.class), MediaManager.REQUEST_SELECT_CODE,
                new Intent().putExtra("mediaBuilder", (Serializable) chosen));
        host.run(300);
        tap(R.id.tvRelease);
        assertEquals("今天天气不错", sent("api/status/release").field("content"));
        // The file is sent by its name, and a post with a picture goes out with type 1.
        assertEquals("p4701.jpg", sent("api/status/release").field("mediaFile"));
        assertEquals("1", sent("api/status/release").field("type"));
        assertTrue(host.screen(), host.runUntil(() -> !(host.top() instanceof ReleaseNewsActivity), 3000));
    }

    @Test
    public void j48_likesOnMyPostsAreListed() throws Exception {
        loginAs("4801", 1);
        // One like on my post, with the liker's name and a relative time that the list shows as
        // sent.
        backend.put("api/status/getLikeMeStatus", "{\"status\":200,\"msg\":\"ok\",\"data\":["
                + "{\"userStatusId\":481,\"nickname\":\"点赞的人\",\"avatarUrl\":\"\",\"cover\":\"\",\"likeTime\":\"5分钟前\"}]}");
        CommunityFragment community = openCommunity();
        tap(community.getView().findViewById(R.id.imgPraise));
        assertTrue(host.screen(), host.top() instanceof CommunityPraiseActivity);
        // The list fills only after its request returns; waiting on the liker's name avoids
        // checking an empty list.
        host.runUntil(() -> AppHost.texts(view(R.id.recyclerViewz)).contains("点赞的人"), 3000);
        List<String> texts = AppHost.texts(view(R.id.recyclerViewz));
        assertTrue(texts.toString(), texts.contains("点赞的人") && texts.contains("5分钟前"));
    }

    @Test
    public void j49_oneUsersPostsAreListed() throws Exception {
        loginAs("4901", 1);
        backend.put("api/status/getStatusByUserId", posts("4902", 491, "她的第一条", "她的第二条"));
        backend.put("api/user/homepage", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"userId\":4902,"
                + "\"nickname\":\"小雨\",\"avatarUrl\":\"\",\"gender\":2,\"age\":22,\"isFollow\":false,\"voice\":\"\"}}");
        // The profile is opened directly for user 4902; its homepage answer supplies the nickname
        // that titles the posts list.
        host.start(new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("targetId", "4902"));
        host.run(1500);
        // imgStatusMore opens that user's post list, which requests posts by the profile's userId.
        tap(R.id.imgStatusMore);
        assertTrue(host.screen(), host.top() instanceof MyStatusActivity);
        assertEquals("4902", sent("api/status/getStatusByUserId").field("userId"));
        host.runUntil(() -> AppHost.texts(view(R.id.recyclerViewz)).contains("她的第二条"), 3000);
        List<String> texts = AppHost.texts(host.top().getWindow().getDecorView());
        // The title, the nickname followed by 的动态, is read from the whole window because it sits
        // outside the list.
        assertTrue(texts.toString(), texts.contains("小雨的动态") && texts.contains("她的第一条") && texts.contains("她的第二条"));
    }
}
