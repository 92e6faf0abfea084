/*
 * Shows a user's profile page for the targetId passed in the launching Intent, with one layout
 * switched between the viewer's own page and someone else's. initView checks both ids, sets
 * visibility and click listeners for the chosen mode, then calls refreshData. refreshData requests
 * the homepage record by target id plus the stored longitude and latitude, keeps the result in
 * userBean and calls refreshView, which fills the header, medals, media block, voice clip and
 * seven list sections. Each section refills a field list in place and builds its adapter only
 * once, later just notifying it. Click handlers read userBean to open other screens or dialogs, or
 * to send follow and block requests, and EventBus strings reload or close the page.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.UserDetailEntity;
import com.example.moliao.rongyun.RongyunManager;
import com.example.moliao.rongyun.sendIntercept.CallIntercept;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.widget.GiftDetailDialog;
import com.example.moliao.widget.GivePresentDialog;
import com.example.moliao.widget.GuardDialog;
import com.example.moliao.widget.PublicHelpDialog;
import com.example.moliao.widget.PublicSelectDialog;
import com.example.moliao.widget.PublicSureDialog;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.vd.mediaz.audioz.VoicePlayer;

import io.rong.callkit.RongCallKit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserDetailsActivity extends BaseAppCompatActivity {
    public static final int TYPE_SELF_MAN = 0, TYPE_SELF_WOMAN = 1, TYPE_USER_MAN = 2, TYPE_USER_WOMAN = 3;
    /**
     * Stays false until initView compares the two ids; every self/other branch later in the class
     * reads it.
     */
    private boolean isSelf = false;
    /**
     * targetId comes from the "targetId" Intent extra; myUserId comes from the logged-in main
     * data, or from the stored app user id when that is empty.
     */
    private String myUserId, targetId;

    /**
     * Each adapter stays null until its section is first refreshed; the refresh methods use null
     * as the signal to build the adapter and layout manager, and otherwise only call
     * notifyDataSetChanged.
     */
    private BaseRecyclerAdapter1<UserDetailEntity.DataBean.StatusUser> adapterStatus;
    private BaseRecyclerAdapter1<UserDetailEntity.DataBean.Encounter> adapterEncounter;
    private BaseRecyclerAdapter1<UserDetailEntity.DataBean.HeartType> adapterHeartType;
    private BaseRecyclerAdapter1<UserDetailEntity.DataBean.Label> adapterLabel;
    private BaseRecyclerAdapter1<UserDetailEntity.DataBean.GuardUser> adapterGuardUser;
    private BaseRecyclerAdapter1<UserDetailEntity.DataBean.Gifts> adapterGifts;
    private BaseRecyclerAdapter1<String> adapterInfos;
    private RecyclerView recyclerStatus, recyclerEncounter, recyclerHeartType, recyclerLabel, recyclerGuardUser, recyclerGifts, recyclerMoreInfo;
    private ImageView imgPortrait;
    private TextView tvOnline;

    /**
     * The adapters are built with these list instances and afterwards only notified, so refreshes
     * clear and refill them instead of reassigning the fields.
     */
    private List<UserDetailEntity.DataBean.StatusUser> listStatus = new ArrayList<>();
    private List<UserDetailEntity.DataBean.Encounter> listEncounter = new ArrayList<>();
    private List<UserDetailEntity.DataBean.HeartType> listHeartType = new ArrayList<>();
    private List<UserDetailEntity.DataBean.Label> listLabel = new ArrayList<>();
    private List<UserDetailEntity.DataBean.GuardUser> listGuardUser = new ArrayList<>();
    private List<UserDetailEntity.DataBean.Gifts> listGifts = new ArrayList<>();
    private List<String> listInfos = new ArrayList<>();

    /**
     * Null until the first successful load; getUserData treats null as "still loading" and starts
     * another request.
     */
    private UserDetailEntity.DataBean userBean;

    /**
     * Voice clip state: voiceUrl is set in refreshView, and isPlaying decides whether a tap in
     * playVoice starts or stops playback.
     */
    private ImageView imgPlay;
    private TextView tvVoiceTime;
    private String voiceUrl;
    /**
     * Becomes true only when the player's start callback runs, not when the request is made;
     * completion, error and onPause set it back to false.
     */
    private boolean isPlaying = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details;
    }

    /**
     * The event is posted before the new page starts, so an already open detail page receives it
     * in onEventBus and finishes itself while the new one opens.
     */
    public static void openActivity(Activity from, String targetId) {
        EventBus.getDefault().post("OPEN_NEW_USER_DETAIL");
        Intent intent = new Intent();
        intent.setClass(from, UserDetailsActivity.class);
        intent.putExtra("targetId", targetId);
        from.startActivity(intent);
    }

    @Override
    protected void initView(Bundle state) {
        setTitileText("");
        setTopBarColor(true, R.color.transparent_base);
        // A missing extra gives null here, which the emptiness check below catches.
        targetId = getIntent().getStringExtra("targetId");
        if (LoginModel.getMainData() != null)
            myUserId = LoginModel.getMainData().getUserIds();
        // Falls back to the stored app user id when the main data is absent or has no id.
        if (TextUtils.isEmpty(myUserId)) {
            myUserId = LoginModel.getMyAppuserId();
        }

        // Both ids are needed for the isSelf comparison and the request, so without either the
        // page shows a data error toast and closes before any view lookup or network call.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(myUserId)) {
            Global.showToastDataError();
            finish();
            return;
        }
        recyclerStatus = findViewById(R.id.recyclerStatus);
        recyclerEncounter = findViewById(R.id.recyclerEncounter);
        recyclerHeartType = findViewById(R.id.recyclerHeartType);
        recyclerLabel = findViewById(R.id.recyclerLabel);
        recyclerGuardUser = findViewById(R.id.recyclerGuardUser);
        recyclerGifts = findViewById(R.id.recyclerGifts);
        recyclerMoreInfo = findViewById(R.id.recyclerMoreData);

        imgPortrait = findViewById(R.id.imgPortrait);
        tvOnline = findViewById(R.id.tvOnline);

        // The page counts as the viewer's own when targetId equals myUserId. Every self/other
        // branch below and in the refresh methods reads this flag.
        isSelf = targetId.equals(myUserId);
        // Own page: shows the edit text button and the portrait/name/ID header, and hides the
        // follow button, distance, ID row, bottom action bar and guard help icon.
        if (isSelf) {
            findViewById(R.id.imgRight).setVisibility(View.GONE);
            findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRight).setOnClickListener(this);
            findViewById(R.id.tvContent).setVisibility(View.GONE);
            findViewById(R.id.imgPortrait).setVisibility(View.VISIBLE);
            findViewById(R.id.tvHeadName).setVisibility(View.VISIBLE);
            findViewById(R.id.tvHeadID).setVisibility(View.VISIBLE);
            findViewById(R.id.tvID1).setVisibility(View.GONE);
            findViewById(R.id.tvID).setVisibility(View.GONE);
            findViewById(R.id.tvDis).setVisibility(View.GONE);
            findViewById(R.id.viewBottom).setVisibility(View.GONE);
            findViewById(R.id.layoutBottom).setVisibility(View.GONE);
            findViewById(R.id.imgGuardHelp).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvRight).setVisibility(View.GONE);
            findViewById(R.id.imgRight).setVisibility(View.VISIBLE);
            findViewById(R.id.imgRight).setOnClickListener(this);
            findViewById(R.id.imgPortrait).setVisibility(View.GONE);
            findViewById(R.id.tvHeadName).setVisibility(View.GONE);
            findViewById(R.id.tvHeadID).setVisibility(View.GONE);
            findViewById(R.id.tvContent).setVisibility(View.VISIBLE);
            findViewById(R.id.tvContent).setOnClickListener(this);
            findViewById(R.id.tvID1).setVisibility(View.VISIBLE);
            findViewById(R.id.tvID).setVisibility(View.VISIBLE);
            findViewById(R.id.tvDis).setVisibility(View.VISIBLE);
            findViewById(R.id.viewBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.tvChat).setOnClickListener(this);
            findViewById(R.id.tvGift).setOnClickListener(this);
            findViewById(R.id.tvCall).setOnClickListener(this);
            findViewById(R.id.imgGuardHelp).setVisibility(View.VISIBLE);
            findViewById(R.id.imgGuardHelp).setOnClickListener(this);
        }
        // These four listeners are registered in both modes; noFastClick branches on isSelf where
        // the behaviour differs.
        findViewById(R.id.imgGuard).setOnClickListener(this);
        findViewById(R.id.tvGiftMore).setOnClickListener(this);
        findViewById(R.id.imgGuardMore).setOnClickListener(this);
        findViewById(R.id.imgStatusMore).setOnClickListener(this);
        imgPlay = findViewById(R.id.imgPlay);
        tvVoiceTime = findViewById(R.id.tvVoiceTime);

        // Starts the first load; every data-driven view is filled later in refreshView once the
        // response arrives.
        refreshData();
    }

    /**
     * Returns the loaded record, or when it is still null shows a "please wait" toast, fires a
     * fresh refreshData and returns null. Callers must return early on null; each such call while
     * loading sends another request.
     */
    private UserDetailEntity.DataBean getUserData() {
        if (userBean == null) {
            Global.showToast("客官别急，数据正努力加载中！");
            refreshData();
        }
        return userBean;
    }

    /**
     * Runs at startup, from getUserData while data is missing, and on reload events. The loading
     * indicator is hidden on both success and error; on success the whole record replaces userBean
     * and refreshView redraws the page.
     */
    private void refreshData() {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().homepage(targetId, Config.getLons(), Config.getLats()), new RetrofitFactory.Subscribea<UserDetailEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(UserDetailEntity bean) {
                hideLoading();
                // A response without a data object means the user cannot be shown, so the page
                // toasts and closes instead of drawing empty views.
                if (bean.getData() == null) {
                    Global.showToast("用户不存在!");
                    finish();
                    return;
                }
                userBean = bean.getData();
                refreshView();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
            }
        });
    }

    /**
     * Status, gift and profile change events reload the whole record; an open-new-detail event,
     * posted by openActivity, closes this page.
     */
    @Override
    protected void onEventBus(String event) {
        if (event.equals("REFRESH_STATUS_NEWS") || event.equals("REFRESH_GIFTS_VIEW")
                || event.equals("RELOAD_MY_INFO")
        ) {
            refreshData();
        } else if (event.equals("OPEN_NEW_USER_DETAIL")) {
            finish();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        // While userBean is null every click, including ones that do not read it, only triggers
        // the wait toast and a reload.
        if (getUserData() == null) return;
        switch (v.getId()) {
            // The portrait header is visible and gets this listener only on the viewer's own page;
            // its image opens full screen with a shared-element transition keyed by the name
            // "imgPortrait".
            case R.id.imgPortrait:
                if (getUserData() == null) return;
                if (!TextUtils.isEmpty(userBean.getAvatarUrl())) {
                    Pair p0 = new Pair<ImageView, String>(imgPortrait, "imgPortrait");
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p0).toBundle();
                    PublicPageImageActivity.openActivity(getActivity(), userBean.getAvatarUrl(), bundle);
                }
                break;
            // Offers video or audio; both options go through CallIntercept with the same targetId
            // and only the media type differs.
            case R.id.tvCall:
                //通话
                new PublicSelectDialog(getActivity()).addButton("视频通话", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallIntercept.callTargetIntercept(getActivity(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }
                }).addButton("语音通话", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallIntercept.callTargetIntercept(getActivity(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                    }
                }).show();
                break;
            // Stores the loaded nickname and avatar for this user id in the messaging manager
            // without posting an event, then opens the conversation titled with the nickname.
            case R.id.tvChat:
                String name = "";
                if (getUserData() != null) {
                    name = userBean.getNickname();
                    RongyunManager.refreshUserInfo_NoEvent(RongyunManager.builUserInfo(userBean.getUserIds(), userBean.getNickname(), userBean.getAvatarUrl()));
                }
                ConversationActivity.openActivity(getActivity(), targetId, name);
                break;
            // Unfollowing asks for confirmation first, while following sends the request at once;
            // both end in followOperation.
            case R.id.tvContent:
                if (getUserData() == null) return;
                if (userBean.isFollow()) {
                    new PublicSureDialog(getActivity()).setTitle("提示").setMsg("确定不再关注？").setSureButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followOperation();
                        }
                    }).setCancelButton("取消", null).show();
                } else {
                    followOperation();
                }
                break;
            // Opens the gift dialog for targetId; the guard dialog and gift wall rows open the
            // same dialog with the same arguments.
            case R.id.tvGift:
                GivePresentDialog dlg = new GivePresentDialog(getActivity(), targetId, "", true);
                dlg.show();
                break;
            // Report opens the report screen directly; block needs a second confirmation before
            // black sends the request.
            case R.id.imgRight:
                new PublicSelectDialog(getActivity()).addButton("举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportActivity.openActivity(getActivity(), targetId);
                    }
                }).addButton("拉黑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PublicSureDialog(getActivity()).setTitle("提示").setMsg("确定要拉黑TA吗？").setSureButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                black(targetId);
                            }
                        }).setCancelButton("舍不得", null).show();

                    }
                }).show();
                break;
            // Only registered on the viewer's own page, where it opens profile editing.
            case R.id.tvRight:
                MyEditActivity.openActivity(getActivity());
                break;
            // On the own page this opens the guard list; on another user's page it shows the guard
            // dialog for slot 0, the top guard.
            case R.id.imgGuard:
                if (isSelf) {
                    GuardActivity.openActivity(getActivity(), myUserId, "我");
                } else {
                    guardTarget(0);
                }
                break;
            // The gift wall screen gets the viewer's id and a "my" title on the own page, or
            // targetId and the nickname-based title otherwise.
            case R.id.tvGiftMore:
                if (getUserData() == null) return;
                if (isSelf) {
                    UserGiftBagActivity.openActivity(getActivity(), myUserId, "我的礼物墙");
                } else {
                    UserGiftBagActivity.openActivity(getActivity(), targetId, userBean.getNickname() + "的礼物墙");
                }
                break;
            // Both ids share one case: the help icon opens a help dialog built from the gift help
            // layout, and the more icon opens the guard list for the page's user.
            case R.id.imgGuardMore:
            case R.id.imgGuardHelp:
                if (v.getId() == R.id.imgGuardHelp) {
                    new PublicHelpDialog(getActivity(), R.layout.layout_user_gift_help_dialog).show();  //礼物墙帮助
                } else {
                    if (isSelf)
                        GuardActivity.openActivity(getActivity(), myUserId, "我");
                    else {
                        GuardActivity.openActivity(getActivity(), targetId, userBean.getNickname());
                    }
                }
                break;
            case R.id.imgStatusMore:
                if (getUserData() == null) return;
                MyStatusActivity.openActivity(getActivity(), targetId, isSelf ? "我" : userBean.getNickname());
                break;
            // The listener for this id is attached in refreshView only when both a cover and a
            // video URL exist, so the empty branch is a guard for a stale listener.
            case R.id.imgPause:
                if (getUserData() == null) return;
                if (!TextUtils.isEmpty(userBean.getVideo())) {
                    PublicCacheVideoActivity.openActivity(getActivity(), userBean.getVideo(), userBean.getVideoCover());
                } else {
                    Global.showToast("暂无视频哦！");
                }
                break;
            // The text view is shown only on the own page without a video, and leads to profile
            // editing.
            case R.id.tvPause:
                if (isSelf)
                    MyEditActivity.openActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * The server call takes only targetId and the local state is flipped afterwards, so the server
     * call acts as a toggle. On success the page flips userBean's follow flag instead of
     * reloading, then sets the button's selected state and text from the new value and shows any
     * task reward carried in the result.
     */
    private void followOperation() {
        RetrofitFactory.request(RetrofitFactory.getInstance().followOperation(targetId), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(ResultEntity result) {
                TextView tv = findViewById(R.id.tvContent);
                userBean.setFollow(!userBean.isFollow());
                tv.setSelected(userBean.isFollow());
                Global.showToast(userBean.isFollow() ? "已关注" : "取消关注");
                tv.setText(!userBean.isFollow() ? "加关注" : "已关注");
                TaskWorkManager.showTaskReward(getActivity(), result, "任务奖励", "完成关注任务");
            }
        });
    }

    /**
     * 守护天使
     */
    private void guardTarget(int position) {
        if (getUserData() == null) return;
        String gender0 = userBean.getGender() == 1 ? "他" : "她"; //提示显示的性别
        String gender1 = userBean.getGender() == 1 ? "她" : "他"; //当前守护者的性别
        String msg = "", buttonStr = "";
        boolean isGuard = userBean.isGuard();
        String urlGuard = "";
        String userIdGuard = "";
        // Slots beyond the list, and the empty placeholders from refreshGuardUserView, leave
        // urlGuard and userIdGuard empty.
        if (userBean.getGuardUsers() != null && userBean.getGuardUsers().size() > position) {
            userIdGuard = userBean.getGuardUsers().get(position).getUserIds();
            urlGuard = userBean.getGuardUsers().get(position).getAvatarUrl();
        }
        // With isGuard set, an empty slot or a slot holding the viewer's own id is treated as the
        // viewer already being the guard.
        if (isGuard) {//已守护
            if (TextUtils.isEmpty(urlGuard) || TextUtils.isEmpty(userIdGuard) || userIdGuard.equals(myUserId)) {//守护者是我
                msg = "你已经是" + gender0 + "的守护天使！";
                buttonStr = "继续守护" + gender0;
            } else {//守护者不是我
                msg = "赠送" + userBean.getTopPrice() + "钻石以上的礼物，就能轻松把" + gender1 + "挤走~";
                buttonStr = "取代" + gender1;
            }
        } else {//没有守护
            msg = "赠送" + userBean.getPrice() + "钻石以上的礼物，就能成为" + gender0 + "的守护天使。";
            buttonStr = "守护" + gender0;
            // Without isGuard, any non-empty slot id switches the text to the replace message
            // using getTopPrice().
            if (!TextUtils.isEmpty(userIdGuard)) {//有守护
                msg = "赠送" + userBean.getTopPrice() + "钻石以上的礼物，就能轻松把" + gender1 + "挤走~";
                buttonStr = "取代" + gender1;
            }
        }
        // Whatever text is chosen, the dialog's button opens the gift dialog for targetId.
        GuardDialog dlg = new GuardDialog(getActivity());
        dlg.setTitle(userBean.getNickname()).setMsg(msg).setPortrait(userBean.getAvatarUrl())
                .setGuard(urlGuard)
                .setGuardButton(buttonStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GivePresentDialog dlg = new GivePresentDialog(getActivity(), targetId, "", true);
                        dlg.show();
                    }
                });
        dlg.show();
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        if (getUserData() == null) return;
        if (userBean.getMedal() != null) {
            String wealthExplain = userBean.getMedal().getWealthExplain();
            if (!TextUtils.isEmpty(wealthExplain)) {
                SpannableString span = new SpannableString(wealthExplain);
                // The last three characters get the black colour. Example: a 10-character text
                // spans indexes 7 to 10; a text of 3 characters or fewer stays uncoloured but is
                // still shown.
                if (span.length() > 3) {
                    span.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.black_base)),
                            span.length() - 3,
                            span.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ((TextView) findViewById(R.id.tvWealthLevel)).setText(span);
            }
            // Same colouring rule as the wealth text, applied to the charm level view.
            String charmExplain = userBean.getMedal().getCharmExplain();
            if (!TextUtils.isEmpty(charmExplain)) {
                SpannableString span = new SpannableString(charmExplain);
                if (span.length() > 3) {
                    span.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.black_base)),
                            span.length() - 3,
                            span.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ((TextView) findViewById(R.id.tvCharmLevel)).setText(span);
            }

            Global.setGlideImgNone(getActivity(), (ImageView) findViewById(R.id.imgWealth), userBean.getMedal().getWealthMedalImg());
            Global.setGlideImgNone(getActivity(), (ImageView) findViewById(R.id.imgCharm), userBean.getMedal().getCharmMedalImg());
        }


        ((TextView) findViewById(R.id.tvMyType)).setText(userBean.getGender() == 1 ? "我喜欢的类型" : "我的类型");
        ((TextView) findViewById(R.id.tvSex)).setText(userBean.getGender() == 1 ? "男" : "女");
        ((TextView) findViewById(R.id.tvRZ)).setText(userBean.isAuth() ? "已实名" : "未实名");
        ((TextView) findViewById(R.id.tvRZ)).setSelected(userBean.isAuth());
        ((TextView) findViewById(R.id.tvZRRZ)).setText(userBean.getIsRealPeople() == 1 ? "已认证" : "未认证");
        ((TextView) findViewById(R.id.tvZRRZ)).setSelected(userBean.getIsRealPeople() == 1);
        ((TextView) findViewById(R.id.tvAge)).setText(userBean.getAge() + "岁");
        ((TextView) findViewById(R.id.tvSign)).setText(userBean.getSignature());
        ((TextView) findViewById(R.id.tvXZ)).setText(userBean.getConstellation());
        ((TextView) findViewById(R.id.tvAddress)).setText(userBean.getRegion());
        // Only the value 1 shows the VIP icon; any other value hides it.
        findViewById(R.id.imgVip).setVisibility(userBean.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        // 0 shows the badge with a transparent background, 1 the online icon, 2 the busy icon, and
        // any other value hides the badge.
        switch (userBean.getOnline()) {
            case 0:
                tvOnline.setBackgroundResource(R.color.transparent_base);
                tvOnline.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvOnline.setBackgroundResource(R.mipmap.icon_online_on);
                tvOnline.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvOnline.setBackgroundResource(R.mipmap.icon_online_busy);
                tvOnline.setVisibility(View.VISIBLE);
                break;
            default:
                tvOnline.setVisibility(View.GONE);
                break;
        }
        // The video block needs both a cover and a video URL; otherwise the avatar fills the same
        // image view and the play overlay is hidden.
        if (!TextUtils.isEmpty(userBean.getVideoCover()) && !TextUtils.isEmpty(userBean.getVideo())) {
            Global.setGlideImg(getActivity(), (ImageView) findViewById(R.id.imgVideo), userBean.getVideoCover());
            findViewById(R.id.imgPause).setVisibility(View.VISIBLE);
            findViewById(R.id.imgPause).setOnClickListener(this);
            findViewById(R.id.tvPause).setVisibility(View.GONE);
        } else {
            // On another user's page the avatar enlarges on tap; on the own page the listener is
            // cleared so a listener from an earlier state does not stay.
            if (!TextUtils.isEmpty(userBean.getAvatarUrl())) {
                Global.setGlideImg(getActivity(), (ImageView) findViewById(R.id.imgVideo), userBean.getAvatarUrl());
                //单击打开大图
                if (!isSelf)
                    findViewById(R.id.imgVideo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the transition name "imgPortrait0", separate from the header
                            // portrait's "imgPortrait".
                            Pair p0 = new Pair<ImageView, String>((ImageView) findViewById(R.id.imgVideo), "imgPortrait0");
                            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p0).toBundle();
                            PublicPageImageActivity.openActivity(getActivity(), userBean.getAvatarUrl(), bundle);
                        }
                    });
                else
                    findViewById(R.id.imgVideo).setOnClickListener(null);
            }
            // The own page without a video shows the tvPause text, which leads to editing; other
            // users' pages show neither control.
            if (isSelf) {
                findViewById(R.id.imgPause).setVisibility(View.GONE);
                findViewById(R.id.tvPause).setVisibility(View.VISIBLE);
                findViewById(R.id.tvPause).setOnClickListener(this);
            } else {
                findViewById(R.id.tvPause).setVisibility(View.GONE);
                findViewById(R.id.imgPause).setVisibility(View.GONE);
            }
        }
        // A top guard with an avatar fills imgGuard with its round image; otherwise only the
        // caption changes and the image view is left as it is.
        if (userBean.getTopGuard() != null && !TextUtils.isEmpty(userBean.getTopGuard().getAvatarUrl())) {
            Global.setGlideCirImg(getActivity(), (ImageView) findViewById(R.id.imgGuard), userBean.getTopGuard().getAvatarUrl());
            ((TextView) findViewById(R.id.tvGuard)).setText("守护天使");
        } else {
            ((TextView) findViewById(R.id.tvGuard)).setText("暂无守护");
        }
        ////////////录音/////////////////////////
        if (!TextUtils.isEmpty(userBean.getVoice())) {
            // voiceUrl is only overwritten when the record has a clip, so it keeps an earlier
            // value when a later record has none.
            voiceUrl = userBean.getVoice();
            findViewById(R.id.layoutVoice).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvVoiceTime)).setText(userBean.getSecond() + "''");
            // The clip plays automatically only on another user's page; on the own page it waits
            // for a tap.
            if (!isSelf) {
                playVoice();
            }
            // Taps go through playVoice, so a tap while playing stops the clip.
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice();
                }
            });
        } else {
            findViewById(R.id.layoutVoice).setVisibility(View.GONE);
        }

        // The own page titles itself "my homepage" and fills the portrait header; its ID line uses
        // getUserId, while the other branch shows getUserIds.
        if (isSelf) {
            setTitileText("我的主页");
            //加载头像
            if (!TextUtils.isEmpty(userBean.getAvatarUrl())) {
                Logutil.i("加载头像");    //加载头像
                Global.setGlideCirImg(getActivity(), imgPortrait, userBean.getAvatarUrl());
                // The portrait click is registered only once an avatar URL exists, matching the
                // imgPortrait case in noFastClick.
                imgPortrait.setOnClickListener(this);
            }

            ((TextView) findViewById(R.id.tvHeadName)).setText(userBean.getNickname());
            ((TextView) findViewById(R.id.tvHeadID)).setText("ID: " + userBean.getUserId());
        } else {
            setTitileText(userBean.getNickname());

            // Button state and text follow isFollow, the same mapping followOperation applies
            // after a toggle.
            findViewById(R.id.tvContent).setSelected(userBean.isFollow());
            ((TextView) findViewById(R.id.tvContent)).setText(userBean.isFollow() ? "已关注" : "加关注");
            // An empty distance is shown as a "very close" text instead of a blank.
            String centre = TextUtils.isEmpty(userBean.getDis()) ? "很近" : userBean.getDis();
            ((TextView) findViewById(R.id.tvDis)).setText("距你" + centre);

            ((TextView) findViewById(R.id.tvID)).setText(userBean.getUserIds()
            );
        }
        // Each section refresh reads userBean directly, so these must run after the null check at
        // the top of this method.
        refreshMoreInfoView();
        refreshStatusView();
        refreshEncounterView();
        refreshHeartTypeView();
        refreshLabelView();
        refreshGuardUserView();
        refreshGiftsView();
    }

    /**
     * Starts the clip when isPlaying is false, otherwise stops it. On start the icon switches and
     * the button is disabled with a loading indicator until the player reports start or error,
     * which prevents a second start request in between.
     */
    private void playVoice() {
        if (TextUtils.isEmpty(voiceUrl)) {
            Global.showToast("录音不存在！");
            return;
        }
        if (!isPlaying) {
            showLoading("");
            imgPlay.setImageResource(R.mipmap.icon_record_pause);
            imgPlay.setEnabled(false);
            // Each callback routes its view updates through runOnUiThread; onProcess and
            // onCompletion update the seconds label.
            VoicePlayer.startAudioUrl(voiceUrl, false, new VoicePlayer.OnCallback() {
                @Override
                public void start() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            imgPlay.setEnabled(true);
                            isPlaying = true;
                            imgPlay.setImageResource(R.mipmap.icon_record_pause);
                        }
                    });
                }

                @Override
                public void onCompletion(int second) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPlaying = false;
                            imgPlay.setImageResource(R.mipmap.icon_record_play);
                            setSecondTime(second);
                        }
                    });
                }

                @Override
                public void onProcess(int second) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSecondTime(second);
                        }
                    });
                }

                @Override
                public void error(String err) {
                    // Once the activity is finishing the error is dropped, so no toast or view
                    // update happens after close.
                    if (isFinishing()) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Global.showToast(err);
                            imgPlay.setEnabled(true);
                            isPlaying = false;
                            imgPlay.setImageResource(R.mipmap.icon_record_play);
                        }
                    });
                }
            });
        } else {
            // A tap while isPlaying is true only asks the player to stop; the flag is reset by the
            // completion callback or onPause.
            stopVoice();
        }
    }

    /**
     * Shows whole seconds followed by two apostrophes, e.g. 12 becomes 12''.
     */
    private void setSecondTime(int second) {
        tvVoiceTime.setText(second + "''");
    }

    private void stopVoice() {
        VoicePlayer.stopVoice();
    }

    /**
     * Stopping here and clearing the flag means leaving the page ends playback, and the next tap
     * starts the clip again instead of stopping it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopVoice();
        isPlaying = false;
    }


    /**
     * Collects the non-empty profile fields in a fixed order: height, weight, education, emotion,
     * income, occupation, school, hometown, residence, house, car. Example: only height and car
     * set gives two chips in that order. With no entries, or no userInfo, the "no info" text is
     * shown.
     */
    private void refreshMoreInfoView() {
        listInfos.clear();
        UserDetailEntity.DataBean.UserInfo userInfo = userBean.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getHeight()))
                listInfos.add(userInfo.getHeight());
            if (!TextUtils.isEmpty(userInfo.getWeight()))
                listInfos.add(userInfo.getWeight());
            if (!TextUtils.isEmpty(userInfo.getEducation()))
                listInfos.add(userInfo.getEducation());
            if (!TextUtils.isEmpty(userInfo.getEmotion()))
                listInfos.add(userInfo.getEmotion());
            if (!TextUtils.isEmpty(userInfo.getYearIncome()))
                listInfos.add(userInfo.getYearIncome());
            if (!TextUtils.isEmpty(userInfo.getOccupation()))
                listInfos.add(userInfo.getOccupation());
            if (!TextUtils.isEmpty(userInfo.getSchool()))
                listInfos.add(userInfo.getSchool());
            if (!TextUtils.isEmpty(userInfo.getHometown()))
                listInfos.add(userInfo.getHometown());
            if (!TextUtils.isEmpty(userInfo.getJuzhu()))
                listInfos.add(userInfo.getJuzhu());
            if (!TextUtils.isEmpty(userInfo.getHouse()))
                listInfos.add(userInfo.getHouse());
            if (!TextUtils.isEmpty(userInfo.getCar()))
                listInfos.add(userInfo.getCar());
        }

        if (adapterInfos == null) {
            adapterInfos = new BaseRecyclerAdapter1<String>(getActivity(), R.layout.item_more_info_list, listInfos) {
                @Override
                protected void setView(View convertView, String bean) {
                    ((TextView) convertView.findViewById(R.id.tvName)).setText(bean);
                }
            };
            // Chips flow in rows and wrap; vertical scrolling of this list is turned off.
            FlexboxLayoutManager flexbo = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerMoreInfo.setLayoutManager(flexbo);
            recyclerMoreInfo.setAdapter(adapterInfos);
        } else {
            adapterInfos.notifyDataSetChanged();
        }
        findViewById(R.id.tvNoInfoData).setVisibility(listInfos.isEmpty() ? View.VISIBLE : View.GONE); //无信息
    }

    /**
     * 小视频
     */
    private void refreshStatusView() {
        listStatus.clear();
        if (userBean.getStatusUser() != null && !userBean.getStatusUser().isEmpty()) {
            listStatus.addAll(userBean.getStatusUser());
        }
        if (adapterStatus == null) {
            adapterStatus = new BaseRecyclerAdapter1<UserDetailEntity.DataBean.StatusUser>(getActivity(), R.layout.item_status_list, listStatus) {

                @Override
                protected void setView(View convertView, UserDetailEntity.DataBean.StatusUser bean) {
                    if (bean == null) return;
                    ImageView imgPortrait = convertView.findViewById(R.id.imgPortrait);
                    ImageView imgPause = convertView.findViewById(R.id.imgPause);
                    if (!TextUtils.isEmpty(bean.getCover())) {
                        Global.setGlideCirRetangeImg(getActivity(), imgPortrait, bean.getCover());
                    } else {
                        Global.setGlideCirRetangeImg(getActivity(), imgPortrait, R.drawable.glide_err_retange);
                    }

                    // Items of type 2 show the play overlay on their cover; other types hide it.
                    imgPause.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyStatusActivity.openActivity(getActivity(), targetId, isSelf ? "我" : userBean.getNickname());
                        }
                    });
                }

            };

            // The head is added only when the adapter is first built, and its count is read from
            // listStatus each time it binds, so later reloads update the number.
            adapterStatus.addHead(R.layout.item_status_head, new BaseRecyclerAdapter1.OnSetHeadView() {
                @Override
                public void setView(View convertView, int position) {
                    TextView tvCount = convertView.findViewById(R.id.tvCount);
                    tvCount.setText(listStatus.size() + "");
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyStatusActivity.openActivity(getActivity(), targetId, isSelf ? "我" : userBean.getNickname());
                        }
                    });
                }

            });

            // The foot reuses the status item layout with a fixed add icon; isSelf is fixed once
            // initView sets it, so the foot is decided only once.
            if (isSelf) {
                adapterStatus.addFoot(R.layout.item_status_list, new BaseRecyclerAdapter1.OnSetFootView() {

                    @Override
                    public void setView(View convertView, int position) {
                        ImageView imgPortrait = convertView.findViewById(R.id.imgPortrait);
                        ImageView imgPause = convertView.findViewById(R.id.imgPause);
                        imgPause.setVisibility(View.GONE);
                        imgPortrait.setVisibility(View.VISIBLE);
                        Global.setGlideCirRetangeImg(getActivity(), imgPortrait, R.mipmap.icon_status_add);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyStatusActivity.openActivity(getActivity(), targetId, isSelf ? "我" : userBean.getNickname());
                            }
                        });
                    }
                });
            }

            LinearLayoutManager ms = new LinearLayoutManager(getActivity());
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerStatus.setLayoutManager(ms);
            recyclerStatus.setAdapter(adapterStatus);
        } else {
            adapterStatus.notifyDataSetChanged();
        }
    }

    /**
     * 邂逅码
     */
    private void refreshEncounterView() {
        listEncounter.clear();
        if (userBean.getEncounter() != null && !userBean.getEncounter().isEmpty()) {
            listEncounter.addAll(userBean.getEncounter());

        }
        if (!listEncounter.isEmpty() && userBean.getGender() == 2) {
            if (adapterEncounter == null) {
                adapterEncounter = new BaseRecyclerAdapter1<UserDetailEntity.DataBean.Encounter>(getActivity(), R.layout.item_encount_list, listEncounter) {
                    @Override
                    protected void setView(View convertView, UserDetailEntity.DataBean.Encounter bean) {
                        ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getName());
                        ((TextView) convertView.findViewById(R.id.tvCount)).setText(bean.getComment() + "人评价");
                    }

                };
                LinearLayoutManager ms = new LinearLayoutManager(getActivity());
                ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerEncounter.setLayoutManager(ms);
                recyclerEncounter.setAdapter(adapterEncounter);
            } else {
                adapterEncounter.notifyDataSetChanged();
            }
        }
        if (listEncounter.isEmpty() || userBean.getGender() == 1) {
            findViewById(R.id.tvEncounter).setVisibility(View.GONE);
            findViewById(R.id.recyclerEncounter).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvEncounter).setVisibility(View.VISIBLE);
            findViewById(R.id.recyclerEncounter).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 心动类型
     */
    private void refreshHeartTypeView() {
        listHeartType.clear();
        if (userBean.getHeartType() != null && !userBean.getHeartType().isEmpty()) {
            listHeartType.addAll(userBean.getHeartType());
        }

        if (adapterHeartType == null) {
            adapterHeartType = new BaseRecyclerAdapter1<UserDetailEntity.DataBean.HeartType>(getActivity(), R.layout.item_user_type_list, listHeartType) {
                @Override
                protected void setView(View convertView, UserDetailEntity.DataBean.HeartType bean) {
                    ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getName());
                }

            };
            LinearLayoutManager ms = new LinearLayoutManager(getActivity());
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerHeartType.setLayoutManager(ms);
            recyclerHeartType.setAdapter(adapterHeartType);
        } else {
            adapterHeartType.notifyDataSetChanged();
        }
    }

    /**
     * 心动标签
     */
    private void refreshLabelView() {
        listLabel.clear();
        if (userBean.getLabel() != null && !userBean.getLabel().isEmpty()) {
            listLabel.addAll(userBean.getLabel());
        }
        Logutil.i("listLabel.size:" + listLabel.size());
        if (adapterLabel == null) {
            adapterLabel = new BaseRecyclerAdapter1<UserDetailEntity.DataBean.Label>(getActivity(), R.layout.item_layble_list, listLabel) {
                @Override
                protected void setView(View convertView, UserDetailEntity.DataBean.Label bean) {
                    TextView tvLabel = convertView.findViewById(R.id.tvLabel);
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(bean.getName());
                }
            };
            FlexboxLayoutManager flexbo = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerLabel.setLayoutManager(flexbo);
            recyclerLabel.setAdapter(adapterLabel);
        } else {
            adapterLabel.notifyDataSetChanged();
        }
    }

    /**
     * 常植守护
     */
    private void refreshGuardUserView() {
        listGuardUser.clear();
        if (userBean.getGuardUsers() == null)
            userBean.setGuardUsers(new ArrayList<>());
        for (int i = 0; i < 3; i++) {
            if (userBean.getGuardUsers().size() > i)
                listGuardUser.add(userBean.getGuardUsers().get(i));
            else
                listGuardUser.add(new UserDetailEntity.DataBean.GuardUser());
            // The slot index is stored on each entry, including server objects, because the row
            // binding picks the serial and wing images by it and passes it to guardTarget.
            listGuardUser.get(i).setPosition(i);
        }
        Logutil.i("listGuardUser.size:" + listGuardUser.size());
        if (adapterGuardUser == null) {
            adapterGuardUser = new BaseRecyclerAdapter1<UserDetailEntity.DataBean.GuardUser>(getActivity(), R.layout.item_guard_head_list, listGuardUser) {
                @Override
                protected void setView(View convertView, UserDetailEntity.DataBean.GuardUser guardUser) {
                    ImageView imgGuardWall = convertView.findViewById(R.id.imgGuardWall);
                    ImageView imgWingWall = convertView.findViewById(R.id.imgWingWall);
                    ImageView imgSerial = convertView.findViewById(R.id.imgSerial);
                    TextView tvGuardWall = convertView.findViewById(R.id.tvGuardWall);
                    TextView tvName = convertView.findViewById(R.id.tvName);
                    // Placeholders have no avatar and user id 0, so they show the no-guard icon
                    // and caption.
                    if (!TextUtils.isEmpty(guardUser.getAvatarUrl()) && guardUser.getUserId() != 0) {
                        Global.setGlideCirImg(getActivity(), imgGuardWall, guardUser.getAvatarUrl());
                        tvGuardWall.setText("守护天使");
                    } else {
                        Global.setGlideCirImg(getActivity(), imgGuardWall, R.mipmap.icon_user_no_shouhu);
                        tvGuardWall.setText("暂无守护");
                    }
                    // Positions 0, 1 and 2 select their own serial and wing images; no other
                    // position occurs since the list always has three entries.
                    if (guardUser.getPosition() == 0) {
                        Global.setGlideImg(getActivity(), imgSerial, R.mipmap.icon_guard_serial0);
                    } else if (guardUser.getPosition() == 1) {
                        Global.setGlideImg(getActivity(), imgSerial, R.mipmap.icon_guard_serial1);
                    } else if (guardUser.getPosition() == 2) {
                        Global.setGlideImg(getActivity(), imgSerial, R.mipmap.icon_guard_serial2);
                    }
                    if (guardUser.getPosition() == 0) {
                        Global.setGlideImg(getActivity(), imgWingWall, R.mipmap.icon_guard_head_wing0);
                    } else if (guardUser.getPosition() == 1) {
                        Global.setGlideImg(getActivity(), imgWingWall, R.mipmap.icon_guard_head_wing1);
                    } else if (guardUser.getPosition() == 2) {
                        Global.setGlideImg(getActivity(), imgWingWall, R.mipmap.icon_guard_head_wing2);
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping any slot on the own page opens the guard list; on another
                            // user's page it opens the guard dialog for that slot.
                            if (isSelf)
                                GuardActivity.openActivity(getActivity(), myUserId, "我");
                            else
                                guardTarget(guardUser.getPosition());
                        }
                    });
                }

            };
            GridLayoutManager grid = new GridLayoutManager(getActivity(), 3);
            recyclerGuardUser.setLayoutManager(grid);
            recyclerGuardUser.setAdapter(adapterGuardUser);
        } else {
            adapterGuardUser.notifyDataSetChanged();
        }
    }

    /**
     * 礼物墙
     */
    private void refreshGiftsView() {
        listGifts.clear();
        if (userBean.getGifts() == null)
            userBean.setGifts(new ArrayList<>());
        for (int i = 0; i < 8; i++) { //最多8个
            if (userBean.getGifts().size() > i)
                listGifts.add(userBean.getGifts().get(i));
            else {
                break;
            }
        }
        if (adapterGifts == null) {
            adapterGifts = new BaseRecyclerAdapter1<UserDetailEntity.DataBean.Gifts>(getActivity(), R.layout.item_user_gifts_list, listGifts) {
                @Override
                protected void setView(View convertView, UserDetailEntity.DataBean.Gifts gifts) {
                    ImageView imgPortrait = convertView.findViewById(R.id.imgPortrait);
                    TextView tvName = convertView.findViewById(R.id.tvName);
                    TextView tvNumber = convertView.findViewById(R.id.tvNumber);
                    // An empty image URL skips the image load; name and count are still set.
                    if (!TextUtils.isEmpty(gifts.getImage())) {
                        Global.setGlideCirRetangeImg(getActivity(), imgPortrait, gifts.getImage());
                    }
                    tvName.setText(gifts.getName());
                    tvNumber.setText("x" + gifts.getNum());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The price is passed as text; only on another user's page does the
                            // dialog get a send button, which opens the gift dialog for targetId.
                            GiftDetailDialog dialog = new GiftDetailDialog(getActivity(), gifts.getImage(), gifts.getName(), gifts.getPrice() + "");
                            if (!isSelf) {
                                dialog.setSureButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        GivePresentDialog dlg = new GivePresentDialog(getActivity(), targetId, "", true);
                                        dlg.show();
                                    }
                                });
                            }
                            dialog.show();
                        }
                    });
                }

            };

            GridLayoutManager grid = new GridLayoutManager(getActivity(), 4);
            recyclerGifts.setLayoutManager(grid);
            recyclerGifts.setAdapter(adapterGifts);
        } else {
            adapterGifts.notifyDataSetChanged();
        }
    }


    /**
     * Sends the block request for the given id; success toasts and closes the page, and on error
     * the loading indicator is hidden after the base error handling.
     */
    private void black(String targetId) {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().blackSave(targetId), new RetrofitFactory.Subscribea<ResultEntity>(true) {
            @Override
            protected void onHandleSuccess(ResultEntity bean) {
                hideLoading();
                Global.showToast("拉黑成功！");
                finish();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
            }
        });
    }

}
