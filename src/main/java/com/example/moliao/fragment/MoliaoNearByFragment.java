/*
 * Shows a paged, pull-to-refresh list of nearby users, filtered by age, gender and distance read
 * from Config. Each row has a follow-or-chat button, and tapping the row opens the user's details.
 * initView sets up the RecyclerViewz and starts the first refresh. The refresh listener passes
 * each page index to refreshData, which builds the request and hands the result, or an error, back
 * to the list. onCallback binds each DataBean to its row and, after a successful follow, changes
 * that bean so the row keeps the new state when it is bound again.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.NearbyEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

public class MoliaoNearByFragment extends BaseFragment {
    /**
     * Assigned in initView; refresh, refreshData and the callbacks all dereference it, so none of
     * them may run before initView.
     */
    private RecyclerViewz<NearbyEntity.DataBean> recyclerView;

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
        // The adapter, layout manager and refresh listener are configured before refresh is called
        // on the list.
        initRecyclerView();
        recyclerView.refresh();
    }

    @Override
    protected void onFistVisible() {
        super.onFistVisible();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Public reload entry; it reaches the server through the same listener and refreshData
        // path as a pull-down.
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        // Context is cast to Activity here and in every request, so this fragment must be attached
        // to an Activity.
        recyclerView.setAdapterz(R.layout.item_people_list, new LinearLayoutManager((Activity) context), onCallback);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView("暂无内容,下拉刷新");
    }

    private void refreshData(final int curIndex) {
        // A filter equal to the compared value is sent as an empty string. For example, a minimum
        // of 18 sends "" and a minimum of 20 sends "20"; a maximum of 50, gender 0 and distance 0
        // each send "" too.
        String oldMin = Config.getOldMin() == 18 ? "" : "" + Config.getOldMin();
        String oldMax = Config.getOldMax() == 50 ? "" : "" + Config.getOldMax();
        String sex = Config.getGender() == 0 ? "" : "" + Config.getGender();
        String dis = Config.getDis() == 0 ? "" : "" + Config.getDis();
        // Asks for page curIndex, passing 10 through the list's pageSize call. Success fills that
        // page; failure runs the base error handling first and then marks the list as failed.
        RetrofitFactory.request(RetrofitFactory.getInstance().getNearbyUser(oldMin, oldMax, sex, Config.getLons(),
                Config.getLats(), dis, curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<NearbyEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(NearbyEntity nearbyEntity) {
                recyclerView.refreshData(curIndex, nearbyEntity.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                recyclerView.refreshErr();
            }
        });
    }

    private final RecyclerViewz.OnCallback<NearbyEntity.DataBean> onCallback = new RecyclerViewz.OnCallback<NearbyEntity.DataBean>() {
        @Override
        public void setView(View viewItem, final NearbyEntity.DataBean bean, int position) {
            ImageView imgPortrait = viewItem.findViewById(R.id.imgPortrait);
            ImageView imgGender = viewItem.findViewById(R.id.imgGender);
            TextView tvName = viewItem.findViewById(R.id.tvName);
            TextView tvAddress = viewItem.findViewById(R.id.tvAddress);
            TextView tvAge = viewItem.findViewById(R.id.tvAge);
            TextView tvSign = viewItem.findViewById(R.id.tvSign);
            final TextView tvFollow = viewItem.findViewById(R.id.tvFollow);
            View imgCard = viewItem.findViewById(R.id.imgCard);
            View imgVip = viewItem.findViewById(R.id.imgVip);
            View layoutGroup = viewItem.findViewById(R.id.layoutGroup);
            TextView tvOnline = viewItem.findViewById(R.id.tvOnline);

            Global.setGlideCirImg(context, imgPortrait, bean.getAvatarUrl());
            tvName.setText(bean.getNickname());
            tvAddress.setText(bean.getDis());
            tvAge.setText(bean.getAge() + "岁");
            tvSign.setText(TextUtils.isEmpty(bean.getSignature()) ? "这个人很懒，未填写签名哦~" : bean.getSignature());
            imgVip.setVisibility(bean.getIsVip() == 1 ? View.VISIBLE : View.GONE);
            imgCard.setVisibility(bean.getRealname() ? View.VISIBLE : View.GONE);
            // The button is selected only while the user is not followed, and shows the follow
            // label only then; a followed user gets an empty label.
            tvFollow.setSelected(!bean.getFollow());
            tvFollow.setText(bean.getFollow() ? "" : "关注");
            // Gender 2 selects the gender icon; any other value leaves it unselected.
            imgGender.setSelected(bean.getGender() == 2);

            // Online 0 clears the badge, 1 shows the online icon and any other value shows the
            // busy icon.
            tvOnline.setBackgroundResource(bean.getOnline() == 0 ? R.color.transparent_base : (bean.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy));
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A followed user opens a chat with that user's id and nickname; otherwise the
                    // tap sends a follow request.
                    if (bean.getFollow()) {
                        ConversationActivity.openActivity(context, bean.getUserIds(), bean.getNickname());
                    } else {
                        RetrofitFactory.request(RetrofitFactory.getInstance().followOperation(bean.getUserIds()),
                                new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                                    @Override
                                    protected void onHandleSuccess(ResultEntity resultEntity) {
                                        // This branch runs only when the user is not followed, so
                                        // the toggle sets follow to true. The bean is changed in
                                        // place, so binding the row again shows the same state.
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
                    UserDetailsActivity.openActivity((Activity) context, bean.getUserIds());
                }
            });
        }
    };

}
