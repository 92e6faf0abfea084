/*
 * Shows a paged list of blocked users and lets each one be removed. initView sets up the row
 * binding and a refresh callback that requests page curIndex through blackGet. That callback hands
 * the rows, or an error, back to the list, and initView then starts the first load. Each row's
 * delete button opens a confirmation dialog from showTip. Confirming sends cancelBlack for that
 * entry's blackUserId and reloads the list on success.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.BlackListEntity;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * 黑名单列表
 */
public class BlackListActivity extends BaseAppCompatActivity {
    /**
     * Used inside the adapter and refresh callbacks, and by showTip to reload after a removal.
     */
    public RecyclerViewz<BlackListEntity.DataBean> recyclerView;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BlackListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("黑名单");
        setTopBarColor(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerViewz);
        recyclerView.setAdapterz(R.layout.item_black_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<BlackListEntity.DataBean>() {
            @Override
            public void setView(View contentView, final BlackListEntity.DataBean data, int itemPosition) {
                ImageView imgPortrait = contentView.findViewById(R.id.imgPortrait);
                ImageView imgSex = contentView.findViewById(R.id.imgSex);
                TextView tvName = contentView.findViewById(R.id.tvName);
                TextView tvAge = contentView.findViewById(R.id.tvAge);
                Global.setGlideCirImg(getActivity(), imgPortrait, data.getAvatarUrl());
                // Gender value 2 puts the icon in its selected state; any other value, including
                // unknown ones, shows the unselected state.
                imgSex.setSelected(data.getGender() == 2);
                tvName.setText(data.getNickname());
                // Concatenation makes the age a String, since an int passed to setText would be
                // taken as a resource id; for age 25 the text is 25 followed by the suffix.
                tvAge.setText(data.getAge() + "岁");
                // The listener is set again on every bind, so a recycled row removes the entry it
                // currently shows, captured through the final data parameter.
                contentView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTip(data);
                    }
                });
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(final int curIndex) {
                // curIndex goes out as the page index and comes back into refreshData, so each
                // response is placed for the page that asked for it.
                RetrofitFactory.request(RetrofitFactory.getInstance().blackGet(curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<BlackListEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(BlackListEntity result) {
                        recyclerView.refreshData(curIndex, result.getData());
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                        recyclerView.refreshErr();
                    }
                });
            }
        });
        recyclerView.refresh();
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无内容");
    }

    private void showTip(final BlackListEntity.DataBean dataBean) {
        PublicSureDialog publicSureDialog = new PublicSureDialog(getActivity());
        // The nickname is appended directly after the prompt text with no separator.
        publicSureDialog.setTitle("提示")
                .setMsg("确定从黑名单中移除" + dataBean.getNickname())
                .setSureButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading indicator shown here is hidden in both the success and the
                        // error path below.
                        showLoading("");
                        // The entry is identified by its blackUserId, not by its row position.
                        RetrofitFactory.request(RetrofitFactory.getInstance().cancelBlack(dataBean.getBlackUserId()), new RetrofitFactory.Subscribea<BlackListEntity>(getActivity()) {
                            @Override
                            protected void onHandleSuccess(BlackListEntity result) {
                                hideLoading();
                                Global.showToast("移除成功");
                                // Reloads through the same refresh call initView uses, so the
                                // removed user drops out of the list.
                                recyclerView.refresh();
                            }

                            @Override
                            protected void onHandleError(String msg) {
                                super.onHandleError(msg);
                                // On failure the list is left unchanged and only the indicator is
                                // dismissed.
                                hideLoading();
                            }
                        });
                    }
                })
                .setCancelButton("取消", null)
                .show();
    }

    @Override
    protected void onEventBus(String evenType) {
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }
}
