/*
 * Shows the user's friend list in a paged, pull-to-refresh RecyclerViewz and lets the user open a
 * friend's profile or end the friendship. initRecyclerView registers the row binder and the page
 * loader. refreshData requests one page from the friend endpoint and hands it back to the list, or
 * marks the load as failed. A long press on a row asks for confirmation, calls the delete
 * endpoint, reloads the list and then removes the private RongIM conversation with that user. Both
 * initView and an outside refresh reload through the same list refresh.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.FriendEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MessageFriendFragment extends BaseFragment {

    /**
     * Typed by the row bean: refreshData fills it page by page, and the row callback reads one
     * bean per row.
     */
    private RecyclerViewz<FriendEntity.DataBean> recyclerView;

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        initRecyclerView();
        recyclerView.refresh();
    }

    @Override
    protected void onFistVisible() {
        super.onUserClickNav();
    }

    @Override
    public void refresh() {
        super.refresh();

        recyclerView.refresh();
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_friend_list, new LinearLayoutManager((Activity) context), new RecyclerViewz.OnCallback<FriendEntity.DataBean>() {
            @Override
            public void setView(View itemView, FriendEntity.DataBean bean, int position) {
                ImageView imgPortrait = (ImageView) itemView.findViewById(R.id.imgPortrait);
                TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
                TextView tvOnline = (TextView) itemView.findViewById(R.id.tvOnline);

                // An empty avatar URL clears the image, so a recycled row does not keep the
                // previous friend's portrait.
                if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
                    Global.setGlideCirImg(context, imgPortrait, bean.getAvatarUrl());
                } else {
                    Global.clearClideImg(context, imgPortrait);
                }

                tvName.setText(bean.getNickname());
                // Online status picks the badge background: 0 gives a transparent background, 1
                // the online icon, and any other value, for example 2, the busy icon.
                tvOnline.setBackgroundResource(bean.getOnline() == 0 ? R.color.transparent_base : (bean.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens that friend's profile by user id.
                        UserDetailsActivity.openActivity((Activity) context, bean.getUserIds());
                    }
                });

                //解除关系
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // An empty nickname is replaced by a generic phrase, so the confirmation
                        // prompt still reads as a full sentence.
                        String name = TextUtils.isEmpty(bean.getNickname()) ? "此好友" : bean.getNickname();
                        new PublicSureDialog((Activity) context).setTitle("解除好友")
                                                                .setMsg("是否解除与 " + name + " 的好友关系并删除相关消息记录？")
                                                                .setSureButton("确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // The loading indicator is shown before the request
                                                                        // and hidden on both the success and the error path,
                                                                        // so it does not stay up after the call ends.
                                                                        showLoading("");
                                                                        RetrofitFactory.request(RetrofitFactory.getInstance().friendDel(bean.getUserIds()), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                                                                            @Override
                                                                            protected void onHandleSuccess(ResultEntity t) {
                                                                                hideLoading();
                                                                                // Reloads the list so the removed friend drops out.
                                                                                // The conversation removal below needs nothing from
                                                                                // this reload.
                                                                                recyclerView.refresh();

                                                                                //移除会话
                                                                                RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, bean.getUserIds(), new RongIMClient.ResultCallback<Boolean>() {
                                                                                    @Override
                                                                                    public void onSuccess(Boolean aBoolean) {
                                                                                        Global.showToast("好友关系已解除，会话已移除！");
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                                                                        Global.showToast("好友关系已解除！");
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            protected void onHandleError(String msg) {
                                                                                super.onHandleError(msg);
                                                                                hideLoading();
                                                                            }
                                                                        });
                                                                    }
                                                                }).setCancelButton("取消", null)
                                                                .show();
                        // Returning true consumes the long press, so the row's click listener does
                        // not also open the profile.
                        return true;
                    }
                });
            }
        });

        // The list calls this with the page number it wants, and refreshData answers by calling
        // either refreshData or refreshErr on the list.
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setBottomText("我是有底线的~");
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无好友信息,下拉刷新");
    }

    private void refreshData(final int curIndex) {
        // curIndex is captured as final, so the callback hands the reply back for the same page
        // that was requested.
        RetrofitFactory.request(RetrofitFactory.getInstance().getFriend(curIndex, recyclerView.pageSize(10), ""), new RetrofitFactory.Subscribea<FriendEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(FriendEntity t) {
                // The raw List cast passes the bean list to the list's generic refreshData.
                recyclerView.refreshData(curIndex, (List) t.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                recyclerView.refreshErr();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void onEventBus(String text) {

    }
}
