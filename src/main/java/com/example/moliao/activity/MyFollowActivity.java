/*
 * Shows a paged list of the users being followed, with the count given by the caller in the title.
 * openActivity puts that count into the Intent, and initView reads it back, builds the list and
 * starts a refresh. The list's pull-refresh listener hands each page index to refreshData.
 * refreshData requests that page and feeds the result or the failure back into the same list. The
 * item callback binds each entry and opens that user's details on tap.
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
import com.example.moliao.model.moliao.FansEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

public class MyFollowActivity extends BaseAppCompatActivity{

    private int followNumber=0;
    private RecyclerViewz<FansEntity.DataBean> recyclerView;

    public static void openActivity(Activity act,int followNumber){
        Intent intent=new Intent();
        intent.setClass(act,MyFollowActivity.class);
        intent.putExtra("followNumber",followNumber);
        act.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        followNumber=getIntent().getIntExtra("followNumber",0);
        setTopBarColor(true, R.color.transparent_base);
        // The title shows the count passed in, not the number of rows loaded, so passing 5 gives
        // "关注(5)" whatever the server returns. A missing extra gives 0.
        setTitileText("关注("+followNumber+")");

        recyclerView=findViewById(R.id.recyclerViewz);
        initRecyclerView();
        // This runs only after initRecyclerView, so the adapter, refresh listener and empty view
        // are already in place.
        recyclerView.refresh();
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }


    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_fans_list
                , new LinearLayoutManager(getActivity())
                , new RecyclerViewz.OnCallback<FansEntity.DataBean>() {
                    @Override
                    public void setView(View item, final FansEntity.DataBean itemBean, int index) {
                       final ImageView iv= item.findViewById(R.id.imgPortrait);
                        TextView tvName= item.findViewById(R.id.tvName);
                        View imgSex= item.findViewById(R.id.imgSex);
                        // A null or empty URL clears the image instead of leaving it alone, so a
                        // reused row does not keep an earlier user's avatar.
                        if (!TextUtils.isEmpty(itemBean.getAvatarUrl())){
                            Global.setGlideCirImg(MyFollowActivity.this.getActivity(),iv,itemBean.getAvatarUrl());
                        } else {
                            Global.clearClideImg(MyFollowActivity.this.getActivity(),iv);
                        }
                        tvName.setText(itemBean.getNickname());
                        // The view is selected only when getGender() returns exactly 2; every
                        // other value leaves it unselected.
                        imgSex.setSelected(itemBean.getGender()==2);
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserDetailsActivity.openActivity(MyFollowActivity.this.getActivity(),itemBean.getUserIds());
                            }
                        });
                    }
                });
        // Each page index the list asks for is passed unchanged to refreshData.
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int indexPage) {
                refreshData(indexPage);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data,"暂没关注好友,下拉刷新");
    }

    private void refreshData(final int curIndex){
        RetrofitFactory.request(RetrofitFactory.getInstance().myFollow(curIndex,recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<FansEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(FansEntity fansEntity) {
                // The same curIndex that was requested is handed back, so the list gets the page
                // number along with its rows.
                recyclerView.refreshData(curIndex,fansEntity.getData());
            }
            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                // After the base class handles the error message, the list is told that this
                // request failed.
                recyclerView.refreshErr();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void onEventBus(String type) {

    }


}
