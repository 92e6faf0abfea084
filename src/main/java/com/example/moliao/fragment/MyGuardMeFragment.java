/*
 * Lists the users who guard the current user. It uses the same row layout and paging pattern as
 * the list of users the current user guards, but loads from getGuardMeUser. Each row shows avatar,
 * name, intimacy, guard days and a wing badge for index values 0 to 2. A tap opens that user's
 * detail page directly.
 */
package com.example.moliao.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.GuardEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * Describe：守护我
 */
public class MyGuardMeFragment extends BaseFragment {

    private RecyclerViewz<GuardEntity.DataBean> recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        initRecyclerView();
        // initRecyclerView runs first so the pull-refresh listener that issues the request is set
        // before this first refresh.
        recyclerView.refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        recyclerView.refresh();
    }

    @Override
    protected void onEventBus(String action) {

    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_guard_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<GuardEntity.DataBean>() {
            @Override
            public void setView(View itemView, GuardEntity.DataBean dataBean, int position) {
                ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
                ImageView imgGuard = itemView.findViewById(R.id.imgGuard);
                TextView tvName = itemView.findViewById(R.id.tvName);
                TextView tvDetail = itemView.findViewById(R.id.tvDetail);

                // The avatar is cleared when the URL is empty so a recycled row does not show
                // another user's picture.
                if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
                    Global.setGlideCirImg(context, imgPortrait, dataBean.getAvatarUrl());
                } else {
                    Global.clearClideImg(context, imgPortrait);
                }
                tvName.setText(dataBean.getNickname());
                // Intimacy 520 and 7 days read "心动值：520 已守护7天".
                tvDetail.setText("心动值：" + dataBean.getIntimacy() + " 已守护" + dataBean.getGuardDay() + "天");

                // Index 0, 1 and 2 map to wing icons 1, 2 and 3; any other index hides the badge.
                // Every branch sets visibility, so recycled rows stay correct.
                if (dataBean.getIndex() == 0) {
                    Global.setGlideImg(context, imgGuard, R.mipmap.icon_guard_wing1);
                    imgGuard.setVisibility(View.VISIBLE);
                } else if (dataBean.getIndex() == 1) {
                    Global.setGlideImg(context, imgGuard, R.mipmap.icon_guard_wing2);
                    imgGuard.setVisibility(View.VISIBLE);
                } else if (dataBean.getIndex() == 2) {
                    Global.setGlideImg(context, imgGuard, R.mipmap.icon_guard_wing3);
                    imgGuard.setVisibility(View.VISIBLE);
                } else {
                    imgGuard.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the list of users this user guards, a tap goes straight to the
                        // detail page, with no dialog.
                        UserDetailsActivity.openActivity(getActivity(), dataBean.getUserIds());
                    }
                });
            }
        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无守护我");
    }

    private void refreshData(int curIndex) {
        // Fetches the page at curIndex, with the size given by recyclerView.pageSize(10). The
        // result is returned to the list under that same index.
        RetrofitFactory.request(RetrofitFactory.getInstance().getGuardMeUser(curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<GuardEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(GuardEntity data) {
                recyclerView.refreshData(curIndex, data.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                // Base error handling runs, then the list switches to its error state.
                super.onHandleError(msg);
                recyclerView.refreshErr();
            }
        });
    }


}
