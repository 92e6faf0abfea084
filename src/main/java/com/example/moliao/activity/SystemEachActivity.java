/*
 * Shows the interaction-message list (follows, likes, comments, gifts, visits) for one
 * conversation id. The list is loaded page by page from the server, and each entry gets a label
 * built from its numeric type. initView reads the target id, takes the title from the RongIM user
 * cache, wires the list through initRecyclerView and then asks the list to load. Each page request
 * goes through refreshData, and loading page 1 also clears the unread count for the target id. A
 * title-bar button clears all messages on the server after confirmation and then reloads, and taps
 * on a row, avatar or cover route by entry type to profile, like, post, video or image pages.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.InteractMsgEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.rongyun.RongyunManager;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.mediaz.activity.PublicPageImageActivity;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * @Description: 互动消息：点赞、评论...
 */
public class SystemEachActivity extends BaseAppCompatActivity {

    /**
     * Paging list widget; its refresh listener drives refreshData, and it receives each loaded
     * page for display.
     */
    private RecyclerViewz<InteractMsgEntity.DataBean> recyclerView;
    /**
     * Conversation id taken from the launching intent; used for the title lookup and for clearing
     * its unread count on first-page loads.
     */
    private String targetId;

    public static final String TYPE_SYSTEM = "1";
    public static final String TYPE_NOTIFY = "2";
    public static final String TYPE_MSG = "3";

    /**
     * Both flags together make an instance already on the back stack come to the front with the
     * activities above it cleared, instead of stacking a second copy.
     */
    public static void openActivity(Activity activity, String targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, SystemEachActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void initView(Bundle state) {
        targetId = getIntent().getStringExtra("targetId");

        // Reads the cached RongIM profile; a missing profile or a blank name falls back to the
        // fixed assistant title below.
        io.rong.imlib.model.UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getName())) {
            setTitileText("陌撩小助手");
        } else {
            setTitileText(userInfo.getName());
        }

        setTopBarColor(true, R.color.transparent_base);

        recyclerView = findViewById(R.id.recyclerViewz);
        recyclerView.setBackgroundResource(R.color.white_base);

        // The adapter and pull-refresh listener must be installed before the first load is
        // requested on the next line.
        initRecyclerView();
        recyclerView.refresh();

        // Clearing takes two steps, a confirmation dialog and then a server request, and the list
        // is reloaded only after the server reports success.
        setRightTitile("清空", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicSureDialog dialog = new PublicSureDialog(getActivity());
                dialog.setTitle("提示")
                        .setMsg("确定要清空所有消息？")
                        .setSureButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The loading indicator is hidden in both the success and the
                                // error callback, so it cannot stay up after either outcome.
                                showLoading("");
                                RetrofitFactory.request(RetrofitFactory.getInstance().noticeClear(), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                                    @Override
                                    protected void onHandleSuccess(ResultEntity t) {
                                        hideLoading();
                                        Global.showToast("消息已清空");
                                        // Refetches the list so the server's result drives what is
                                        // shown, including the no-data view.
                                        recyclerView.refresh();
                                    }

                                    @Override
                                    protected void onHandleError(String err) {
                                        // The base handler runs first for its default error
                                        // handling, then the indicator is dismissed.
                                        super.onHandleError(err);
                                        hideLoading();
                                    }
                                });
                            }
                        })
                        .setCancelButton("取消", null).show();
            }
        });
    }

    @Override
    protected void onEventBus(String eventName) {

    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    private void initRecyclerView() {
        // Binds one interaction entry to a row; called for each row with its position.
        recyclerView.setAdapterz(R.layout.item_notify_interactmsg_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<InteractMsgEntity.DataBean>() {
            @Override
            public void setView(View view, InteractMsgEntity.DataBean dataBean, int index) {
                TextView tvName = view.findViewById(R.id.tvName);
                TextView tvMsg = view.findViewById(R.id.tvMsg);
                TextView tvMore = view.findViewById(R.id.tvMore);

                ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
                ImageView imgCover = view.findViewById(R.id.imgCover);
                View layoutCover = view.findViewById(R.id.layoutCover);

                ImageView imgPause = view.findViewById(R.id.imgPause);

                View viewLine = view.findViewById(R.id.view1);
                View layoutGroup = view.findViewById(R.id.layoutGroup);

                // Only the row at index 0 shows the divider view, so it appears once at the top of
                // the list.
                viewLine.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

                Global.setGlideCirImg(getActivity(), imgPortrait, dataBean.getAvatarUrl());
                // An empty cover string hides the whole cover block; a non-empty video URL
                // additionally shows the play overlay on it.
                if (!TextUtils.isEmpty(dataBean.getCover())) {
                    Global.setGlideCirRetangeImg(getActivity(), imgCover, dataBean.getCover());
                    layoutCover.setVisibility(View.VISIBLE);
                } else {
                    layoutCover.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(dataBean.getVideo())) {
                    imgPause.setVisibility(View.GONE);
                } else {
                    imgPause.setVisibility(View.VISIBLE);
                }

                tvName.setText(dataBean.getNickname());
                tvMsg.setText(dataBean.getContent());
                // Label then time. For example, type 5 gives "评论了你的社区动态  " followed by the
                // interaction time; an unknown type yields an empty label, so only the time shows.
                tvMore.setText(getType(dataBean.getType()) + dataBean.getInteractionTime());

                layoutGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeated taps within the fast-click window are dropped so the same page
                        // is not opened twice.
                        if (MyUtils.isFastClick()) {
                            return;
                        }
                        toType(dataBean);
                    }
                });

                imgPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MyUtils.isFastClick()) {
                            return;
                        }
                        // Type 8 entries open the like list rather than a user profile, matching
                        // toType; every other type opens the interacting user's details.
                        if (dataBean.getType() == 8) {
                            LikeMeActivity.openActivity(getActivity());
                        } else {
                            UserDetailsActivity.openActivity(getActivity(), dataBean.getInteractionUserId() + "");
                        }
                    }
                });

                // The cover tap handler is attached only when a cover exists. A video entry plays
                // in the video page with the cover as its poster; otherwise the cover image opens
                // with a shared-element animation.
                if (!TextUtils.isEmpty(dataBean.getCover())) {
                    imgCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MyUtils.isFastClick()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(dataBean.getVideo())) {
                                PublicCacheVideoActivity.openActivity(getActivity(), dataBean.getVideo(), dataBean.getCover());
                            } else {
                                // Pairs the tapped cover view with the transition name the image
                                // page must give its own view for the animation to connect.
                                Pair[] pairs = new Pair[]{
                                        new Pair(imgCover, "imgPortrait0")
                                };
                                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs).toBundle();
                                PublicPageImageActivity.openActivity(getActivity(), dataBean.getCover(), bundle);
                            }
                        }
                    });
                }
            }
        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                // curIndex is the page the list asks for; the unread count is cleared only for
                // page 1, and requests for later pages leave it alone.
                refreshData(curIndex);
                if (curIndex == 1) {
                    //刷新列表清空消息数量
                    RongyunManager.clearMsg(targetId);
                }
            }
        });
        // Image and text shown when the list has no entries.
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无消息内容");
    }

    /**
     * Routes an entry by type. Types 1, 2 and 9 open the interacting user's profile, types 3 to 7
     * open the community post given by the entry id under the current user's id, and type 8 opens
     * the like list. Any other type does nothing.
     */
    private void toType(InteractMsgEntity.DataBean dataBean) {
        switch (dataBean.getType()) {
            case 1:// 关注
            case 2:// 点赞视频
            case 9:// 来看你
                UserDetailsActivity.openActivity(getActivity(), dataBean.getInteractionUserId() + "");
                break;
            case 3:// 点赞动态
            case 4:// 点赞评论
            case 5:// 评论
            case 6:// 回复评论
            case 7:// 赠送礼物
                CommunityDetailActivity.openActivity(getActivity(), LoginModel.getMyAppuserId(), dataBean.getId() + "", 0);
                break;
            case 8:// 有人喜欢你
                LikeMeActivity.openActivity(getActivity());
                break;
        }
    }

    private void refreshData(int curIndex) {
        // Requests page curIndex with a page size of 10 registered on the list; success passes the
        // same index back with the page's items, and the raw List cast fits them to the list's
        // element type.
        RetrofitFactory.request(RetrofitFactory.getInstance().noticeInteractionMsg(curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<InteractMsgEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(InteractMsgEntity t) {
                recyclerView.refreshData(curIndex, (List) t.getData());
            }

            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                // Lets the list leave its loading state after a failed request.
                recyclerView.refreshErr();
            }
        });
    }

    /**
     * Public and static, so other screens can build the same labels. Each label ends with two
     * spaces to separate it from the time appended after it, and unknown types return an empty
     * string.
     */
    public static String getType(int type) {
        String str = "";
        switch (type) {
            case 1:// 关注
                str = "关注了你  ";
                break;
            case 2:// 点赞视频
                str = "点赞你的主页视频  ";
                break;
            case 3:// 点赞动态
                str = "点赞了你的社区动态  ";
                break;
            case 4:// 点赞评论
                str = "点赞了你在社区动态的评论  ";
                break;
            case 5:// 评论
                str = "评论了你的社区动态  ";
                break;
            case 6:// 回复评论
                str = "回复了你的评论社区动态  ";
                break;
            case 7:// 赠送礼物
                str = "赠送了社区动态礼物给你  ";
                break;
            case 8:// 有人喜欢你
                str = "有人喜欢了你  ";
                break;
            case 9:// 来看你
                str = "来看你啦  ";
                break;
        }
        return str;
    }
}
