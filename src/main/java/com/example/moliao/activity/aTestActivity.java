/*
 * Test screen: on open it requests storage, camera and audio permissions, and a tap on tvExample
 * launches PublicRecordActivity with the argument 1.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.game.game.GamesPop;
import com.vd.mediaz.activity.PublicRecordActivity;

public class aTestActivity extends BaseAppCompatActivity {

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, aTestActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_example;
    }
    private int y = 100;
    private GamesPop gamesPop;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);
        // The request is made on every initView, and its outcome is not checked here; the click
        // below opens the recorder either way.
        Permission_Z.getPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"});
        findViewById(R.id.tvExample).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 1 is passed unchanged to PublicRecordActivity.openActivity.
                PublicRecordActivity.openActivity(getActivity(), 1);
            }
        });
    }

    @Override
    protected void onEventBus(String message) {

    }

}
