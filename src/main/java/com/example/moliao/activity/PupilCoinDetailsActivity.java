/*
 * Shows one user's coin income records for a single month in a paged list. The user's id arrives
 * as an intent extra, and the month defaults to the current one, kept in "yyyy-MM" form. Each list
 * refresh calls refreshData, which requests one page for that id and month. Choosing a new month
 * in the dialog updates the label and refreshes the list again.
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
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.Calendar;
import java.util.List;

/**
 * 导师收益明细
 */
public class PupilCoinDetailsActivity extends BaseAppCompatActivity {

    /**
     * Paged list widget; its pull-refresh listener, set in initRecyclerView, is the only path that
     * loads data.
     */
    private RecyclerViewz<CoinDetailsEntity.DataBean> recyclerView;

    private int targetId;
    private TextView tvDate;
    /**
     * Month filter sent with every page request; initDatePicker replaces this value with the
     * current month before the first refresh.
     */
    private String day = "2021-02";
    private MonthPickerDialog monthPickerDialog;

    /**
     * The extra is read back with a default of 0, which initView treats as missing, so callers
     * must pass a non-zero id.
     */
    public static void openActivity(Activity activity, int targetId) {
        Intent intent = new Intent();
        intent.setClass(activity, PupilCoinDetailsActivity.class);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void onEventBus(String s) {
    }

    @Override
    protected void initView(Bundle bundle) {
        // A missing id shows a data-error toast and closes the screen before any view or request
        // is set up.
        targetId = getIntent().getIntExtra("targetId", 0);
        if (targetId == 0) {
            Global.showToastDataError();
            finish();
            return;
        }

        setTitileText("收益明细");
        setTopBarColor(true, R.color.transparent_base);

        tvDate = findViewById(R.id.tvDate);
        recyclerView = findViewById(R.id.recyclerViewz);

        tvDate.setOnClickListener(this);
        // The date must be set and the list wired up before refresh(), because the refresh
        // listener reads day and needs the adapter in place.
        initDatePicker();
        initRecyclerView();
        recyclerView.refresh();
    }

    private void initDatePicker() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, hence +1; a single digit is zero-padded, so month 3
        // becomes "-03" and month 11 becomes "-11".
        String month = (cal.get(Calendar.MONTH) + 1) + "";
        if (month.length() == 1) month = "-0" + month;
        else month = "-" + month;
        day = cal.get(Calendar.YEAR) + month;
        tvDate.setText(day);
    }

    private void showMonthPicker() {
        // The dialog is built once and reused; its callback stores the chosen month string, shows
        // it and reloads the list under the new filter.
        if (monthPickerDialog == null) {
            monthPickerDialog = new MonthPickerDialog(getActivity(), new MonthPickerDialog.OnCallback() {
                @Override
                public void choose(String ch) {
                    day = ch;
                    tvDate.setText(day);
                    recyclerView.refresh();
                }
            });
        }
        monthPickerDialog.show();
    }


    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvDate) {
            showMonthPicker();
        }
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_details_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<CoinDetailsEntity.DataBean>() {
            @Override
            public void setView(View v, CoinDetailsEntity.DataBean dataBean, int position) {
                TextView tvDay = v.findViewById(R.id.tvDay);
                TextView tvContent = v.findViewById(R.id.tvContent);
                TextView tvDetail = v.findViewById(R.id.tvDetail);

                tvDay.setText(dataBean.getCreateTime());
                tvContent.setText(dataBean.getContent());
                // The coin amount is shown followed by the currency word.
                tvDetail.setText(dataBean.getCoin() + "撩币");
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curPageIndex) {
                refreshData(curPageIndex);
            }
        });
        recyclerView.setNoDataView(R.mipmap.img_no_data, "本月份没有记录哦");
    }

    /**
     * The page index from the widget is passed back to refreshData unchanged, so the widget can
     * match the response to the page it asked for; page size is 10.
     */
    private void refreshData(int curPageIndex) {
        RetrofitFactory.request(RetrofitFactory.getInstance().getMasterCoinDetail(
                targetId, curPageIndex, recyclerView.pageSize(10), day),
                new RetrofitFactory.Subscribea<CoinDetailsEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(CoinDetailsEntity successBean) {
                        recyclerView.refreshData(curPageIndex, (List) successBean.getData());
                    }

                    @Override
                    protected void onHandleError(String errMsg) {
                        super.onHandleError(errMsg);
                        // On failure the widget is told to leave its refreshing state.
                        recyclerView.refreshErr();
                    }
                });
    }

}
