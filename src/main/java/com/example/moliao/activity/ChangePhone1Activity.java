/*
 * Collects a phone number, requests an SMS code for it and hands off to CodeInputActivity. The
 * flag extra only switches the title between binding a phone (0) and changing a bound phone (1).
 * In both cases a successful code request opens CodeInputActivity with flag 1, which binds the
 * entered number, and this screen finishes.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 修改绑定手机1
 */
public class ChangePhone1Activity extends BaseAppCompatActivity {

    private TextView tvNext;
    private EditText etPhone;
    private int flag = 0; // 0 绑定手机  1 修改绑定手机

    public static void openActivity(Activity context, int flag) { // 0 绑定手机  1 修改绑定手机
        Intent intent = new Intent();
        intent.setClass(context, ChangePhone1Activity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            setTitileText("绑定手机");
        } else {
            setTitileText("修改绑定手机");
        }
        setTopBarColor(true, R.color.transparent_base);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        // Only afterTextChanged is used. It marks the Next button selected once at least 11
        // characters are entered: 10 digits leave it unselected and the 11th digit selects it.
        // This is visual only, because the click handler repeats the same check.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = etPhone.getText().toString();
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                    tvNext.setSelected(true);
                } else {
                    tvNext.setSelected(false);
                }
            }
        });

    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
        if (view.getId() == R.id.tvNext) {

            String phone = etPhone.getText().toString();
            // Same rule as the text watcher, so a click with fewer than 11 characters shows an
            // error toast instead of sending a request; longer input is not rejected.
            if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                showLoading("");
                RetrofitFactory.request(RetrofitFactory.getInstance().v2SendMsg(phone, 5), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(ResultEntity objectResultBean) {
                        hideLoading();
                        if (objectResultBean.isSuccess()) {
                            Global.showToast("获取验证码成功");
                            // Flag 1 tells CodeInputActivity to bind this number with the entered
                            // code. Finishing here removes this screen from the back stack.
                            CodeInputActivity.openActivity(getActivity(), phone, 1);
                            finish();
                        } else {
                            Global.showToast("获取验证码成功");
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        // The base handler reports the error; only the loading indicator is
                        // cleared here.
                        super.onHandleError(msg);
                        hideLoading();
                    }
                });
            } else {
                Global.showToast("请输入正确的手机号！");
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone1;
    }

    @Override
    protected void onEventBus(String msg) {

    }
}
