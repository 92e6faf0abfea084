/*
 * Opens a screen that only shows its layout; view setup, clicks and events add nothing to the base
 * class.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 抓娃娃游戏
 */
public class WaWaGameActivity extends BaseAppCompatActivity {

    /**
     * 页面跳转
     *
     * @param activity
     * 当前页面
     */
    public static void openActivity(Activity activity) {
        // Starts the screen with no extras, since initView reads none.
        Intent intent = new Intent();
        intent.setClass(activity, WaWaGameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_example;
    }

    /**
     * Nothing is set up here; the screen shows only the static content of its layout.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onEventBus(String eventBean) {

    }
}
