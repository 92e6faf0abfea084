/*
 * Shows a paged, pull-to-refresh list of the people who like the current user. The recycler view
 * calls refreshData with a page index, and refreshData fetches that page from the server. It then
 * hands the entries, or the failure, back to the view. Each row shows an avatar, nickname and
 * gender icon, and a tap opens that user's details.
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
import com.example.moliao.model.moliao.LikeMeEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * 喜欢我的人
 */
public class LikeMeActivity extends BaseAppCompatActivity {

    private RecyclerViewz<LikeMeEntity.DataBean> recyclerView;

    public static void openActivity(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, LikeMeActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);
        setTitileText("喜欢我的人");
        recyclerView = findViewById(R.id.recyclerViewz);
        // Each row is inflated from item_fans_list, and setView binds one entry to it each time
        // the row is shown.
        recyclerView.setAdapterz(R.layout.item_fans_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<LikeMeEntity.DataBean>() {
            @Override
            public void setView(View item, final LikeMeEntity.DataBean itemBean, int index) {
                ImageView iv = item.findViewById(R.id.imgPortrait);
                TextView tvName = item.findViewById(R.id.tvName);
                View imgSex = item.findViewById(R.id.imgSex);
                // A row without an avatar has its image cleared, so that a reused row does not
                // keep an earlier user's portrait.
                if (!TextUtils.isEmpty(itemBean.getAvatarUrl())) {
                    Global.setGlideCirImg(getActivity(), iv, itemBean.getAvatarUrl());
                } else {
                    Global.clearClideImg(getActivity(), iv);
                }
                tvName.setText(itemBean.getNickname());
                // Gender 2 (women, as in Config's filter) sets the icon selected; any other value
                // leaves it unselected.
                imgSex.setSelected(itemBean.getGender() == 2);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailsActivity.openActivity(getActivity(), itemBean.getUserIds());
                    }
                });
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int indexPage) {
                refreshData(indexPage);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "还没有人喜欢你,下拉刷新");
        // Loads the first page as soon as the screen opens, without waiting for a pull.
        recyclerView.refresh();
    }

    private void refreshData(final int curIndex) {
        // The page index and the value of pageSize(10) go with the request; curIndex is handed
        // back with the entries so the view can place that page.
        RetrofitFactory.request(RetrofitFactory.getInstance().getLikeMe(curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<LikeMeEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(LikeMeEntity entity) {
                recyclerView.refreshData(curIndex, entity.getData());
            }

            @Override
            protected void onHandleError(String err) {
                // The base handler runs first, then refreshErr tells the list that this load
                // failed so it does not stay in its loading state.
                super.onHandleError(err);
                recyclerView.refreshErr();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    /**
     * This screen reacts to no event-bus message.
     */
    @Override
    protected void onEventBus(String type) {

    }
}
