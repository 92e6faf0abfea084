/*
 * Fragment counterpart of the template screen, giving the same layout to BaseFragment, with empty
 * view-setup and event hooks.
 */
package com.vd.baselibrary.base;

import android.view.View;

import com.vd.baselibrary.R;

public class aExampleFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_example;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
    }

    @Override
    protected void onEventBus(String aid) {

    }
}
