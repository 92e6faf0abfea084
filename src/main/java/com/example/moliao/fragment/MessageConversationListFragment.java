/*
 * Combines a "guess you like" grid with a conversation list that runs in a child fragment.
 * initView starts the request for the grid and places MyConversationListFragment into
 * R.id.container. While the response is empty or the request fails, reLoad asks again after a
 * two-second delay. On success the shared likeList is rebuilt with a blank entry first, then the
 * returned items. The adapter is created once and is only notified after that.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.adapter.YouLikeAdapter;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.FriendEntity;
import com.example.moliao.rongyun.MyConversationListFragment;
import com.vd.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageConversationListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private YouLikeAdapter adapter;
    /**
     * The adapter keeps this same list object, so clear and addAll followed by
     * notifyDataSetChanged update the grid without a new adapter.
     */
    private List<FriendEntity.DataBean> likeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_conversation_list;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerview1);
        refreshData();
        initChatList();
    }


    @Override
    protected void onEventBus(String type) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    private void initChatList() {
        MyConversationListFragment fragment = new MyConversationListFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // commit schedules the replace on the child fragment manager; it does not run immediately.
        transaction.commit();
    }

    /**
     * 猜你喜欢数据网络请求
     */
    private void refreshData() {
        RetrofitFactory.request(
                RetrofitFactory.getInstance().getYouLike(4)
                , new RetrofitFactory.Subscribea<FriendEntity>((Activity) context) {
                    @Override
                    protected void onHandleSuccess(FriendEntity data) {
                        if (data.getData() != null
                                && !data.getData().isEmpty()) {
                            // The list is cleared only when new data has arrived, so an empty or
                            // failed response keeps the previous items on screen.
                            likeList.clear();
                            //猜你喜欢头部添加的一个空的view
                            FriendEntity.DataBean dataBean = new FriendEntity.DataBean();
                            dataBean.setAvatarUrl("");
                            dataBean.setNickname("");
                            likeList.add(dataBean);
                            likeList.addAll(data.getData());
                            refreshRecyclerView();
                        } else {
                            reLoad();
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        reLoad();
                    }
                });
    }

    /**
     * 空数据或请求失败时延迟重新请求
     */
    private void reLoad() {
        // Posted on recyclerView, so the retry runs on the main thread 2000 ms later; it repeats
        // for as long as responses stay empty or keep failing.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 2000);
    }

    /**
     * 刷新猜你喜欢列表
     */
    private void refreshRecyclerView() {
        // The first successful response creates the adapter and layout; later responses only
        // notify the adapter.
        if (adapter == null) {
            adapter = new YouLikeAdapter((Activity) context, R.layout.item_guess_like_list, likeList);
            // Five columns: a response of four items plus the blank entry fills exactly one row.
            GridLayoutManager layoutManager = new GridLayoutManager((Activity) context, 5);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
