/*
 * Shows the nearby feed in a paged, pull-to-refresh RecyclerViewz list, and each request sends the
 * longitude and latitude stored in Config. initView configures the list and calls refresh, which
 * reaches refreshData through the listener with a page index. The response or error goes back to
 * the list for that index. Both "REFRESH_STATUS_NEWS" and "REFRESH_FIRST_LOCATION" events reload
 * the list.
 */
package com.example.moliao.fragment;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.holder.CommunityHolderCallback;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

public class CommunityNearbyFragment extends BaseFragment {
    private RecyclerViewz<CommunityAllEntity.DataBean> recyclerView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        initRecyclerView();
        // The first load starts when the view is built, so it uses whatever coordinates Config
        // holds at that moment.
        recyclerView.refresh();
    }
    @Override
    protected void onFistVisible() {
        super.onFistVisible();

    }

    @Override
    protected void onEventBus(String type) {
        if (type.equals("REFRESH_STATUS_NEWS")){
            recyclerView.refresh();
        }else if (type.equals("REFRESH_FIRST_LOCATION")){
            // A location event reloads from the start, so the request sends Config's current
            // coordinates again.
            recyclerView.refresh();
        }
    }
    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_community_list, new LinearLayoutManager(context), new CommunityHolderCallback(context));
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data,"暂无动态，下拉刷新！");
    }


    /**
     * 刷新动态附近网络请求
     * @param curIndex
     */
    private void refreshData(final int curIndex) {

        // Coordinates are read from Config on every request, not cached in this fragment; curIndex
        // is final so results land on the requested page.
        RetrofitFactory.request(
                RetrofitFactory.getInstance().nearbyStatus(curIndex,recyclerView.pageSize(10), Config.getLons(), Config.getLats()),
                new RetrofitFactory.Subscribea<CommunityAllEntity>((Activity) context){

            @Override
            protected void onHandleSuccess(CommunityAllEntity dataEntity) {
                recyclerView.refreshData(curIndex,dataEntity.getData());

            }

            @Override
            protected void onHandleError(String msg) {
                // Runs the base error handling first, then calls refreshErr so the list leaves its
                // loading state.
                super.onHandleError(msg);
                recyclerView.refreshErr();

            }
        });
    }
}
