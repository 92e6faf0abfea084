/*
 * Shows one community post full-screen: it loads the post by its status id, fills the author
 * header and text, and pages through its images and optional video in a ViewPager2. refreshData
 * drives the flow: on success it stores communityBean, then refreshVeiw binds the header and
 * refreshViewPage builds coverBeanList and the adapter. Selecting a page moves the view returned
 * by getVideoView into that page and, for a video entry, starts a delayed poll of the cached
 * download path that ends in setVideoPath. The isLoad, isPause and isPollStopped flags coordinate
 * that poll with onPause and onResume. A bullet toggle, stored per user, shows or hides comments
 * as overlay bullets, and a menu offers delete to the post owner and report to others.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.bean.CoverBean;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.CommentEntity;
import com.example.moliao.model.moliao.CommunityDetailEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.LoadFileBreakz;
import com.example.moliao.widget.BulletView;
import com.example.moliao.widget.CommunityPopDialog;
import com.example.moliao.widget.GivePresentDialog;
import com.example.moliao.widget.MyVideoView;
import com.example.moliao.widget.PublicSelectDialog;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapterz;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 社区详情
 * */
public class CommunityDetailActivity extends BaseVideoActivity {

    /**
     * my_id travels as the "targetId" extra, which is compared with the logged-in user id to
     * decide ownership. id travels as "userStatusId" and position as "position". initView closes
     * the screen at once if either string is empty.
     */
    public static void openActivity(Activity context, String my_id, String id, int position) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityDetailActivity.class);
        intent.putExtra("targetId", my_id);
        intent.putExtra("userStatusId", id);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private String targetId;
    private String userStatusId;
    /**
     * True when targetId equals the logged-in user id; it decides whether the tvMore menu offers
     * delete or report.
     */
    private boolean isSelf = false;

    private View layoutTop, layoutCtrl, tvMore;
    private ImageView imgPortrait;      //头像
    private TextView tvName;            //名字
    private TextView tvAge;             //年龄
    private TextView tvContent;         //正文内容
    private TextView tvOpenMore;        //正文更多按钮
    private TextView tvParise;          //点赞按钮
    private View tvBullet;              //弹幕开关按钮
    private BulletView bulletView;      //弹幕界面
    private int position;

    private CommunityPopDialog popDialog;
    private BaseRecyclerAdapterz<CoverBean> adapterz;
    /**
     * Post data from the last successful getStatusById response. It stays null until then, and the
     * tvMore menu refuses to open while it is null.
     */
    private CommunityDetailEntity.DataBean communityBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(false, R.color.black_base);
        targetId = getIntent().getStringExtra("targetId");
        userStatusId = getIntent().getStringExtra("userStatusId");
        position = getIntent().getIntExtra("position",0);
        // Both ids are required: the post and comment requests are keyed by userStatusId and
        // ownership by targetId, so an empty one ends the screen before any view is wired.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(userStatusId)) {
            Global.showToastDataError();
            finish(); return;
        }
        isSelf = targetId.equals(LoginModel.getMyAppuserId());
        layoutTop = findViewById(R.id.layoutTop);
        layoutCtrl = findViewById(R.id.layoutCtrl);
        layoutCtrl.findViewById(R.id.viewTalk).setOnClickListener(this);
        layoutCtrl.findViewById(R.id.viewGift).setOnClickListener(this);
        layoutCtrl.findViewById(R.id.viewParise).setOnClickListener(this);
        // Passing null still marks the view clickable, so the top bar absorbs touches instead of
        // letting them reach views behind it.
        layoutTop.setOnClickListener(null);

        imgPortrait = layoutCtrl.findViewById(R.id.imgPortrait);
        tvName = layoutCtrl.findViewById(R.id.tvName);
        tvAge = layoutCtrl.findViewById(R.id.tvAge);
        tvContent = layoutCtrl.findViewById(R.id.tvContent);
        tvOpenMore = layoutCtrl.findViewById(R.id.tvOpenMore);
        tvParise = layoutCtrl.findViewById(R.id.tvParise);
        tvBullet = findViewById(R.id.tvBullet);
        tvMore = findViewById(R.id.tvMore);
        bulletView = findViewById(R.id.bulletView);
        viewPager2 = findViewById(R.id.viewPager2);


        imgPortrait.setOnClickListener(this);
        tvBullet.setOnClickListener(this);
        findViewById(R.id.tvMore).setOnClickListener(this);
        // Applies the saved bullet setting, which defaults to true when nothing is stored. Because
        // saveBullet writes the value back and fetches comments when bullets are on, this line can
        // also issue the comment request.
        saveBullet(SystemParams.getInstance().getBoolean(Config.getUserConfig("SAVE_BULLET_ISSHOW"), true));
        refreshData();
        // The callback reads viewGroupMap, which is filled only when the adapter binds pages after
        // the post response arrives.
        viewPager2.registerOnPageChangeCallback(changeCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewPager2 is still null when initView returned early because an id was missing, hence
        // the check.
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(changeCallback);
        }
    }

    @Override
    protected void onEventBus(String command) {
        // Re-applies the current toggle state; when bullets are on, saveBullet fetches the
        // comments again, so this event reloads the bullet list.
        if (command.equals("REFRESH_COMMUNITY_BULLET")) {
            saveBullet(tvBullet.isSelected());
        }
    }


    private ViewPager2 viewPager2;
    /**
     * Maps a page index to its bound item view. The adapter's setView fills it the first time each
     * index is bound, and onPageSelected looks pages up here.
     */
    private final Map<Integer, View> viewGroupMap = new HashMap<>();
    private final ViewPager2.OnPageChangeCallback changeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            View view = viewGroupMap.get(position);
            ImageView imgCover = view.findViewById(R.id.imgCover);
            ViewGroup layoutVideo = view.findViewById(R.id.layoutVideo);
            MyVideoView videoView = getVideoView(imgCover);

            // In multi-window mode (API 24 and up) the video container wraps its content;
            // otherwise it spans the full width. Its height always wraps.
            layoutVideo.getLayoutParams().width = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) ?
                    ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            layoutVideo.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutVideo.setLayoutParams(layoutVideo.getLayoutParams());

            // A view can have only one parent, so the video view is taken out of the previous
            // page's container before addView attaches it here.
            if (lastView != null) {
                ViewGroup layoutVideo2 = lastView.findViewById(R.id.layoutVideo);
                if (layoutVideo2.getChildAt(0) != null && layoutVideo2.getChildAt(0) instanceof MyVideoView) {
                    layoutVideo2.removeView(videoView);
                }
            }
            // Index 0 adds the video first, so it is drawn beneath any other children of
            // layoutVideo.
            layoutVideo.addView(videoView, 0);

            // Only a video entry starts loading. isLoad is set after startLoad so the first call
            // still schedules a poll; later selections made while that poll runs only replace
            // curVideo.
            if (coverBeanList.get(position).isVideo()) {
                startLoad(coverBeanList.get(position).getVideoPath());
                isLoad = true;
            }
            // Remembered so the next selection can detach the video view from this page.
            lastView = view;
            Logutil.i("view.is:" + (view == null) + ",position:" + position);
        }
    };
    private View lastView;
    private List<CoverBean> coverBeanList = new ArrayList<>();
    /**
     * Video URL the poll resolves. Each tick reads this field, so startLoad can change it while a
     * poll is running.
     */
    private String curVideo = "";
    /**
     * True while a poll chain is scheduled; it stops startLoad from starting a second chain.
     */
    private boolean isLoad = false;
    /**
     * Milliseconds before the next poll tick: 10 for the first check after startLoad, then 200
     * while the download is still in progress.
     */
    private int delayTime = 10;
    /**
     * Records the target and shows the loader on every call. A new poll starts only when none is
     * running, and its first tick comes after 10 ms.
     */
    private void startLoad(String curVideo) {
        this.curVideo = curVideo;
        showLoading("");
        if (isLoad) {
            return;
        }
        delayTime = 10;
        startLoad1();
    }
    private boolean isPause = false;
    /**
     * Set when a tick gave up because of a pause rather than because the activity was finishing,
     * so onResume knows to restart the poll.
     */
    private boolean isPollStopped = false;
    /**
     * One poll tick, posted to viewPager2's handler. Example: if a download still reports
     * progress, it is checked after 10 ms and then every 200 ms until getCachePath returns a path
     * with neither marker, and that path goes to setVideoPath.
     */
    private void startLoad1() {
        viewPager2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polling stops once the activity is finishing or paused. A poll stopped by a
                // pause is restarted in onResume.
                if (isFinishing() || isPause) {
                    isLoad = false;
                    isPollStopped = !isFinishing();
                    return;
                }
                // getCachePath reports its state inside the returned string: "process:" means
                // still downloading and "false" means failure. Any other value is used as the
                // playable path.
                String path = LoadFileBreakz.getCachePath(curVideo);
                if (path.contains("process:")) {
                    delayTime = 200;
                    startLoad1();
                    return;
                }
                if (path.contains("false")) {	//下载路径错误
                    hideLoading();
                    Global.showToastLong("播放错误！");
                    isLoad = false;
                    return;
                }
                // isLoad is cleared before setVideoPath so that the next page selection can start
                // a fresh poll.
                isLoad = false;
                setVideoPath(path);
            }
        }, delayTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Restarts a poll that a pause stopped, for the same curVideo. startLoad sees isLoad
        // false, because the tick cleared it, and schedules a new chain; isLoad then marks that
        // chain as running.
        if (isPollStopped) {
            isPollStopped = false;
            startLoad(curVideo);
            isLoad = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Fetches the post by userStatusId. A null data payload only hides the loader and leaves the
     * views unfilled; errors reach the base handler before the loader is hidden.
     */
    private void refreshData() {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().getStatusById(userStatusId),
                new RetrofitFactory.Subscribea<CommunityDetailEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(CommunityDetailEntity data) {
                        hideLoading();
                        if (data.getData() == null) {
                            return;
                        }
                        communityBean = data.getData();
                        refreshVeiw();
                        refreshViewPage();
                    }

                    @Override
                    protected void onHandleError(String message) {
                        super.onHandleError(message);
                        hideLoading();
                    }
                });
    }

    /**
     * Number of lines the post text shows when collapsed; setOpen switches between this value and
     * 20.
     */
    private int wordMaxLine = 1;
    private void refreshVeiw() {
        if (communityBean == null) {
            return;
        }
        Global.setGlideCirImg(getActivity(), imgPortrait, communityBean.getAvatarUrl());
        tvName.setText(communityBean.getNickname());
        tvAge.setText(communityBean.getAge() + "");
        // Gender 2 puts the age badge in its selected state, and the like button's selected state
        // follows getLike().
        tvAge.setSelected(communityBean.getGender() == 2);
        tvParise.setSelected(communityBean.getLike());
        tvContent.setText(communityBean.getContent());
        if (!TextUtils.isEmpty(communityBean.getContent())) {
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int ellipsisCount = tvContent.getLayout().getEllipsisCount(wordMaxLine - 1);
                        if (ellipsisCount > 0) {
                            tvOpenMore.setVisibility(View.VISIBLE);
                            tvOpenMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setOpen();
                                }
                            });
                        } else {
                            tvOpenMore.setVisibility(View.GONE);
                            tvOpenMore.setOnClickListener(null);
                        }
                    } catch (Exception e) {
                        tvOpenMore.setVisibility(View.GONE);
                        tvOpenMore.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * At or below wordMaxLine lines, the text expands to at most 20 lines and becomes scrollable;
     * otherwise it collapses back to wordMaxLine. The scrolling movement method set on expand
     * stays in place after collapsing.
     */
    private void setOpen() {
        if (tvContent.getMaxLines() <= wordMaxLine) {
            tvContent.setMaxLines(20);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvOpenMore.setText("收起");
        } else {
            tvContent.setMaxLines(wordMaxLine);
            tvOpenMore.setText("展开");
        }
    }

    /**
     * Builds the pages in order: one per image with type 0, then one video entry with type 1
     * holding the cover and video path, added when either is present. Example: three images plus a
     * video give four pages, with the video at index 3. Entries are appended to coverBeanList,
     * which is not cleared here, and no adapter is set when the list ends up empty.
     */
    private void refreshViewPage() {
        if (communityBean == null) {
            return;
        }
        if (!(communityBean.getImgs() == null || communityBean.getImgs().isEmpty())) {
            for (int i = 0; i < communityBean.getImgs().size(); i++) {
                String cover = communityBean.getImgs().get(i);
                coverBeanList.add(new CoverBean(cover, 0));
            }
        }
        if (!TextUtils.isEmpty(communityBean.getVideo()) || !TextUtils.isEmpty(communityBean.getCover())) {
            coverBeanList.add(new CoverBean(communityBean.getCover(), 1, communityBean.getVideo()));
        }
        if (coverBeanList.isEmpty()) {
            return;
        }

        // A limit equal to the page count keeps every page created and bound, so viewGroupMap has
        // a view for any index that onPageSelected may request.
        viewPager2.setOffscreenPageLimit(coverBeanList.size());
        if (adapterz == null) {
            adapterz = new BaseRecyclerAdapterz<CoverBean>(getActivity(), R.layout.group_video_play_view, coverBeanList) {
                @Override
                protected void setView(View itemView, CoverBean bean) {
                    // indexOf returns the first equal entry, and only the first view bound for an
                    // index is kept.
                    if (!viewGroupMap.containsKey(coverBeanList.indexOf(bean))) {
                        viewGroupMap.put(coverBeanList.indexOf(bean), itemView);
                    }
                    ImageView imgCover = itemView.findViewById(R.id.imgCover);
                    if (!TextUtils.isEmpty(bean.getCover())) {
                        // Video covers use the rounded-rectangle loader and pictures use the plain
                        // loader; an empty cover URL leaves imgCover unchanged.
                        if (bean.isVideo()) {
                            Global.setGlideCirRetangeImg(getActivity(), imgCover, bean.getCover());
                        } else if (bean.isPicture()) {
                            Global.setGlideImg(getActivity(), imgCover, bean.getCover());
                        }
                    }
                }
            };
            viewPager2.setAdapter(adapterz);
        } else {
            adapterz.notifyDataSetChanged();
        }
    }

    /**
     * The talk button passes flag 0 and the like button passes flag 1, together with both ids.
     * Each call creates a new dialog and stores it in popDialog.
     */
    private void showTalkPraise(int index) {
        popDialog = new CommunityPopDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", index);
        bundle.putString("targetId", targetId);
        bundle.putString("userStatusId", userStatusId);
        popDialog.setArguments(bundle);
        popDialog.show(getSupportFragmentManager(), "talk");
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.imgPortrait:
                UserDetailsActivity.openActivity(CommunityDetailActivity.this.getActivity(),
                        targetId);
                break;
            case R.id.viewTalk:
                showTalkPraise(0);
                break;
            case R.id.viewGift:
                new GivePresentDialog(getActivity(), targetId, userStatusId).show();
                break;
            case R.id.viewParise:
                showTalkPraise(1);
                break;
            case R.id.tvBullet:
                // Inverts the toggle; saveBullet stores the new state and loads comments when
                // bullets are turned on.
                saveBullet(!tvBullet.isSelected());
                break;
            case R.id.tvMore:
                // The menu needs the loaded post, because the report action reads its user ids.
                if (communityBean == null) {
                    Global.showToastDataError();
                    return;
                }
                PublicSelectDialog selectDialog = new PublicSelectDialog(getActivity());
                // Both branches test isSelf, so exactly one applies: the owner gets delete behind
                // a confirmation, and everyone else gets a separator and report.
                if (isSelf) {
                    selectDialog.addButton("删除动态", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PublicSureDialog(getActivity()).setTitle("提示").
                                    setMsg("确定要删除此动态").
                                    setSureButton("删除", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showLoading("");
                                            RetrofitFactory.request(RetrofitFactory.getInstance().statusDel(userStatusId),
                                                    new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                                                        @Override
                                                        protected void onHandleSuccess(ResultEntity data) {
                                                            hideLoading();
                                                            Global.showToast("删除成功！");
                                                            // After a successful delete the screen closes and a
                                                            // REFRESH_STATUS_NEWS string is posted on the
                                                            // default EventBus for its subscribers.
                                                            finish();
                                                            EventBus.getDefault().post("REFRESH_STATUS_NEWS");
                                                        }

                                                        @Override
                                                        protected void onHandleError(String message) {
                                                            super.onHandleError(message);
                                                            hideLoading();
                                                        }
                                                    });
                                        }
                                    }).
                                    setCancelButton("取消", null).
                                    show();
                        }
                    });
                }
                if (!isSelf) {
                    selectDialog.addLine().
                            addButton("举报", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The report target is the post's getUserIds value, not
                                    // targetId.
                                    ReportActivity.openActivity(CommunityDetailActivity.this.getActivity(),
                                            communityBean.getUserIds());
                                }
                            });
                }
                selectDialog.show();
                break;
        }
    }

    //保存弹幕开关状态
    private void saveBullet(boolean isShow) {
        // Toggle state, overlay visibility and the stored per-user flag are updated together so
        // they stay in step. Turning bullets off only hides the existing ones; it does not remove
        // them.
        Logutil.i("bullet.isShow:" + isShow);
        tvBullet.setSelected(isShow);
        bulletView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        SystemParams.getInstance().setboolean(Config.getUserConfig("SAVE_BULLET_ISSHOW"), isShow);
        if (isShow) {
            getComment();
        }
    }

    /**
     * The last non-empty comment list received; an empty response leaves it as it was.
     */
    private List<CommentEntity.DataBean.Dio> commentList;
    private void getComment() {
        // Requests comments for this post with the arguments 1 and 20. Only success is handled
        // here, so failures reach the base subscriber alone.
        RetrofitFactory.request(RetrofitFactory.getInstance().getComments(userStatusId, 1, 20),
                new RetrofitFactory.Subscribea<CommentEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(CommentEntity data) {
                        if (commentList == null) {
                            commentList = new ArrayList<>();
                        }
                        // Old bullets are cleared first; a missing or empty comment list shows one
                        // placeholder bullet instead.
                        bulletView.removeBullet();
                        if (data.getData() == null || data.getData().getComments() == null || data.getData().getComments().isEmpty()) {
                            bulletView.addBullet("", "弹幕君", "还没人评论你哦！");
                            return;
                        }
                        commentList.clear();
                        commentList.addAll(data.getData().getComments());
                        // Adds one bullet per comment, in response order, with its avatar URL,
                        // nickname and text.
                        for (int i = 0; i < data.getData().getComments().size(); i++) {
                            bulletView.addBullet(data.getData().getComments().get(i).getAvatarUrl(),
                                    data.getData().getComments().get(i).getNickname(),
                                    data.getData().getComments().get(i).getContent());
                        }
                    }
                });
    }

}
