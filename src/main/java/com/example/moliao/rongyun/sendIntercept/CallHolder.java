/*
 * Binds the gift button of a call screen so that a tap opens a gift dialog for the call's target
 * user.
 */
package com.example.moliao.rongyun.sendIntercept;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.widget.GivePresentDialog;
import com.vd.baselibrary.utils.z_utils.MyUtils;

/**
 * 通话界面
 */
public class CallHolder implements View.OnClickListener {
    private TextView tvGift;
    private Activity activity;
    private String targetId;

    /**
     * The activity's current layout must already contain tvGift, because findViewById runs here;
     * otherwise the listener call below fails on a null view.
     */
    public CallHolder(Activity activity, String targetId) {
        this.activity = activity;
        //初始化控件
        tvGift = activity.findViewById(R.id.tvGift);
        this.targetId=targetId;
        //设置监听
        tvGift.setOnClickListener(CallHolder.this);
    }

    @Override
    public void onClick(View view) {
        // When MyUtils.isFastClick returns true, the tap is dropped and no dialog opens.
        if (MyUtils.isFastClick())  return;
        switch (view.getId()) {
            case R.id.tvGift:
                // Each accepted tap builds a new dialog for the stored targetId, with an empty
                // third argument.
                GivePresentDialog present = new GivePresentDialog(activity, targetId,"");
                present.show();
                break;
        }
    }
}
