/*
 * Lists the user's coin transactions for one month, fetched page by page. The day field holds the
 * selected month as a year-month string. initView sets it to the current month, wires up the list
 * and triggers the first refresh, and picking a month in the dialog replaces it and refreshes
 * again. Each refresh ends in refreshData, which requests that page and month from the server and
 * passes the result or the error back to the list.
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
import com.example.moliao.model.moliao.CoinDetailsEntity;
import com.example.moliao.widget.MonthPickerDialog;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.Calendar;
import java.util.List;

/**
 * 撩币明细列表
 */
public class CoinDetailsActivity extends BaseAppCompatActivity {
    private TextView tvDate;

    /**
     * Overwritten in initDatePicker before the first request, so this initial value is never sent.
     */
    private String day = "2021-02";

    private RecyclerViewz<CoinDetailsEntity.DataBean> recyclerView;
    private MonthPickerDialog monthPickerDialog;


    public static void openActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, CoinDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("撩币明细");
        setTopBarColor(true, R.color.transparent_base);

        tvDate = (TextView) findViewById(R.id.tvDate);
        recyclerView = (RecyclerViewz) findViewById(R.id.recyclerViewz);
        tvDate.setOnClickListener(this);

        // Order matters: day must hold the current month and the refresh listener must be
        // installed before refresh() starts the first load.
        initDatePicker();
        initRecyclerView();
        recyclerView.refresh();
    }

    /**
     * Builds a zero-padded year-month string. Calendar.MONTH counts from 0, so March gives 2,
     * which becomes "3" after adding one and then "-03"; November gives "-11" with no padding.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        month = month.length() == 1 ? "-0" + month : "-" + month;
        day = calendar.get(Calendar.YEAR) + month;
        tvDate.setText(day);
    }

    /**
     * 月份选择器
     */
    private void showMonthPicker() {
        // The dialog is built on the first tap and reused on later taps.
        if (monthPickerDialog == null) {
            monthPickerDialog = new MonthPickerDialog(getActivity(), new MonthPickerDialog.OnCallback() {
                @Override
                public void choose(String selecTime) {
                    day = selecTime;
                    tvDate.setText(selecTime);
                    // Reloads the list so it shows only records for the newly chosen month.
                    recyclerView.refresh();
                }
            });
        }
        monthPickerDialog.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void onEventBus(String msg) {

    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
        if (view.getId() == R.id.tvDate) {
            showMonthPicker();
        }
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_details_list,
                new LinearLayoutManager(getActivity()),
                new RecyclerViewz.OnCallback<CoinDetailsEntity.DataBean>() {
                    @Override
                    public void setView(View itemView, CoinDetailsEntity.DataBean item, int pos) {
                        TextView tvDay = (TextView) itemView.findViewById(R.id.tvDay);
                        TextView tvContent = (TextView) itemView.findViewById(R.id.tvContent);
                        TextView tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);

                        tvDay.setText(item.getCreateTime());
                        tvContent.setText(item.getContent());
                        // The amount is the raw coin value followed by the coin label.
                        tvDetail.setText(item.getCoin() + "撩币");
                    }
                });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });

        // Shown when the chosen month returns no records.
        recyclerView.setNoDataView(R.mipmap.img_no_data, "本月份没有记录哦");
    }

    /**
     * curIndex comes from the list's refresh callback and is passed back together with the
     * results. The page size of 10 goes through recyclerView.pageSize, and day limits the query to
     * the chosen month.
     */
    private void refreshData(final int curIndex) {
        RetrofitFactory.request(RetrofitFactory.getInstance().coinDetail(curIndex, recyclerView.pageSize(10), day), new RetrofitFactory.Subscribea<CoinDetailsEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(CoinDetailsEntity coinDetailsEntity) {
                recyclerView.refreshData(curIndex, (List) coinDetailsEntity.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // Lets the list leave its refreshing state when the request fails.
                recyclerView.refreshErr();
            }
        });
    }
}
