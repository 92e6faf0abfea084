/*
 * Shows a paged list of records from getLikeMeStatus, each with an avatar, a cover image, a
 * nickname and a like time. initView installs the row binder and the pull-refresh listener and
 * then calls refresh(). The listener passes its page index to refreshData, which hands the
 * response or the error back to the RecyclerViewz. Tapping a row's cover opens
 * CommunityDetailActivity for that post with the logged-in user as targetId.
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
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.CommentPraiseAllEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

public class CommunityPraiseActivity extends BaseAppCompatActivity {

    /**
     * Takes no extras; the list content comes only from the getLikeMeStatus requests.
     */
    public static void openActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityPraiseActivity.class);
        context.startActivity(intent);
    }

    private RecyclerViewz<CommentPraiseAllEntity.DataBean> recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("点赞列表");
        setTopBarColor(true, R.color.white_base);
        recyclerView = findViewById(R.id.recyclerViewz);
        recyclerView.setBackgroundResource(R.color.gray_f4_base);
        // initRecyclerView runs first so that the list already has its row binder and refresh
        // listener when refresh() is called.
        initRecyclerView();
        recyclerView.refresh();
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    @Override
    protected void onEventBus(String command) {

    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_praise_list, new LinearLayoutManager(getActivity()),
                new RecyclerViewz.OnCallback<CommentPraiseAllEntity.DataBean>() {
                    @Override
                    public void setView(View itemView, CommentPraiseAllEntity.DataBean dataBean, final int position) {
                        ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
                        ImageView imgCover = itemView.findViewById(R.id.imgCover);
                        TextView tvName = itemView.findViewById(R.id.tvName);
                        TextView tvTime = itemView.findViewById(R.id.tvTime);
                        // Avatar and cover are loaded only when their URLs are non-empty.
                        // Otherwise the view shows its layout placeholder again.
                        if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
                            Global.setGlideCirImg(getActivity(), imgPortrait, dataBean.getAvatarUrl());
                        } else {
                            Global.clearClideImg(getActivity(), imgPortrait);
                            imgPortrait.setImageResource(R.drawable.glide_err_round);
                        }
                        if (!TextUtils.isEmpty(dataBean.getCover())) {
                            Global.setGlideCirImg(getActivity(), imgCover, dataBean.getCover());
                        } else {
                            Global.clearClideImg(getActivity(), imgCover);
                            imgCover.setImageResource(R.drawable.glide_err_retange);
                        }
                        tvName.setText(dataBean.getNickname());
                        tvTime.setText(dataBean.getLikeTime());
                        // A status id of 0 gets no click handler. Setting null also drops any
                        // handler left from an earlier bind of this view.
                        if (dataBean.getUserStatusId() == 0) {
                            imgCover.setOnClickListener(null);
                            return;
                        }
                        imgCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passing the logged-in user id as targetId makes isSelf true on
                                // the detail screen, so its menu offers delete rather than report.
                                // The position passed is 0.
                                CommunityDetailActivity.openActivity(getActivity(),
                                        LoginModel.getMyAppuserId(), dataBean.getUserStatusId() + "", 0);
                            }
                        });
                    }
                });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
    }

    /**
     * Requests page curIndex, with the size taken from recyclerView.pageSize(10). On success,
     * data.getData() goes to recyclerView.refreshData with the same index; on error, refreshErr
     * runs after the base handler.
     */
    private void refreshData(final int curIndex) {
        RetrofitFactory.request(RetrofitFactory.getInstance().getLikeMeStatus(curIndex, recyclerView.pageSize(10)),
                new RetrofitFactory.Subscribea<CommentPraiseAllEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(CommentPraiseAllEntity data) {
                        recyclerView.refreshData(curIndex, data.getData());
                    }

                    @Override
                    protected void onHandleError(String message) {
                        super.onHandleError(message);
                        recyclerView.refreshErr();
                    }
                });
    }

}
