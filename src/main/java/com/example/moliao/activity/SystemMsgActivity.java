/*
 * Shows the system-notice list for one conversation id, loaded a page at a time from the server
 * and shown as time-and-text rows. initView reads the id, sets a fixed title, installs the adapter
 * and refresh listener through initRecyclerView and then asks the list to load. Each request goes
 * through refreshData, and loading page 1 also clears the unread count for the id.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.SystemEntity;
import com.example.moliao.rongyun.RongyunManager;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.List;

/**
 * @Description: 系统消息
 */
public class SystemMsgActivity extends BaseAppCompatActivity {

    private RecyclerViewz<SystemEntity.DataBean> recyclerView;
    /**
     * Conversation id from the intent, used here only to clear its unread count.
     */
    private String targetId;

    public static final String TYPE_SYSTEM = "1";
    public static final String TYPE_NOTIFY = "2";
    public static final String TYPE_MSG = "3";

    /**
     * Single-top plus clear-top brings an existing instance forward and removes the activities
     * above it, instead of adding another copy.
     */
    public static void openActivity(Activity activity, String targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, SystemMsgActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz;
    }

    @Override
    protected void initView(Bundle state) {
        targetId = getIntent().getStringExtra("targetId");

        setTitileText("系统通知");

        setTopBarColor(true, R.color.transparent_base);

        recyclerView = findViewById(R.id.recyclerViewz);
        recyclerView.setBackgroundResource(R.color.gray1_back);

        // The adapter and refresh listener must exist before the initial load is requested.
        initRecyclerView();
        recyclerView.refresh();

    }

    @Override
    protected void onEventBus(String eventName) {

    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_notify_system_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<SystemEntity.DataBean>() {

            @Override
            public void setView(View view, SystemEntity.DataBean dataBean, int index) {
                TextView tvTime = view.findViewById(R.id.tvTime);
                TextView tvMsg = view.findViewById(R.id.tvMsg);
                View layoutGroup = view.findViewById(R.id.layoutGroup);

                tvTime.setText(dataBean.getNoticeTime());
                tvMsg.setText(dataBean.getContent());

                layoutGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                // Only a request for page 1 clears the unread count; requests for later pages
                // leave it as it is.
                refreshData(curIndex);
                if (curIndex == 1) {
                    //刷新列表清空消息数量
                    RongyunManager.clearMsg(targetId);
                }
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无消息内容");
    }

    private void refreshData(int curIndex) {
        // Requests page curIndex at page size 10. Success hands the items back to the list with
        // the same index; failure calls refreshErr so the list leaves its loading state.
        RetrofitFactory.request(RetrofitFactory.getInstance().noticeSystem(curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<SystemEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(SystemEntity t) {
                recyclerView.refreshData(curIndex, (List) t.getData());
            }

            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                recyclerView.refreshErr();
            }
        });
    }
}
