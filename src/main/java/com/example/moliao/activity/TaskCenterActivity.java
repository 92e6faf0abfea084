/*
 * Opens a screen that only inflates the task-center layout and sets a transparent top bar; it
 * loads no data and handles no events or clicks of its own.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * @Description: 任务中心
 */
public class TaskCenterActivity extends BaseAppCompatActivity {

    /**
     * Plain launch with no extras or flags, so each call adds a new instance.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TaskCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void initView(Bundle state) {
        setTopBarColor(true, R.color.transparent_base);

    }

    @Override
    protected void onEventBus(String eventName) {

    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }
}
