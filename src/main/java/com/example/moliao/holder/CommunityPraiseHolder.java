/*
 * Builds a standalone panel that lists who liked a status post. The constructor inflates the
 * layout, configures the paging list and asks it to refresh straight away. The list's pull-refresh
 * callback hands the requested page index to refreshData. That method asks for that page of likes
 * for userStatusId, 10 per page, and passes the result back to the list with the same index. On
 * failure it calls refreshErr instead. Callers get the inflated root through getView and add it to
 * their own container.
 */
package com.example.moliao.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.CommentPraiseEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.RecyclerViewz;

public class CommunityPraiseHolder {
    /**
     * Every request subscriber casts this to Activity, so a non-Activity Context fails with a
     * ClassCastException on the first load.
     */
    private Context context;
    private View view;
    private String targetId;//用户ID
    /**
     * Identifies the post whose likes are requested; it is sent with every page request.
     */
    private String userStatusId;//动态详情id
    private RecyclerViewz<CommentPraiseEntity.DataBean> recyclerView;

    public CommunityPraiseHolder(Context context, String targetId, String userStatusId) {
        this.context = context;
        this.targetId = targetId;
        this.userStatusId = userStatusId;
        // Inflated with no parent, so the root's layout params only take effect once the caller
        // adds the view to a container.
        view = LayoutInflater.from(context).inflate(R.layout.layout_community_praise_holder, null);
        this.recyclerView = view.findViewById(R.id.recyclerViewz);
        recyclerView.setBottomText("暂无更多点赞了");
        // Runs before refresh() so the adapter and the pull-refresh listener that issues the
        // request are in place when the list starts loading.
        initRecyclerView();
        recyclerView.refresh();

    }

    public View getView() {
        return view;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_community_praise_list, new LinearLayoutManager(context), new RecyclerViewz.OnCallback<CommentPraiseEntity.DataBean>() {
            @Override
            public void setView(View view, final CommentPraiseEntity.DataBean bean, int index) {
                ImageView imgPortrait = view.findViewById(R.id.imgPortrait3);//头像
                TextView tvName = view.findViewById(R.id.tvName);//昵称
                TextView tvTalkContent = view.findViewById(R.id.tvTalkContent);//描述
                if (!TextUtils.isEmpty(bean.getAvatarUrl()))
                    Global.setGlideCirImg(context, imgPortrait, bean.getAvatarUrl());
                else
                    Global.clearClideImg(context, imgPortrait);
                tvName.setText(bean.getNickname());
                tvTalkContent.setText(bean.getSignature());
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataTextColor(R.color.white_base);
        recyclerView.setNoDataView("暂无点赞");
    }

    /**
     * 刷新数据
     */
    private void refreshData(final int curIndex) {
        // The same curIndex that was requested is handed back with the result, so the list can
        // place the page it asked for.
        RetrofitFactory.request(RetrofitFactory.getInstance().getLike(userStatusId, curIndex, recyclerView.pageSize(10)),
                new RetrofitFactory.Subscribea<CommentPraiseEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(CommentPraiseEntity entity) {
                recyclerView.refreshData(curIndex, entity.getData());
            }

            @Override
            protected void onHandleError(String errorMsg) {
                super.onHandleError(errorMsg);
                // After the base subscriber has handled the message, the list is told the page
                // failed.
                recyclerView.refreshErr();
            }
        });
    }
}
