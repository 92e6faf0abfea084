/*
 * Settings screen with one switch that turns a matchmaking push option on or off. On open, it
 * reads the current state from the server and shows it on the switch. Each tap sends the switch's
 * state to the server; the switch keeps the new value only if the save succeeds, and goes back to
 * the old one if it fails.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.QiubiteEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.SwitchButton;

/**
 * 求比特的设置界面
 */
public class QiubiteActivity extends BaseAppCompatActivity {

    /**
     * Mirrors the server-side push setting; refreshData and saveSwitchQiubite are the only code
     * that sets it.
     */
    private SwitchButton sbQiubite;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, QiubiteActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiubite;
    }

    @Override
    protected void onEventBus(String s) {
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitileText("月老牵线");
        setTopBarColor(true, R.color.transparent_base);

        sbQiubite = findViewById(R.id.sbQiubite);

        // The activity itself is the click listener for the switch.
        sbQiubite.setOnClickListener(this);
        //请求接口回显设置
        refreshData();

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        // The switch's checked state at the time of the tap is taken as the value to save.
        if (v.getId() == R.id.sbQiubite) {
            //调用接口回写是否开启比特
            saveSwitchQiubite(sbQiubite.isChecked());
        }
    }

    /**
     * Leaves the switch as it is when the response has no data; errors go to the base subscriber's
     * default handling.
     */
    private void refreshData() {
        RetrofitFactory.request(RetrofitFactory.getInstance().getIsOpenPush(), new RetrofitFactory.Subscribea<QiubiteEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(QiubiteEntity successBean) {
                if (successBean.getData() != null)
                    sbQiubite.setChecked(successBean.getData().isOpenPush());
            }
        });
    }

    private void saveSwitchQiubite(final boolean isOpen) {
        // Sends 1 for on and 0 for off. Only on success is the switch set to the requested value;
        // on error it is set back to its previous value.
        RetrofitFactory.request(RetrofitFactory.getInstance().isOpenPush(isOpen ? 1 : 0), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(ResultEntity successBean) {
                hideLoading();
                sbQiubite.setChecked(isOpen);
            }

            @Override
            protected void onHandleError(String errMsg) {
                super.onHandleError(errMsg);
                hideLoading();
                sbQiubite.setChecked(!isOpen);
            }
        });
    }

}
