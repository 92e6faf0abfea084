/*
 * Template screen: openActivity starts it from the given Activity with an explicit Intent, and it
 * gives the activity_a_example layout to BaseAppCompatActivity. Its view, click and event hooks
 * are empty or only call the parent.
 */
package com.vd.baselibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vd.baselibrary.R;

//页面跳转方法 aExampleActivity.openActivity(mActivity);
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
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    @Override
    protected void onEventBus(String keyId) {
    }
}
