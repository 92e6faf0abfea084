/*
 * Shows one user's posts in a paged, pull-to-refresh list, using the user id and display name
 * passed by openActivity. When the id matches the logged-in user, a camera button appears in the
 * top bar and opens ReleaseNewsActivity.share. RecyclerViewz passes each page number to
 * refreshData, which fetches that page and returns the result or error to the list. The
 * "REFRESH_STATUS_NEWS" event reloads the list.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.holder.CommunityHolderCallback;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

public class MyStatusActivity extends BaseAppCompatActivity {

    private RecyclerViewz<CommunityAllEntity.DataBean> recyclerView;
    /**
     * Sent with every page request. initView requires it to be non-empty.
     */
    private String targetId;

    public static void openActivity(Activity activity, String targetId, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, MyStatusActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", name);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");
        // Without a user id the screen shows a data-error toast and closes before any list is set
        // up.
        if (TextUtils.isEmpty(targetId)) {
            Global.showToastDataError();
            finish();
            return;
        }
        setTitileText(title + "的动态");
        setTopBarColor(true, R.color.transparent_base);
        // Only the owner gets the camera button and its click listener.
        if (targetId.equals(LoginModel.getMyAppuserId())) {
            ((ImageView) findViewById(R.id.nav_right_img1)).setImageResource(R.mipmap.icon_to_camara);
            ((ImageView) findViewById(R.id.nav_right_img1)).setVisibility(View.VISIBLE);
            findViewById(R.id.right_click_region_a).setOnClickListener(this);
        }

        recyclerView = findViewById(R.id.recyclerViewz);
        initRecyclerView();
        // Must follow initRecyclerView, because the refresh listener that loads data is attached
        // there.
        recyclerView.refresh();
    }

    @Override
    protected void onEventBus(String event) {
        if (event.equals("REFRESH_STATUS_NEWS")) {
            recyclerView.refresh();
        }
    }

    @Override
    protected void noFastClick(View v) {
        // Handles the camera button registered in initView, after the base class's own handling.
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.right_click_region_a:
                ReleaseNewsActivity.share(getActivity());
                break;
        }
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(
                R.layout.item_community_list,
                new LinearLayoutManager(getActivity()),
                new CommunityHolderCallback(getActivity())
        );
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                // RecyclerViewz supplies the page number for both pull-to-refresh and loading
                // more.
                refreshData(page);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无内容");
    }

    private void refreshData(int page) {
        //查看个人动态数据
        RetrofitFactory.request(RetrofitFactory.getInstance().getStatusByUserId(targetId, page, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<CommunityAllEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(CommunityAllEntity entity) {
                // The page number is passed back so the list can tell a first page from an
                // appended one.
                recyclerView.refreshData(page, entity.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // Runs the base error handling first, then resets the list's refresh state.
                recyclerView.refreshErr();
            }
        });
    }
}
