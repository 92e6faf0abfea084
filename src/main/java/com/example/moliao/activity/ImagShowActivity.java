/*
 * Shows the activity_a_example layout with no behaviour of its own: initView and onEventBus do
 * nothing, and clicks only reach the base class.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class ImagShowActivity extends BaseAppCompatActivity {
    /**
     * Starts the screen with no extras and without waiting for a result.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ImagShowActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_example;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onEventBus(String eventMsg) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }
}
