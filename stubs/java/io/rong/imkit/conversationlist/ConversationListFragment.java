/*
 * Stand-in for RongCloud's IM kit (client side): the conversation list screen, a plain androidx
 * Fragment with a pull-to-refresh RecyclerView. It lists the current user's conversations from
 * the local store, the latest first, and redraws when the store changes. A row click goes to the
 * app's ConversationListBehaviorListener (IMCenter); when that doesn't take it, RouteUtils opens
 * the registered conversation activity. Portrait clicks go to the same listener. Rows are redrawn
 * when the user cache changes (names, portraits and online state arrive after the list).
 */
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements ConversationListAdapter.OnItemClickListener {
    protected ConversationListAdapter mAdapter;
    protected RecyclerView mList;
    private final Runnable storeListener = this::refreshList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        SwipeRefreshLayout refreshView = new SwipeRefreshLayout(context);
        mList = new RecyclerView(context);
        mList.setLayoutManager(new LinearLayoutManager(context));
        refreshView.addView(mList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = onResolveAdapter();
        mAdapter.setListeners(this, new IViewProviderListener<BaseUiConversation>() {
            @Override
            public void onViewClick(View view, int clickType, BaseUiConversation data) {
                ConversationListBehaviorListener listener = IMCenter.getConversationListBehaviorListener();
                if (listener != null) {
                    listener.onConversationPortraitClick(view.getContext(), data.mCore.getConversationType(), data.mCore.getTargetId());
                }
            }

            @Override
            public boolean onViewLongClick(View view, int clickType, BaseUiConversation data) {
                ConversationListBehaviorListener listener = IMCenter.getConversationListBehaviorListener();
                return listener != null
                        && listener.onConversationPortraitLongClick(view.getContext(), data.mCore.getConversationType(), data.mCore.getTargetId());
            }
        });
        mList.setAdapter(mAdapter);
        RefreshLayout refreshLayout = () -> refreshView.setRefreshing(false);
        refreshView.setOnRefreshListener(() -> onConversationListRefresh(refreshLayout));
        RongIMClient.addStoreListener(storeListener);
        refreshList();
        return refreshView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongUserInfoManager.getInstance().getAllUsersLiveData().observe(getViewLifecycleOwner(), users -> mAdapter.notifyDataSetChanged());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeStoreListener(storeListener);
        super.onDestroyView();
    }

    protected ConversationListAdapter onResolveAdapter() {
        mAdapter = new ConversationListAdapter();
        return mAdapter;
    }

    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
        refreshList();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(View v, ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        BaseUiConversation item = mAdapter.getItem(position);
        ConversationListBehaviorListener listener = IMCenter.getConversationListBehaviorListener();
        if (listener != null && listener.onConversationClick(v.getContext(), v, item)) {
            return;
        }
        RouteUtils.routeToConversationActivity(v.getContext(), item.mCore.getConversationType(), item.mCore.getTargetId(), null);
    }

    @Override
    public boolean onItemLongClick(View v, ViewHolder holder, int position) {
        ConversationListBehaviorListener listener = IMCenter.getConversationListBehaviorListener();
        return position >= 0 && listener != null && listener.onConversationLongClick(v.getContext(), v, mAdapter.getItem(position));
    }

    private void refreshList() {
        if (mAdapter == null) {
            return;
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<BaseUiConversation> rows = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    rows.add(new BaseUiConversation(conversation));
                }
                mAdapter.setDataCollection(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mAdapter.setDataCollection(new ArrayList<>());
            }
        });
    }
}
