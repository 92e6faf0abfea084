/*
 * Shows a read-only verified screen with the real name and ID number passed in as the realname and
 * idNo extras.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 已认证的
 */
public class AuthOkActivity extends BaseAppCompatActivity {

    public static void openActivity(Activity mThis) {
        Intent i = new Intent();
        i.setClass(mThis, AuthOkActivity.class);
        mThis.startActivity(i);
    }

    /**
     * Supplies both values; the no-argument openActivity passes no extras, so both getStringExtra
     * calls in initView return null.
     */
    public static void openActivity(Activity mThis, String realname, String idNo) {
        Intent i = new Intent();
        i.setClass(mThis, AuthOkActivity.class);
        i.putExtra("realname", realname);
        i.putExtra("idNo", idNo);
        mThis.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_ok;
    }

    @Override
    protected void onEventBus(String msg) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both values are read once here and shown exactly as received, with no check or
        // formatting.
        String realname = getIntent().getStringExtra("realname");
        String idNo = getIntent().getStringExtra("idNo");

        setTitileText("已认证");
        setTopBarColor(true, R.color.transparent_base);

        TextView tvName = findViewById(R.id.tvName);
        TextView tvNumber = findViewById(R.id.tvNumber);

        tvName.setText(realname);
        tvNumber.setText(idNo);

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }
}
