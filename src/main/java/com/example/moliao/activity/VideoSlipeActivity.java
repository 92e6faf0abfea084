/*
 * Shows a vertical, page-by-page feed of recommended videos for the user id passed in, fetched in
 * batches and appended to one list that backs the pager. When a page is selected, the video view
 * from getVideoView is taken out of the previous page's container and put into the new one. A
 * delayed polling loop then checks the video's cache path until the file is ready and hands the
 * path to setVideoPath. Selecting one of the last pages requests the next batch. Each page's
 * buttons open the profile, chat, call choice or gift dialog, or send follow and like requests
 * that update the bound item in place.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.SlipeVideoEntity;
import com.example.moliao.rongyun.sendIntercept.CallIntercept;
import com.example.moliao.utils.LoadFileBreakz;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.utils.VideoCacheName;
import com.example.moliao.widget.GivePresentDialog;
import com.example.moliao.widget.MyVideoView;
import com.example.moliao.widget.PublicSelectDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapterz;
import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.callkit.RongCallKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频上下滑动
 */
public class VideoSlipeActivity extends BaseVideoActivity {

    private ViewPager2 viewPager2;

    /**
     * Maps a list index to the first item view bound for it; later binds of the same index do not
     * replace the entry.
     */
    private Map<Integer, View> viewGroupMap = new HashMap<>();

    private BaseRecyclerAdapterz<SlipeVideoEntity.DataBean> adapter1;

    /**
     * Page view that last received the video view; its container is checked and emptied on the
     * next selection.
     */
    private View lastView;
    /**
     * 目标tragetID(请求需要)
     */
    private String targetId;

    /**
     * 页面监听器
     */
    private final ViewPager2.OnPageChangeCallback changeCallback = new ViewPager2.OnPageChangeCallback() {
        // Relies on setView having tagged each page with its list index; if the selected page is
        // not bound yet, findViewWithTag returns null and nothing is loaded for this selection.
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            Logutil.i("convert." + position + ":view:" + viewPager2.findViewWithTag(position));
            View view = viewPager2.findViewWithTag(position);
            if (view != null) {
                ImageView imgCover = view.findViewById(R.id.imgCover);
                ViewGroup layoutVideo = view.findViewById(R.id.layoutVideo);

                MyVideoView videoView = getVideoView(imgCover);

                ViewGroup.LayoutParams params = layoutVideo.getLayoutParams();
                // isInMultiWindowMode exists only from API 24, hence the version check; in
                // multi-window mode the container wraps the video's width instead of filling the
                // screen.
                params.width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutVideo.setLayoutParams(params);

                // A view can have only one parent, so the video view is removed from the previous
                // page's container first; addView would throw IllegalStateException if it were
                // still attached there.
                if (lastView != null) {
                    ViewGroup lastLayoutVideo = lastView.findViewById(R.id.layoutVideo);
                    if (lastLayoutVideo.getChildAt(0) != null) {
                        if (lastLayoutVideo.getChildAt(0) instanceof MyVideoView) {
                            lastLayoutVideo.removeView(videoView);
                        }
                    }
                }
                layoutVideo.addView(videoView, 0);

                // startLoad starts a polling loop only when none is running; setting isLoad right
                // after means a later selection just swaps curVideo, and the running loop picks up
                // the new url on its next tick.
                startLoad(dataList.get(position).getVideo());

                isLoad = true;

                lastView = view;

                // With 10 items this fires at positions 7 and 9, so the next batch is requested
                // before the last page is reached and again on the last page.
                if (position == viewPager2.getAdapter().getItemCount() - 3 || position == viewPager2.getAdapter().getItemCount() - 1) {
                    Logutil.i("view.is:" + (view == null) + ",position:" + position);
                    getData();//最后几个时获取数据
                }
            }
        }
    };

    /**
     * Url the polling loop resolves; it is read on every tick, so changing it redirects a loop
     * that is already running.
     */
    private String curVideo = "";
    /**
     * True while a polling loop is scheduled; cleared when the loop delivers a path, reports an
     * error or stops on pause.
     */
    private boolean isLoad = false;

    /**
     * 延迟时间
     */
    private int delayTime = 10;

    /**
     * Stops the polling loop while the activity is paused. onResume clears the flag and restarts
     * polling if it was stopped.
     */
    private boolean isPause = false;

    /**
     * True when the polling loop was stopped by a pause and must run again on resume.
     */
    private boolean isPollStopped = false;

    /**
     * Single backing list for the adapter; batches are appended, and it is cleared once it holds
     * more than 20 items.
     */
    private List<SlipeVideoEntity.DataBean> dataList = new ArrayList<>();

    /**
     * Activity-wide guard shared by every page's like button: while one like request is pending,
     * any other like tap only shows a toast.
     */
    private boolean isPrise = false;

    /**
     * 页面跳转
     *
     * @param activity
     * 当前Activity
     * @param targetId
     * 目标Id
     */
    public static void openActivity(Activity activity, String targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoSlipeActivity.class);
        // The extra key must match the one read in initView.
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        // Without a target id no request can be made, so the screen closes before the pager is set
        // up.
        if (TextUtils.isEmpty(targetId)) {
            Global.showToastDataError();
            finish();
            return;
        }
        setTopBarColor(true, R.color.transparent_base);

        viewPager2 = findViewById(R.id.viewPager2);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps two pages on each side of the current one retained, so neighbouring pages are
        // already bound and tagged when selected.
        viewPager2.setOffscreenPageLimit(2);
        viewPager2.setCurrentItem(0, false);
        // The callback is registered before the first fetch, so it is in place when
        // refreshPageView attaches the adapter.
        viewPager2.registerOnPageChangeCallback(changeCallback);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        RetrofitFactory.request(RetrofitFactory.getInstance().getRecommendVideo(targetId), new RetrofitFactory.Subscribea<SlipeVideoEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(SlipeVideoEntity result) {
                // Once more than 20 items are held, the list is emptied and the new batch replaces
                // it; refreshPageView then sees a previous size of 0 and redraws every page. For
                // example, 21 held items are dropped and a batch of 10 becomes positions 0 to 9.
                if (dataList.size() > 20) {
                    Logutil.i("data.size：" + dataList.size(), "clear.cache");
                    dataList.clear();
                } else {
                    // With 10 to 20 items held, the next request uses the last new item's user id
                    // as targetId and the first item of this batch is dropped; 10 held items plus
                    // a batch of 5 give 14.
                    if (dataList.size() >= 10 && result.getData() != null) {
                        if (!result.getData().isEmpty()) {
                            String target = result.getData().get(result.getData().size() - 1).getUserIds();
                            if (!TextUtils.isEmpty(target)) {
                                targetId = target;
                            }
                            result.getData().remove(0);
                        }
                    }
                }
                refreshPageView(result.getData());
            }
        });
    }

    /**
     * 开始加载
     *
     * @param url
     * 视频地址
     */
    private void startLoad(String url) {
        curVideo = url;
        // curVideo is set and the loading indicator shown on every call; a new loop starts only
        // when none is running, with its first check after 10 ms.
        showLoading("");
        if (!isLoad) {
            delayTime = 10;
            startLoad1();
        }
    }

    /**
     * Each tick asks LoadFileBreakz for the cache path of curVideo and reschedules itself every
     * 200 ms while the result contains "process:"; a result containing "false" ends with an error
     * toast, and any other result is used as the file path to play.
     */
    private void startLoad1() {
        viewPager2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops without rescheduling when the activity is finishing or paused.
                if (isFinishing() || isPause) {
                    isLoad = false;
                    isPollStopped = true;
                    return;
                }
                String path = LoadFileBreakz.getCachePath(curVideo);
                // 仍在缓存中则稍后再次检查
                if (path.contains("process:")) {
                    delayTime = 200;
                    startLoad1();
                } else if (path.contains("false")) {
                    hideLoading();
                    Global.showToastLong("播放错误！");
                    isLoad = false;
                } else {
                    // isLoad is cleared before setVideoPath, so a later startLoad can begin a
                    // fresh loop.
                    isLoad = false;
                    setVideoPath(path);
                }
            }
        }, delayTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (isPollStopped) {
            isPollStopped = false;
            // startLoad sees isLoad false here and schedules a new loop for the same url; isLoad
            // is then set, as in onPageSelected.
            startLoad(curVideo);
            isLoad = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending tick reads this flag and ends the loop.
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoCacheName.clearVideoCache();
    }

    @Override
    protected void noFastClick(View v) {
        // Only delegates to the base class; no clicks are handled on this screen.
        super.noFastClick(v);
    }

    /**
     * 刷新pageView
     *
     * @param data
     * 新数据
     */
    private void refreshPageView(List<SlipeVideoEntity.DataBean> data) {
        // Taken before appending, so it marks where the new batch starts.
        int preSize = dataList.size();
        if (data != null && !data.isEmpty()) {
            dataList.addAll(data);
        }
        // The adapter is created and attached only on the first batch; later batches just notify
        // it.
        if (adapter1 == null) {
            adapter1 = new BaseRecyclerAdapterz<SlipeVideoEntity.DataBean>(getActivity(), R.layout.layout_video_slipe, dataList) {
                @Override
                protected void setView(View itemView, SlipeVideoEntity.DataBean dataBean) {
                    if (!viewGroupMap.containsKey(dataList.indexOf(dataBean)))
                        viewGroupMap.put(dataList.indexOf(dataBean), itemView);
                    Logutil.i("covert.set:" + dataList.indexOf(dataBean));
                    // The tag is the item's index in dataList, which onPageSelected passes to
                    // findViewWithTag to find the page for a position.
                    itemView.setTag(dataList.indexOf(dataBean));
                    ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
                    ImageView imgFollow = itemView.findViewById(R.id.imgFollow);
                    ImageView imgPraise = itemView.findViewById(R.id.imgPraise);
                    ImageView imgTalk = itemView.findViewById(R.id.imgTalk);
                    ImageView imgTake = itemView.findViewById(R.id.imgTake);
                    ImageView imgGift = itemView.findViewById(R.id.imgGift);
                    ImageView imgCover = itemView.findViewById(R.id.imgCover);
                    TextView tvPraise = itemView.findViewById(R.id.tvPraise);
                    if (!TextUtils.isEmpty(dataBean.getCover())) {
                        Global.setGlideImg(context, imgCover, dataBean.getCover());
                    }

                    if (!TextUtils.isEmpty(dataBean.getVideo())) {
                        Logutil.i("cache.position:" + dataList.indexOf(dataBean));
                        Logutil.i("cache.path:" + LoadFileBreakz.getCachePath(dataBean.getVideo()));
                    }
                    if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
                        Global.setGlideCirImg(context, imgPortrait, dataBean.getAvatarUrl());
                    }
                    // The follow button is hidden once the user is followed, and its click
                    // listener is attached only while not followed.
                    imgFollow.setVisibility(dataBean.isFollow() ? View.GONE : View.VISIBLE);
                    imgPraise.setSelected(dataBean.isLike());
                    tvPraise.setText(dataBean.getLikeCount() + "");
                    imgPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转至用户详情
                            UserDetailsActivity.openActivity((Activity) context, dataBean.getUserIds());
                        }
                    });

                    if (!dataBean.isFollow()) {
                        imgFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RetrofitFactory.request(RetrofitFactory.getInstance().followOperation(dataBean.getUserIds()), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                                    @Override
                                    protected void onHandleSuccess(ResultEntity result) {
                                        //触发关注事件
                                        Global.showToast("关注成功");
                                        // On success the item is marked followed locally and the
                                        // button hidden, without rebinding the page.
                                        dataBean.setFollow(true);
                                        imgFollow.setVisibility(View.GONE);
                                        TaskWorkManager.showTaskReward(context, result, "任务奖励", "完成关注任务");
                                    }
                                });
                            }
                        });
                    }

                    imgPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPrise) {
                                Global.showToast("赞！");
                                return;
                            }
                            isPrise = true;
                            RetrofitFactory.request(RetrofitFactory.getInstance().likeOperation(dataBean.getUserIds()), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                                @Override
                                protected void onHandleSuccess(ResultEntity result) {
                                    isPrise = false;
                                    // Like toggles: on success the local state flips and the count
                                    // moves by one, so 5 unliked becomes 6 liked, and a second
                                    // success returns it to 5.
                                    dataBean.setLike(!dataBean.isLike());
                                    imgPraise.setSelected(dataBean.isLike());
                                    dataBean.setLikeCount(dataBean.getLikeCount() + (dataBean.isLike() ? 1 : -1));
                                    tvPraise.setText(dataBean.getLikeCount() + "");
                                    TaskWorkManager.showTaskReward(context, result, "任务奖励", "完成点赞任务");
                                }

                                @Override
                                protected void onHandleError(String msg) {
                                    super.onHandleError(msg);
                                    // The guard is also released on error, so the like buttons
                                    // work again.
                                    isPrise = false;
                                }
                            });
                        }
                    });

                    imgTalk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转至聊天页面
                            ConversationActivity.openActivity(getActivity(), dataBean.getUserIds(), dataBean.getNickname());
                        }
                    });

                    imgTake.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //选择视频或者音频拨打通话
                            new PublicSelectDialog(getActivity()).addButton("视频通话", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both call types go through CallIntercept with the tapped
                                    // item's user id and differ only in media type.
                                    CallIntercept.callTargetIntercept(context, dataBean.getUserIds(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                                }
                            }).addButton("语音通话", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CallIntercept.callTargetIntercept(context, dataBean.getUserIds(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                                }
                            }).show();
                        }
                    });

                    imgGift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new GivePresentDialog(context, dataBean.getUserIds(), "").show();
                        }
                    });
                }
            };
            viewPager2.setAdapter(adapter1);
        } else if (preSize == 0) {
            // A previous size of 0 means the list held nothing or was just emptied, so every
            // position is redrawn.
            adapter1.notifyDataSetChanged();
        } else {
            // Only the appended range is inserted. For example, preSize 10 plus 10 new items
            // inserts 10 to 19.
            adapter1.notifyItemRangeInserted(preSize, dataList.size() - preSize);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_slipe;
    }

    /**
     * Event bus messages are ignored on this screen.
     */
    @Override
    protected void onEventBus(String eventBean) {

    }
}
