/*
 * Exercises the 我的 tab and the screens it opens. openMyTab logs in, serves api/user/main from the
 * MAIN template, starts MainActivity, switches to the tab and waits until MyFragment shows the
 * nickname; each test then taps into one screen. The helpers row and fragmentView reach views
 * inside lists and tabbed screens. Assertions read the texts on screen and the requests the
 * backend recorded, with their fields and headers. Each response body is put on the backend before
 * the tap that leads to its request.
 */
package com.example.moliao.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.AppTestBase;
import com.example.moliao.R;
import com.example.moliao.activity.AudioRecordActivity;
import com.example.moliao.activity.EditNickNameActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.MyEditActivity;
import com.example.moliao.activity.MyFansActivity;
import com.example.moliao.activity.MyFollowActivity;
import com.example.moliao.activity.MyGiftBagActivity;
import com.example.moliao.activity.MyGuardActivity;
import com.example.moliao.activity.MyWalletActivity;
import com.example.moliao.activity.SettingActivity;
import com.example.moliao.activity.SettingFeeActivity;
import com.example.moliao.activity.VideoMatchActivity;
import com.example.moliao.activity.WealthCharmActivity;
import com.example.moliao.backend.AppHost;
import com.example.moliao.backend.BackendStandIn;
import com.example.moliao.fragment.CharmFragment;
import com.example.moliao.fragment.MyDaojuBagFragment;
import com.example.moliao.fragment.MyFragment;
import com.example.moliao.fragment.MyGiftBagFragment;
import com.example.moliao.fragment.MyGuardFragment;
import com.example.moliao.fragment.MyGuardMeFragment;
import com.example.moliao.fragment.WealthFragment;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.utils.CacheCleanManager;
import com.example.moliao.utils.VideoCacheName;
import com.example.moliao.widget.FeePickerDialog;
import com.example.moliao.widget.GuardDialog2;
import com.google.gson.Gson;
import com.vd.mediaz.audioz.Audioz;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" tab and the profile/settings screens it opens (jobs J20-J28). */
public class MeJobsTest extends AppTestBase {
    /**
     * Template for the api/user/main answer, filled by String.format with the user id (unquoted
     * %s, so it stays a JSON number), the nickname and the gender. followCount 7, fansCount 9,
     * wealthLevel 3, charmLevel 4 and realnameAuth are what j20 finds as 7, 9, LV3, LV4 and 已实名;
     * j23 finds the counts again in 关注(7) and 粉丝(9).
     */
    private static final String MAIN = "{\"status\":200,\"msg\":\"ok\",\"data\":{\"userId\":%s,\"nickname\":\"%s\","
            + "\"gender\":%d,\"birth\":\"1998-03-08\",\"signature\":\"你好\",\"followCount\":7,\"fansCount\":9,"
            + "\"wealthLevel\":3,\"charmLevel\":4,\"realnameAuth\":true,\"isRealPeople\":true,\"taskUrl\":\"\","
            + "\"contact\":{\"userInfo\":{\"height\":\"170cm\"}},\"label\":[],\"userLabels\":[],"
            + "\"heartType\":[{\"typeId\":1,\"name\":\"温柔\"}],\"userHeartType\":[]}}";

    /** The list row holding this view: a tap on a row's text lands on the row. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop has stopped at the direct child of the RecyclerView, the row's item view, which
        // j25 taps.
        return view;
    }

    /** The view of the top activity's fragment of this class. */
    private View fragmentView(Class<? extends Fragment> cls) {
        // Looks only at the fragments held by the top activity's support fragment manager and
        // returns the view of the first one of the class, which is null while that fragment has no
        // view.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        // The screen dump in the message shows which screen was open instead.
        throw new AssertionError("no " + cls.getSimpleName() + " on " + host.screen());
    }

    /** Logs in and opens the main screen on its "我的" tab; returns the tab's view. */
    private View openMyTab(String userId, String nickname, int gender) throws Exception {
        loginAs(userId, gender);
        // The main answer is put before the activity starts, so the tab's first request finds it.
        backend.put("api/user/main", String.format(MAIN, userId, nickname, gender));
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(500);
        host.find("我的").performClick();
        // A one-element array lets the lambda below record the fragment it finds, since a lambda
        // cannot assign a local variable.
        final Fragment[] my = new Fragment[1];
        // The wait ends once MyFragment has a view whose texts include the nickname, that is, once
        // the api/user/main answer is shown on the tab.
        host.runUntil(() -> {
            for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFragment && f.getView() != null) my[0] = f;
            }
            return my[0] != null && AppHost.texts(my[0].getView()).contains(nickname);
        }, 5000);
        return my[0].getView();
    }

    @Test
    public void j20_myTabShowsMyMainAndOpensTheWallet() throws Exception {
        View tab = openMyTab("20001", "小陌二十", 1);
        List<String> texts = AppHost.texts(tab);
        // ID:20001 shows the id printed straight after "ID:" with no space, and 7 and 9 are MAIN's
        // follow and fan counts.
        assertTrue(texts.toString(), texts.containsAll(asList("小陌二十", "ID:20001", "7", "9", "LV3", "LV4", "已实名")));
        assertNotNull(backend.last("api/user/main"));

        // The money field opens MyWalletActivity, and the test checks that the wallet data was
        // requested.
        tap(tab.findViewById(R.id.tvMoney));
        host.runUntil(() -> host.top() instanceof MyWalletActivity, 3000);
        assertTrue(host.screen(), host.top() instanceof MyWalletActivity);
        assertNotNull(backend.last("api/user/wallet"));
    }

    @Test
    public void j21_editedNicknameIsSentWithUpdateAndAnEmptyOneIsRefused() throws Exception {
        View tab = openMyTab("21001", "旧名字", 1);
        // The cache still holds a heart type that the fresh data no longer has.
        String main = String.format(MAIN, "21001", "旧名字", 1).replace("\"userHeartType\":[]", "\"userHeartType\":[{\"typeId\":1}]");
        // Cuts the data object out of the formatted answer, from the first {"userId up to the last
        // character, which is the outer closing brace and is left out. The object is stored as the
        // cached main data that the edit screen reads.
        LoginModel.setMainData(new Gson().fromJson(main.substring(main.indexOf("{\"userId"), main.length() - 1), MyMainEntity.DataBean.class));
        tap(tab.findViewById(R.id.imgEdit));
        Activity edit = host.top();
        assertTrue(host.screen(), edit instanceof MyEditActivity);
        // 170cm comes from contact.userInfo.height in MAIN.
        assertTrue(host.screen(), AppHost.texts(edit.getWindow().getDecorView()).containsAll(asList("旧名字", "170cm")));

        tap(edit.findViewById(R.id.layoutNickName));
        Activity nick = host.top();
        assertTrue(host.screen(), nick instanceof EditNickNameActivity);
        EditText etName = nick.findViewById(R.id.etName);
        // A nickname of only spaces counts as empty: it brings the 请输入昵称！ toast, and the nickname
        // screen stays open.
        etName.setText("  ");
        tap(nick.findViewById(R.id.right_click_region_a));
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == nick && !nick.isFinishing());

        etName.setText("新名字");
        tap(nick.findViewById(R.id.right_click_region_a));
        // A non-empty name closes the nickname screen and returns to the edit screen, which then
        // shows the new name.
        host.runUntil(() -> host.top() == edit, 3000);
        assertTrue(host.screen(), AppHost.texts(edit.getWindow().getDecorView()).contains("新名字"));

        // The update answer is put only now, before the save tap that sends it.
        backend.put("api/user/update", OK);
        tap(edit.findViewById(R.id.right_click_region_a));
        host.runUntil(() -> edit.isFinishing(), 3000);
        BackendStandIn.Recorded update = backend.last("api/user/update");
        assertEquals("新名字", update.field("nickname"));
        assertEquals("170cm", update.field("height"));
        // typeIds goes out as [] although the cache held typeId 1, so the heart types sent follow
        // the fresh data, whose userHeartType is empty.
        assertEquals("[]", update.field("typeIds"));
        assertEquals("修改完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j22_recordedClipIsUploadedWithUploadVoice() throws Exception {
        View tab = openMyTab("22001", "录音的人", 2);
        tap(tab.findViewById(R.id.imgEdit));
        Activity edit = host.top();
        // Both permissions are granted before tvNoVoice is tapped, so the record screen opens
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(edit.findViewById(R.id.tvNoVoice));
        assertTrue(host.screen(), host.top() instanceof AudioRecordActivity);

        tap("点击开始录制");
        assertNotNull(host.screen(), host.find("录制中"));
        // Robolectric's recorder writes no file: the microphone's 8 s clip is put where it records.
        Field recorder = Audioz.class.getDeclaredField("audioRecord");
        recorder.setAccessible(true);
        // The private audioRecord field of the Audioz singleton holds the MediaRecorder; its
        // shadow gives the path the app asked it to record into, and three bytes written there
        // make a file the app can find.
        File clip = new File(shadowOf((MediaRecorder) recorder.get(Audioz.getInstance())).getOutputPath());
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The media info registered for the file's URI gives it a duration of 8000 ms, which the
        // player shows as 00:08.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip)),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Eight seconds of recording pass before the second tap on 录制中 stops it.
        host.run(8000);
        tap("录制中");
        // The clip plays back once (its player prepares on its own thread, which takes real time).
        host.runUntil(() -> host.find("暂停") != null, 60000);
        assertNotNull(host.screen(), host.find("00:08"));

        backend.put("api/user/uploadVoice", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"voiceUrl\":\"\",\"status\":0}}");
        tap("上传");
        host.runUntil(() -> backend.last("api/user/uploadVoice") != null, 3000);
        BackendStandIn.Recorded upload = backend.last("api/user/uploadVoice");
        assertNotNull(host.screen(), upload);
        // second is 8, the clip's 8000 ms in whole seconds.
        assertEquals("8", upload.field("second"));
        // mediaFile carries the name of the clip file written above.
        assertEquals(clip.getName(), upload.field("mediaFile"));
        // The authToken header is expected as session-22001 for the user logged in as 22001.
        assertEquals("session-22001", upload.header("authToken"));
    }

    @Test
    public void j23_fansAndFollowsListTheServersUsersAndFollowBackSendsFollowOperation() throws Exception {
        View tab = openMyTab("23001", "有粉丝的人", 1);
        // Fan 甲 is not followed back and fan 乙 is, so the list shows one 关注TA and one 已关注.
        backend.put("api/follow/followMe", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"userId\":23101,\"nickname\":\"粉丝甲\",\"gender\":2,\"isFollow\":false},"
                + "{\"userId\":23102,\"nickname\":\"粉丝乙\",\"gender\":1,\"isFollow\":true}]}");
        backend.put("api/follow/myFollow", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"userId\":23201,\"nickname\":\"关注丙\",\"gender\":2,\"isFollow\":true}]}");
        backend.put("api/follow/operation", OK);

        tap(tab.findViewById(R.id.vertical2));
        host.runUntil(() -> host.find("粉丝乙") != null, 3000);
        // 粉丝(9) takes its count from MAIN's fansCount, not from the two rows the list holds.
        assertTrue(host.screen(), host.top() instanceof MyFansActivity && host.find("粉丝(9)") != null && host.find("粉丝甲") != null);
        assertNotNull(host.find("已关注"));
        tap("关注TA");
        // Once no 关注TA is left, the row has flipped after the follow answer; exactly one operation
        // call went out, for 23101.
        host.runUntil(() -> host.find("关注TA") == null, 3000);
        assertEquals("23101", backend.last("api/follow/operation").field("followUserId"));
        assertEquals(1, backend.calls("api/follow/operation").size());

        // Going back returns to the main screen, whose tab view is still the one held in tab.
        tap(R.id.nav_left_region);
        tap(tab.findViewById(R.id.vertical1));
        host.runUntil(() -> host.find("关注丙") != null, 3000);
        // 关注(7) takes its count from MAIN's followCount.
        assertTrue(host.screen(), host.top() instanceof MyFollowActivity && host.find("关注(7)") != null);
        // Only the fans list binds the row's follow label.
        assertNull(host.screen(), host.find("关注"));
    }

    @Test
    public void j24_bothTabsShowGetLevel() throws Exception {
        View tab = openMyTab("24001", "等级的人", 1);
        // Level data: wealth at 300 of 1000 experience, charm at 320 of 500, one medal on each
        // side.
        backend.put("api/user/level", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"nickname\":\"等级的人\",\"avatarUrl\":\"\","
                + "\"wealthLevel\":3,\"wealthNextLevel\":4,\"wealthNextLevelEx\":1000,\"wealthExperience\":300,\"wealthExplain\":\"充值越多财富越高\","
                + "\"charmLevel\":4,\"charmNextLevel\":5,\"charmNextLevelEx\":500,\"charmExperience\":320,\"charmExplain\":\"收礼越多魅力越高\","
                + "\"achievement\":{\"wealth\":[{\"medalName\":\"富豪新星\",\"isGet\":true}],\"charm\":[{\"medalName\":\"魅力之星\",\"isGet\":false}]}}}");
        tap(tab.findViewById(R.id.vertical3));
        // The wait needs the charm fragment to show its medal, which means the level answer has
        // reached the second tab as well.
        host.runUntil(() -> host.top() instanceof WealthCharmActivity && AppHost.texts(fragmentView(CharmFragment.class)).contains("魅力之星"), 3000);
        // Both tabs are filled from a single level request.
        assertEquals(1, backend.calls("api/user/level").size());
        List<String> wealth = AppHost.texts(fragmentView(WealthFragment.class));
        assertTrue(wealth.toString(), wealth.containsAll(asList("等级的人", "LV3", "LV4", "1000", "富豪新星")));
        List<String> charm = AppHost.texts(fragmentView(CharmFragment.class));
        // 180 is charmNextLevelEx minus charmExperience, 500 - 320, the experience still needed;
        // the wealth side is checked for 1000, its next-level figure itself.
        assertTrue(charm.toString(), charm.containsAll(asList("等级的人", "LV4", "LV5", "180", "魅力之星")));

        tap("魅力等级");
        tap("说明");
        // The explanation dialog shows the charm title and the charmExplain text.
        assertTrue(host.screen(), AppHost.texts(host.dialog().getWindow().getDecorView()).containsAll(asList("魅力等级说明", "收礼越多魅力越高")));
    }

    @Test
    public void j25_bothTabsListTheServersGuards() throws Exception {
        View tab = openMyTab("25001", "守护的人", 2);
        // getMeGuard fills MyGuardFragment and getGuardMeUser fills MyGuardMeFragment, each with
        // one guard.
        backend.put("api/guard/getMeGuard", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"userId\":25101,\"nickname\":\"我守护的甲\",\"intimacy\":520,\"guardDay\":3,\"index\":0}]}");
        backend.put("api/guard/getGuardMeUser", "{\"status\":200,\"msg\":\"ok\",\"data\":[{\"userId\":25201,\"nickname\":\"守护我的乙\",\"intimacy\":66,\"guardDay\":1,\"index\":5}]}");
        tap(tab.findViewById(R.id.tvMyGuard));
        host.runUntil(() -> host.top() instanceof MyGuardActivity && AppHost.texts(fragmentView(MyGuardMeFragment.class)).contains("守护我的乙"), 3000);
        List<String> mine = AppHost.texts(fragmentView(MyGuardFragment.class));
        // intimacy 520 is shown as 520.0, as a floating-point number, followed by guardDay.
        assertTrue(mine.toString(), mine.containsAll(asList("我守护的甲", "心动值：520.0 已守护3天")));
        assertTrue(AppHost.texts(fragmentView(MyGuardMeFragment.class)).contains("心动值：66.0 已守护1天"));

        // The row holding 我守护的甲 opens GuardDialog2, which offers 继续守护TA.
        tap(row(host.find("我守护的甲")));
        assertTrue(host.screen(), host.dialog() instanceof GuardDialog2 && host.find("继续守护TA") != null);
    }

    @Test
    public void j26_giftsAndPropsListAndAMatchCardOpensTheVideoMatch() throws Exception {
        View tab = openMyTab("26001", "背包的人", 1);
        // The gift bag lists userGifts with their names and x plus num, so 玫瑰 with num 3 reads x3.
        backend.put("api/gift/get", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"diamonds\":10,\"gifts\":[],\"userGifts\":[{\"giftId\":1,\"name\":\"玫瑰\",\"image\":\"\",\"num\":3}]}}");
        backend.put("api/user/package", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"prop\":[{\"name\":\"视频匹配卡\"}]}}");
        tap(tab.findViewById(R.id.tvMyBag));
        // The wait ends when the prop 视频匹配卡 from api/user/package is shown; the gift fragment is
        // checked after that.
        host.runUntil(() -> host.top() instanceof MyGiftBagActivity && AppHost.texts(fragmentView(MyDaojuBagFragment.class)).contains("视频匹配卡"), 3000);
        assertTrue(AppHost.texts(fragmentView(MyGiftBagFragment.class)).containsAll(asList("玫瑰", "x3")));

        // The 道具背包 tab is brought forward before its tvExperience is tapped, which opens
        // VideoMatchActivity.
        tap("道具背包");
        tap(fragmentView(MyDaojuBagFragment.class).findViewById(R.id.tvExperience));
        host.runUntil(() -> host.top() instanceof VideoMatchActivity, 3000);
        assertTrue(host.screen(), host.top() instanceof VideoMatchActivity);
    }

    @Test
    public void j27_cacheSizeShowsAndClearingEmptiesIt() throws Exception {
        openMyTab("27001", "设置的人", 1);
        File cache = VideoCacheName.getFile();
        // Two files of 2048 and 1024 bytes go into the video cache folder, 3072 bytes in all,
        // which the settings screen shows as 3.00KB (3072 / 1024).
        Files.write(new File(cache, "a1b2c3.mp4").toPath(), new byte[2048]);
        Files.write(new File(cache, "d4e5f6.mp4").toPath(), new byte[1024]);
        tap("设置");
        assertTrue(host.screen(), host.top() instanceof SettingActivity && host.find("3.00KB") != null);

        // Clearing asks for confirmation first; after 确定 the label reads 0K and the folder
        // measures 0 bytes.
        tap(R.id.layoutClearCache);
        assertNotNull(host.screen(), host.find("是否清除缓存？"));
        tap("确定");
        assertEquals("清除缓存完成！", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.screen(), host.find("0K"));
        assertEquals(0, CacheCleanManager.getFolderSize(VideoCacheName.getFile()));
    }

    @Test
    public void j28_aChosenPriceIsSavedWithMsgPriceSave() throws Exception {
        openMyTab("28001", "定价的人", 2);
        // Three options with prices 0, 20 and 50 and ids 281, 282 and 283 are served for each
        // kind; the third has status false.
        String prices = "[{\"priceConfigId\":281,\"price\":0,\"charm\":0,\"status\":true},{\"priceConfigId\":282,\"price\":20,\"charm\":0,\"status\":true},"
                + "{\"priceConfigId\":283,\"price\":50,\"charm\":3,\"status\":false}]";
        backend.put("api/msgPrice/v2get", "{\"status\":200,\"msg\":\"ok\",\"data\":{\"isVideo\":1,\"isVoice\":0,\"content\":\"价格说明\","
                + "\"userMsgPrice\":{\"txtPrice\":0,\"voicePrice\":30,\"videoPrice\":60},"
                + "\"msgPriceConfig\":{\"txtPrices\":" + prices + ",\"voicePrices\":" + prices + ",\"videoPrices\":" + prices + "}}}");
        backend.put("api/msgPrice/save", OK);
        tap("设置");
        tap("收费设置");
        host.runUntil(() -> host.find("0钻石/条") != null, 3000);
        // The text price 0 is shown per message (钻石/条) and the voice price 30 per minute (钻石/分钟).
        assertTrue(host.screen(), host.top() instanceof SettingFeeActivity && host.find("30钻石/分钟") != null);

        tap("0钻石/条");
        assertTrue(host.screen(), host.dialog() instanceof FeePickerDialog);
        // The user scrolls the picker one row down, to 20 diamonds, and confirms.
        RecyclerView picker = host.dialog().findViewById(R.id.feePicker);
        // One child's height is one row, so after this scroll the saved priceConfigId is 282.
        picker.smoothScrollBy(0, picker.getChildAt(0).getHeight());
        host.run(1000);
        tap("确定");
        host.runUntil(() -> backend.last("api/msgPrice/save") != null, 3000);
        BackendStandIn.Recorded save = backend.last("api/msgPrice/save");
        // type 1 goes with the 钻石/条 row that was tapped.
        assertEquals("1", save.field("type"));
        assertEquals("282", save.field("priceConfigId"));
        // After the save the screen asks v2get again, its second call, and only then is the 设置成功
        // toast checked.
        host.runUntil(() -> backend.calls("api/msgPrice/v2get").size() == 2, 3000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
