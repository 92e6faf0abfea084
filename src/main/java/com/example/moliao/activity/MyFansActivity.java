/*
 * Shows the people who follow the current user, in pages from the server, with a follow or
 * unfollow button on each row. The follower count comes in through the Intent and is shown in the
 * title. RecyclerViewz asks refreshData for each page, and setView1 binds each row. It keeps a
 * local follow flag on the row's bean in step with the button after each successful call. Any tap
 * on a follow button sets haveChange, and onDestroy then posts "RELOAD_MY_INFO" on EventBus so
 * other screens can reload the user's info.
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
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFansActivity extends BaseAppCompatActivity {

    private RecyclerViewz<FansEntity.DataBean> recyclerView;

    /**
     * Set by any tap on a follow button, read only in onDestroy.
     */
    private boolean haveChange = false;
    private int fansNumber = 0;

    public static void openActivity(Activity activity, int fansNumber) {
        Intent intent = new Intent();
        intent.setClass(activity, MyFansActivity.class);
        intent.putExtra("fansNumber", fansNumber);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to 0 when the caller gave no count. The title shows this passed-in number and
        // is not updated after follow changes.
        fansNumber = getIntent().getIntExtra("fansNumber", 0);
        setTopBarColor(true, R.color.transparent_base);
        setTitileText("粉丝(" + fansNumber + ")");
        recyclerView = findViewById(R.id.recyclerViewz);
        initRecyclerView();
        recyclerView.refresh();
    }

    @Override
    protected void onEventBus(String action) {

    }

    /**
     * The event is posted after super.onDestroy, and only if a follow button was tapped on this
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (haveChange){
            EventBus.getDefault().post("RELOAD_MY_INFO");
        }
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_fans_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<FansEntity.DataBean>() {
            @Override
            public void setView(View view, FansEntity.DataBean itemData, int itemIndex) {
                setView1(view, itemData);
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(final int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂没粉丝关注,下拉刷新");
    }

    private void refreshData(final int curIndex) {
        // Requests page curIndex of followers with the page size from recyclerView.pageSize(10).
        // Rows or errors go back to RecyclerViewz the same way as in the other list screens.
        RetrofitFactory.request(RetrofitFactory.getInstance().followMe(curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<FansEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(FansEntity result) {
                recyclerView.refreshData(curIndex, (List) result.getData());
            }

            @Override
            protected void onHandleError(String error) {
                super.onHandleError(error);
                recyclerView.refreshErr();
            }
        });
    }

    /**
     * Binds one follower row: avatar, name, gender marker, follow button state, and the click
     * actions for the button and the row.
     */
    private void setView1(View view, final FansEntity.DataBean dataBean) {
        ImageView imgPortrait = (ImageView) view.findViewById(R.id.imgPortrait);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvFollow = (TextView) view.findViewById(R.id.tvFollow);
        View imgSex = (View) view.findViewById(R.id.imgSex);

        final String followUserId = dataBean.getUserIds();
        // When there is no avatar URL, the image is cleared so a reused row does not keep the
        // previous user's picture.
        if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
            Global.setGlideCirImg(getActivity(), imgPortrait, dataBean.getAvatarUrl());
        } else {
            Global.clearClideImg(getActivity(), imgPortrait);
        }
        tvName.setText(dataBean.getNickname());

        // The sex marker is drawn selected only for gender 2.
        imgSex.setSelected(dataBean.getGender() == 2);
        tvFollow.setVisibility(View.VISIBLE);
        // Selected means "not yet followed". It is re-applied after every toggle, so the look
        // always matches isFollow.
        tvFollow.setSelected(!dataBean.isFollow());
        tvFollow.setText(dataBean.isFollow() ? "已关注" : "关注TA");
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the confirm dialog opens, so an unfollow that is cancelled or fails
                // still makes onDestroy post the reload event.
                haveChange = true;
                // Unfollowing asks for confirmation first, while following calls the server at
                // once. Both paths call the same followOperation endpoint with this user's id.
                if (dataBean.isFollow()) {
                    new PublicSureDialog(getActivity()).setTitle("提示").setMsg("确定不再关注？").setSureButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading("");
                            RetrofitFactory.request(RetrofitFactory.getInstance().followOperation(followUserId), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                                @Override
                                protected void onHandleSuccess(ResultEntity result) {
                                    hideLoading();
                                    Global.showToast("取消关注成功");
                                    // The bean's flag is flipped only after the server succeeds,
                                    // so a failed call leaves both the button and the bean
                                    // unchanged.
                                    dataBean.setFollow(!dataBean.isFollow());
                                    tvFollow.setSelected(!dataBean.isFollow());
                                    tvFollow.setText(dataBean.isFollow() ? "已关注" : "关注TA");

                                    // The reward popup gets the full server result, so whether a
                                    // reward shows depends on that response.
                                    TaskWorkManager.showTaskReward(getActivity(), result, "任务奖励", "完成关注任务");
                                }

                                @Override
                                protected void onHandleError(String error) {
                                    super.onHandleError(error);
                                    hideLoading();
                                }
                            });
                        }
                    }).setCancelButton("取消", null).show();
                } else {
                    showLoading("");
                    RetrofitFactory.request(RetrofitFactory.getInstance().followOperation(followUserId), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                        @Override
                        protected void onHandleSuccess(ResultEntity result) {
                            hideLoading();
                            Global.showToast("关注成功");
                            dataBean.setFollow(!dataBean.isFollow());
                            tvFollow.setSelected(!dataBean.isFollow());
                            tvFollow.setText(dataBean.isFollow() ? "已关注" : "关注TA");

                            TaskWorkManager.showTaskReward(getActivity(), result, "任务奖励", "完成关注任务");
                        }

                        @Override
                        protected void onHandleError(String error) {
                            super.onHandleError(error);
                            hideLoading();
                        }
                    });
                }
            }
        });

        // Tapping anywhere else on the row opens that follower's detail screen using the same user
        // id as the follow calls.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.openActivity(getActivity(), dataBean.getUserIds());
            }
        });
    }
}
