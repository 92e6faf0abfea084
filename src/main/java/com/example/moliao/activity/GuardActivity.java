/*
 * Shows a paged list of the users guarding one target user, titled with the target's name.
 * openActivity passes the target id and title. initView closes the screen with a data error toast
 * if either is missing; otherwise it sets up the list and triggers its first refresh. Each refresh
 * from the list calls refreshData with a page index, which requests that page from getGuardUser
 * and either hands the rows back to the list or tells it the load failed. Each row shows avatar,
 * nickname, intimacy and guard days, with a wing badge for index 0 to 2.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.GuardEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

/**
 * 守护墙
 */

public class GuardActivity extends BaseAppCompatActivity {
    private RecyclerViewz<GuardEntity.DataBean> recyclerView;
    private String targetId, title;

    public static void openActivity(Activity activity, String targetId, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, GuardActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    protected void onEventBus(String eventMsg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("title");
        // Both extras are required: targetId keys the request and title builds the heading, so an
        // empty or absent one ends the screen before any request is made.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(title)) {
            Global.showToastDataError();
            finish();
            return;
        }
        setTitileText(title + "的守护墙");
        setTopBarColor(true, R.color.transparent_base);

        recyclerView = findViewById(R.id.recyclerViewz);
        initRecyclerView();
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_guard_list, new LinearLayoutManager(getActivity()),
                new RecyclerViewz.OnCallback<GuardEntity.DataBean>() {
                    @Override
                    public void setView(View v, GuardEntity.DataBean bean, int position) {
                        ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
                        ImageView imgGuard = v.findViewById(R.id.imgGuard);
                        TextView tvName = v.findViewById(R.id.tvName);
                        TextView tvDetail = v.findViewById(R.id.tvDetail);
                        if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
                            Global.setGlideCirImg(getActivity(), imgPortrait, bean.getAvatarUrl());
                        } else {
                            Global.clearClideImg(getActivity(), imgPortrait);
                        }
                        tvName.setText(bean.getNickname());
                        tvDetail.setText("心动值：" + bean.getIntimacy() +
                                " 已守护" + bean.getGuardDay() + "天");
                        // Index 0, 1 and 2 get the wing1, wing2 and wing3 badges; any other index
                        // hides the badge, so a row at index 5 shows no wing.
                        if (bean.getIndex() == 0) {
                            Global.setGlideImg(getActivity(), imgGuard, R.mipmap.icon_guard_wing1);
                            imgGuard.setVisibility(View.VISIBLE);
                        } else if (bean.getIndex() == 1) {
                            Global.setGlideImg(getActivity(), imgGuard, R.mipmap.icon_guard_wing2);
                            imgGuard.setVisibility(View.VISIBLE);
                        } else if (bean.getIndex() == 2) {
                            Global.setGlideImg(getActivity(), imgGuard, R.mipmap.icon_guard_wing3);
                            imgGuard.setVisibility(View.VISIBLE);
                        } else {
                            imgGuard.setVisibility(View.GONE);
                        }
                    }
                });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                // curIndex is the page the list asks for and is passed through unchanged to
                // refreshData.
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无守护");
    }

    private void refreshData(int curIndex) {
        showLoading("");
        // The request carries the target id, the page index and the size returned by
        // recyclerView.pageSize(10).
        RetrofitFactory.request(RetrofitFactory.getInstance().getGuardUser(targetId,
                curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<GuardEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(GuardEntity t) {
                hideLoading();
                // The rows are handed back together with the curIndex they were requested for.
                recyclerView.refreshData(curIndex, (List) t.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
                // On failure the loading view is hidden and the list is told the load failed,
                // after the base handler has dealt with the message.
                recyclerView.refreshErr();
            }
        });
    }
}
