/*
 * Accepts a verification code in a phone-binding flow and acts on it as soon as the code is
 * complete. With flag 0 it checks a code for the current phone and, on success, moves on to
 * ChangePhone1Activity to enter a new number. With flag 1 it binds the passed phone with the code
 * and posts a RELOAD_MY_INFO event. A 60-second countdown on the resend label starts on entry and
 * is cancelled on destroy, and the screen closes itself when a REFRESH_MY_INFO_VIEW event arrives.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.CodeInputEditText;
import com.example.moliao.utils.CountDownTimerUtil;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码输入页
 */
public class CodeInputActivity extends BaseAppCompatActivity {

    private TextView tvPhone;
    private CodeInputEditText etCode;
    private CountDownTimerUtil downTimerUtil;

    private String phone;
    private int flag;

    public static void openActivity(Activity context, String phone, int flag) {
        Intent intent = new Intent();
        intent.setClass(context, CodeInputActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("flag", flag);//0 修改原手机页面进入  1 修改新手机页面进入
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", 0);
        phone = getIntent().getStringExtra("phone");

        tvPhone = (TextView) findViewById(R.id.tvPhone);
        etCode = (CodeInputEditText) findViewById(R.id.etCode);
        if (flag == 0) {
            setTitileText("原手机获取验证码");
        } else if (flag == 1) {
            setTitileText("新手机获取验证码");
        }
        setTopBarColor(true, R.color.transparent_base);
        tvPhone.setText(phone);
        etCode.setShowPassword(true);
        etCode.setOnTextChangeListener(new CodeInputEditText.OnTextChangeListener() {
            @Override
            public void change(String str) {
                // Called on every change; a request is sent once the length reaches the field's
                // maximum, so with a maximum of 6 the sixth character triggers it. A flag other
                // than 0 or 1 submits nothing.
                if (str.length() >= etCode.getMaxLength()) {
                    String code = etCode.getTextPassword();
                    if (flag == 0) {
                        checkOldYzm(code);
                    } else if (flag == 1) {
                        checkNewBindPhone(phone, code);
                    }
                }
            }
        });
        // 60000 ms in total with 1000 ms ticks gives 60 steps on the tvGetCode label, starting as
        // soon as the screen opens.
        downTimerUtil = new CountDownTimerUtil((TextView) findViewById(R.id.tvGetCode), 60000, 1000);
        downTimerUtil.start();
    }

    @Override
    protected void onEventBus(String msg) {
        // Any other event string is ignored.
        if (msg.equals("REFRESH_MY_INFO_VIEW")) {
            finish();
        }
    }


    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    /**
     * 校验旧手机验证码
     */
    private void checkOldYzm(String code) {
        // On success the old phone is verified, so the flow continues with ChangePhone1Activity in
        // change mode (flag 1) and this screen closes. Otherwise the server message is shown and
        // the user can enter the code again.
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().checkYzmCode(code),
                new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(ResultEntity objectResultBean) {
                        hideLoading();
                        if (objectResultBean.isSuccess()) {
                            ChangePhone1Activity.openActivity(getActivity(), 1);
                            finish();
                        } else {
                            Global.showToast(objectResultBean.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                        hideLoading();
                    }
                });
    }

    /**
     * 绑定新手机
     */
    private void checkNewBindPhone(String phone, String code) {
        showLoading("");
        // Success shows a toast and posts RELOAD_MY_INFO, but the screen stays open until the
        // REFRESH_MY_INFO_VIEW event handled in onEventBus. A failed result only hides the loader.
        RetrofitFactory.request(RetrofitFactory.getInstance().bindPhone(phone, code),
                new RetrofitFactory.Subscribea<ResultEntity>(true) {
                    @Override
                    protected void onHandleSuccess(ResultEntity objectResultBean) {
                        hideLoading();
                        if (objectResultBean.isSuccess()) {
                            Global.showToast("绑定手机成功！");
                            EventBus.getDefault().post("RELOAD_MY_INFO");
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                        hideLoading();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update the label of a destroyed screen.
        if (downTimerUtil != null) {
            downTimerUtil.cancel();
        }
    }
}
