/*
 * Bare activity template: a static launcher starts it, it inflates activity_a_example, and its
 * init, event-bus and click hooks do nothing beyond passing clicks to the base class.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class aExampleActivity extends BaseAppCompatActivity {

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, aExampleActivity.class);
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
    protected void onEventBus(String message) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);

    }
}
