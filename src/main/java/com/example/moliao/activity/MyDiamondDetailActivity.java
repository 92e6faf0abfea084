/*
 * Lists the user's diamond transactions for one chosen month, loaded page by page from the server.
 * The month starts at the current one and is kept as a "YYYY-MM" string in day. RecyclerViewz's
 * refresh listener passes a page index to refreshData, which requests that page for day and gives
 * the rows or the error back to RecyclerViewz. Picking another month in MonthPickerDialog updates
 * day and the label, then refreshes the list.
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
import com.example.moliao.model.moliao.DiamondsDetailsEntity;
import com.example.moliao.widget.MonthPickerDialog;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.Calendar;
import java.util.List;

public class MyDiamondDetailActivity extends BaseAppCompatActivity {

    private RecyclerViewz<DiamondsDetailsEntity.DataBean> recyclerView;

    private TextView tvDate;
    private TextView tvNoData;
    private MonthPickerDialog monthPickerDialog;
    /**
     * The month filter sent with every page request; initDatePicker overwrites this starting value
     * before the first load.
     */
    private String day = "2021-02";

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyDiamondDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);
        setTitileText("钻石明细");
        recyclerView = findViewById(R.id.recyclerViewz);
        tvDate = findViewById(R.id.tvDate);
        tvDate.setOnClickListener(this);
        initDatePicker();
        initRecyclerView();
        // Runs after initDatePicker, so the first request uses the current month, and after
        // initRecyclerView has registered the refresh listener.
        recyclerView.refresh();
    }

    @Override
    protected void onEventBus(String action) {

    }

    /**
     * Builds "YYYY-MM" from the current clock. Calendar.MONTH counts from 0, hence the +1.
     * Example: March gives MONTH 2, which becomes "3", then is padded to "-03"; November gives
     * "-11".
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        if (month.length() == 1){
            month = "-0" + month;
        }else {
            month = "-" + month;
        }
        day = calendar.get(Calendar.YEAR) + month;
        tvDate.setText(day);
    }

    /**
     * The dialog is created once and reused. Its callback replaces day, updates the label and
     * reloads the list from the server.
     */
    private void showMonthPicker() {
        if (monthPickerDialog == null) {
            monthPickerDialog = new MonthPickerDialog(getActivity(), new MonthPickerDialog.OnCallback() {
                @Override
                public void choose(String date) {
                    day = date;
                    tvDate.setText(day);
                    recyclerView.refresh();
                }
            });
        }
        monthPickerDialog.show();
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
        // tvDate registers this activity as its click listener in initView, so taps on it end up
        // here and open the month picker.
        if (view.getId() == R.id.tvDate) {
            showMonthPicker();
        }
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_details_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<DiamondsDetailsEntity.DataBean>() {
            @Override
            public void setView(View holder1, DiamondsDetailsEntity.DataBean itemData, int itemIndex) {
                TextView tvDay = (TextView) holder1.findViewById(R.id.tvDay);
                TextView tvContent = (TextView) holder1.findViewById(R.id.tvContent);
                TextView tvDetail = (TextView) holder1.findViewById(R.id.tvDetail);
                tvDay.setText(itemData.getCreateTime());
                tvContent.setText(itemData.getContent());
                // Rows of type 2 get no "+" prefix; every other type is shown with a leading "+".
                tvDetail.setText((itemData.getType() == 2 ? "" : "+") + itemData.getDiamonds() + "钻石");
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(final int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "本月份没有记录哦");
    }

    /**
     * Requests page curIndex for the month in day. On success the rows go to RecyclerViewz for
     * that page; on error the base handler runs first, then refreshErr lets the list show its
     * failure state.
     */
    private void refreshData(final int curIndex) {
        RetrofitFactory.request(RetrofitFactory.getInstance().diamondsDetail(curIndex, recyclerView.pageSize(10), day), new RetrofitFactory.Subscribea<DiamondsDetailsEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(DiamondsDetailsEntity result) {
                // The raw List cast hands the entity's data list to refreshData without a generic
                // type check.
                recyclerView.refreshData(curIndex, (List) result.getData());
            }

            @Override
            protected void onHandleError(String error) {
                super.onHandleError(error);
                recyclerView.refreshErr();
            }
        });
    }
}
