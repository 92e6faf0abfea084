/*
 * Shows a paged, pull-to-refresh two-column grid of recommended users, filtered by age and gender
 * from Config. Each card has a follow-or-chat button, and tapping the card opens
 * VideoSlipeActivity for that user. initView sets up the RecyclerViewz and starts the first load.
 * The refresh listener sends each page index to refreshData, whose response or error is handed
 * back to the list. onCallback binds each DataBean to a card and, after a successful follow,
 * updates that bean so the card keeps the new state.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.VideoSlipeActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.RecommendEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

public class MoliaoRecommendFragment extends BaseFragment {
    /**
     * Assigned in initView; refresh, refreshData and the callbacks all use it, so initView must
     * run first.
     */
    private RecyclerViewz<RecommendEntity.DataBean> recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void onEventBus(String event) {

    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        initRecyclerView();
        // Adapter, grid and listener are set before the first refresh is requested.
        recyclerView.refresh();
    }

    @Override
    protected void onFistVisible() {
        super.onFistVisible();
    }

    @Override
    public void refresh() {
        super.refresh();
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        // Two columns per row; the cast means the host must be an Activity.
        recyclerView.setAdapterz(R.layout.item_recommend_list, new GridLayoutManager((Activity) context, 2), onCallback);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView("暂无内容,下拉刷新");
    }

    private void refreshData(final int curIndex) {
        // Same rule as the nearby list: a minimum of 18, a maximum of 50 and gender 0 are sent as
        // empty strings. No distance filter goes into this request.
        String oldMin = Config.getOldMin() == 18 ? "" : "" + Config.getOldMin();
        String oldMax = Config.getOldMax() == 50 ? "" : "" + Config.getOldMax();
        String sex = Config.getGender() == 0 ? "" : "" + Config.getGender();
        // Requests page curIndex with 10 passed through pageSize. Success fills that page; failure
        // runs the base error handler and then marks the list as failed.
        RetrofitFactory.request(RetrofitFactory.getInstance().getRecommend(oldMin, oldMax, sex, Config.getLons(),
                Config.getLats(), curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<RecommendEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(RecommendEntity recommendEntity) {
                recyclerView.refreshData(curIndex, recommendEntity.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                recyclerView.refreshErr();
            }
        });
    }

    private final RecyclerViewz.OnCallback<RecommendEntity.DataBean> onCallback = new RecyclerViewz.OnCallback<RecommendEntity.DataBean>() {
        @Override
        public void setView(View viewItem, final RecommendEntity.DataBean bean, int position) {
            TextView tvDistance = viewItem.findViewById(R.id.tvDistance);
            TextView tvName = viewItem.findViewById(R.id.tvName);
            final TextView tvFollow = viewItem.findViewById(R.id.tvFollow);
            ImageView imgPortrait = viewItem.findViewById(R.id.imgPortrait);
            ImageView imgGender = viewItem.findViewById(R.id.imgGender);
            View layoutGroup = viewItem.findViewById(R.id.layoutGroup);
            TextView tvOnline = viewItem.findViewById(R.id.tvOnline);

            // The card uses the cover image, drawn with rounded corners, not the avatar.
            Global.setGlideCirRetangeImg(context, imgPortrait, bean.getCover());
            tvDistance.setText(bean.getDis());
            tvName.setText(bean.getNickname());
            // Selected only while not followed; the follow label shows only then, and a followed
            // user gets an empty label.
            tvFollow.setSelected(!bean.getFollow());
            tvFollow.setText(bean.getFollow() ? "" : "关注");

            // Online 0 clears the badge, 1 shows the online icon and any other value shows the
            // busy icon.
            tvOnline.setBackgroundResource(bean.getOnline() == 0 ? R.color.transparent_base : (bean.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy));
            // Gender 2 selects the icon; any other value leaves it unselected.
            imgGender.setSelected(bean.getGender() == 2);

            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A followed user opens a chat; otherwise the tap sends a follow request for
                    // that user id.
                    if (bean.getFollow()) {
                        ConversationActivity.openActivity(context, bean.getUserIds(), bean.getNickname());
                    } else {
                        RetrofitFactory.request(RetrofitFactory.getInstance().followOperation(bean.getUserIds()),
                                new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                                    @Override
                                    protected void onHandleSuccess(ResultEntity resultEntity) {
                                        // This runs only when the user was not followed, so the
                                        // toggle sets follow to true. The bean is changed in
                                        // place, so a later bind of this card shows the followed
                                        // state.
                                        bean.setFollow(!bean.getFollow());
                                        tvFollow.setSelected(!bean.getFollow());
                                        tvFollow.setText(bean.getFollow() ? "" : "关注");
                                        TaskWorkManager.showTaskReward(context, resultEntity, "任务奖励", "完成关注任务");
                                    }
                                });
                    }
                }
            });

            layoutGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens VideoSlipeActivity with this user's id.
                    VideoSlipeActivity.openActivity((Activity) context,bean.getUserIds());
                }
            });
        }
    };

}
