/*
 * Shows the newest feed posts in a paged, pull-to-refresh RecyclerViewz list. initView configures
 * the list and calls refresh, which reaches refreshData through the listener with a page index.
 * The server response or an error is passed back to the list for that same index. A
 * "REFRESH_STATUS_NEWS" event reloads it.
 */
package com.example.moliao.fragment;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.holder.CommunityHolderCallback;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

public class CommunityNewFragment extends BaseFragment {
    private RecyclerViewz<CommunityAllEntity.DataBean> recyclerView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        initRecyclerView();
        // The first load starts as soon as the view is built, not on first visibility.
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
        }
    }
    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_community_list, new LinearLayoutManager(((Activity) context)), new CommunityHolderCallback(context));
        // RecyclerViewz supplies the page index, and refreshData uses it for both the request and
        // the result.
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data,"暂无动态，下拉刷新！");
    }


    /**
     * 刷新动态最新网络请求
     * @param curIndex
     */
    private void refreshData(final int curIndex) {
        // curIndex is final, so the response is placed at the page that was requested; the page
        // size comes from recyclerView.pageSize(10).
        RetrofitFactory.request(
                RetrofitFactory.getInstance().newGet(curIndex,recyclerView.pageSize(10)),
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
