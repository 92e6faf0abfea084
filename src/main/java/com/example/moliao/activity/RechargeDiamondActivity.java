/*
 * Lists the diamond recharge options and the current diamond balance, loaded through
 * rechargeGet("1"). Tapping an option marks it as the only selected entry and opens
 * PayChooseDialog, whose confirm button charges that option's rechargeId. When the "PAY_SUCESS"
 * event arrives, the balance and the list are loaded again.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.adapter.DiamondsAdapter;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.DiamondsEntity;
import com.example.moliao.widget.PayChooseDialog;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 钻石充值界面
 */
public class RechargeDiamondActivity extends BaseAppCompatActivity {
    //信息
    private List<DiamondsEntity.DataBean.Recharge> diamondList = new ArrayList<>();
    /**
     * The adapter is built once around diamondList itself. Reloads change that list in place, so
     * calling notifyDataSetChanged is enough to show new contents.
     */
    private DiamondsAdapter adapter;
    private RecyclerView recyclerView;
    //充值
    private PayChooseDialog payDialog;

    private TextView tvDiamond;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RechargeDiamondActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("钻石充值");
        setTopBarColor(true, R.color.transparent_base);
        tvDiamond = (TextView) findViewById(R.id.tvDiamond);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Loads once on open; later reloads come only from the payment event.
        refreshData();
    }

    @Override
    protected void onEventBus(String eventStr) {
        if (eventStr.equals("PAY_SUCESS")) {
            // After a payment, the new balance and option list replace the old ones, and selection
            // marks come from the freshly loaded entries.
            refreshData();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }

    //刷新数据
    private void refreshData() {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().rechargeGet("1"), new RetrofitFactory.Subscribea<DiamondsEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(DiamondsEntity t) {
                hideLoading();
                if (t.getData() != null) {
                    // Appending "" turns the numeric balance into text.
                    tvDiamond.setText(t.getData().getDiamondsBalance() + "");
                }
                // The list is cleared even when data is null, so a reply without data empties the
                // list rather than keeping stale options.
                diamondList.clear();
                if (t.getData() != null && t.getData().getRecharge() != null) {
                    diamondList.addAll(t.getData().getRecharge());
                }
                refreshRecyclerView();
            }

            @Override
            protected void onHandleError(String message) {
                super.onHandleError(message);
                hideLoading();
            }
        });

    }

    /**
     * 刷新列表
     */
    private void refreshRecyclerView() {
        // The first call creates the adapter and its click handler; later calls only redraw.
        if (adapter == null) {
            adapter = new DiamondsAdapter(getActivity(), R.layout.item_diamond_dto_list, diamondList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Single selection: tapping position 2 in a list of 4 leaves only index 2 with
                    // isSelect true.
                    for (int i = 0; i < diamondList.size(); i++) {
                        if (i == position) {
                            diamondList.get(i).isSelect = true;
                        } else {
                            diamondList.get(i).isSelect = false;
                        }
                    }
                  adapter.notifyDataSetChanged();
                    // Payment opens right after the tap; there is no separate confirm step on the
                    // list.
                    showPay(diamondList.get(position).getRechargeId());
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showPay(final int rechargeId) {
        // One dialog instance is reused. Its confirm listener is replaced on every tap, so it
        // always charges the most recently tapped rechargeId, for example 7 after tapping 3 and
        // then 7.
        if (payDialog == null) {
            payDialog = new PayChooseDialog(getActivity());
        }
        payDialog.setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.rechargeDiamond(rechargeId);
            }
        })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_diamond;
    }
}
