/*
 * Serves two flows chosen by the "flag" intent extra: reset a forgotten password (0) and change
 * the logged-in user's password (1). The user asks for an SMS code, which starts a 60-second
 * countdown on the code button, then submits phone, code and the new password twice. In reset mode
 * success stores the credentials and signs in automatically through LoginPresenter. In change mode
 * it stores the new password and closes. Any other flag value sets no title, and getCode and
 * updatepwd send no request.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginCallBack;
import com.example.moliao.login.LoginModel;
import com.example.moliao.login.LoginPresenter;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.CountDownTimerUtil;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 功能作用: 忘记密码 设置密码
 */
public class SetPasswordActivity extends BaseAppCompatActivity {

    /**
     * Typed as TextView although they take input; the text of each is read and trimmed on submit.
     */
    private TextView  etPhone,etCode ,etNewPsw1,etNewPsw2,tvLogin,tvCode;
    /**
     * 0 = reset forgotten password, 1 = change password; chosen once in initView.
     */
    private int flag = 0;
    /**
     * A new one is made after each successful code request; onDestroy cancels the latest.
     */
    private CountDownTimerUtil downTimerUtil;
    /**
     * statue is passed as the "flag" extra and picks the mode described on the flag field.
     */
    public static void openActivity(Activity fromActivity,int  statue) {
        Intent it = new Intent();
        it.setClass(fromActivity, SetPasswordActivity.class);
        it.putExtra("flag",statue);
        fromActivity.startActivity(it);
    }

    @Override

    protected int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra defaults to 0, the reset flow.
        flag = getIntent().getIntExtra("flag",0);
        if(flag==0){
            setTitileText("忘记密码");
        }else if(flag==1){
            setTitileText("修改密码");
        }
        setTopBarColor(true, R.color.transparent_base);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        etNewPsw1 = findViewById(R.id.etNewPsw1);
        etNewPsw2 = findViewById(R.id.etNewPsw2);
        tvCode = findViewById(R.id.tvCode);
        tvLogin = findViewById(R.id.tvLogin);
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Change mode needs a bound phone: it is filled in and locked, otherwise a toast shows and
        // the screen closes. If getMainData is null, nothing is filled and the screen stays open.
        if(flag==1){
            if(LoginModel.getMainData() !=null){
                if(LoginModel.getMainData().getBindMobile() && !TextUtils.isEmpty(LoginModel.getMainData().getMobile())){
                    etPhone.setText(LoginModel.getMainData().getMobile());
                    etPhone.setEnabled(false);
                }else{
                    Global.showToast("请先绑定手机号！");
                    finish();
                }
            }
        }
    }
    /**EventBus传递信息接收处*/
    @Override
    protected void onEventBus(String msg) {
        // Closes this screen when the login-success event arrives, such as after the automatic
        // login in reset mode.
        if(msg.equals("LOGIN_SUCCESS")){
            finish();
        }
    }
    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()){
            case R.id.tvCode:
                getCode();
                break;
            case R.id.tvLogin:
                updatepwd();
                break;
        }
    }
    private void getCode() {
        final String tel = etPhone.getText().toString().trim();
        // Only emptiness and a length under 11 are rejected; longer or non-digit input passes this
        // check.
        if (TextUtils.isEmpty(tel) || tel.length()<11) {
            Global.showToast("请输入正确的手机号");
            return;
        }
        if(flag==0){
            //发送验证码
            showLoading("获取中");
            // Reset mode uses sendMsg with type 2; change mode below uses v2SendMsg with type 6.
            RetrofitFactory.request(RetrofitFactory.getInstance().sendMsg(tel, 2), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                @Override
                protected void onHandleSuccess(ResultEntity resultEntity) {
                    hideLoading();
                    Global.showToast("获取验证码成功！");
                    // Counts down 60,000 ms in 1,000 ms ticks on the code button.
                    downTimerUtil = new CountDownTimerUtil(
                            (TextView) findViewById(R.id.tvCode), 60 * 1000, 1000);
                    downTimerUtil.start();
                }

                @Override
                protected void onHandleError(String msg) {
                    super.onHandleError(msg);
                    hideLoading();
                }
            });
        }else if(flag==1){
            showLoading("获取中");
            RetrofitFactory.request(RetrofitFactory.getInstance().v2SendMsg(tel, 6), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                @Override
                protected void onHandleSuccess(ResultEntity resultEntity) {
                    hideLoading();
                    Global.showToast("获取验证码成功！");
                    downTimerUtil = new CountDownTimerUtil(
                            (TextView) findViewById(R.id.tvCode), 60 * 1000, 1000);
                    downTimerUtil.start();
                }

                @Override
                protected void onHandleError(String msg) {
                    super.onHandleError(msg);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. Both passwords are
     * trimmed before comparing, so "abc " and "abc" match.
     */
    private void updatepwd() {
        final  String tel = etPhone.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        final  String newPsw = etNewPsw1.getText().toString().trim();
        String psw2 = etNewPsw2.getText().toString().trim();
        if(TextUtils.isEmpty(tel) || tel.length()<11){
            Global.showToast("请输入正确的手机号！");
            return;
        }
        if(TextUtils.isEmpty(code)){
            Global.showToast("请输入验证码！");
            return;
        }

        if(TextUtils.isEmpty(newPsw)){
            Global.showToast("请输入新密码！");
            return;
        }
        if(!newPsw.equals(psw2)){
            Global.showToast("两次密码输入不一致！");
            return;
        }

        if(flag==0){
            showLoading("");
            RetrofitFactory.request(RetrofitFactory.getInstance().resetpwd(tel, code,newPsw), new RetrofitFactory.Subscribea<LoginEntity>(getActivity()) {
                @Override
                protected void onHandleSuccess(LoginEntity loginEntity) {
                    // Loading stays up during the automatic login; the login callbacks hide it.
                    showLoading("登录中");
                    Global.showToast("更改密码成功！");
                    //自动登录
                    LoginModel.setUserPhone(tel);
                    LoginModel.setUserPass(newPsw);
                    login();
                }

                @Override
                protected void onHandleError(String msg) {
                    super.onHandleError(msg);
                    hideLoading();
                }
            });
        }else  if(flag==1){
            showLoading("");
            RetrofitFactory.request(RetrofitFactory.getInstance().updatepwd(tel, code,newPsw), new RetrofitFactory.Subscribea<LoginEntity>(getActivity()) {
                @Override
                protected void onHandleSuccess(LoginEntity loginEntity) {
                    // The loading view shows the success text just before the screen finishes.
                    showLoading("修改密码成功");
                    Global.showToast("修改密码成功！");
                    //更换密码
                    LoginModel.setUserPass(newPsw);
                    finish();
                }

                @Override
                protected void onHandleError(String msg) {
                    super.onHandleError(msg);
                    hideLoading();
                }
            });
        }

    }
    /**
     * process updates the loading message, success hides it and opens the main screen, and fail
     * hides it and shows the error.
     */
    private void login(){
        LoginPresenter.build(getActivity(), new LoginCallBack() {
            @Override
            public void success() {
                hideLoading();
                LoginPresenter.toMain(getActivity());
            }

            @Override
            public void process(String hintMsg) {
                showLoading(hintMsg);
            }

            @Override
            public void fail(String errorMsg) {
                hideLoading();
                Global.showToast(errorMsg);
            }
        }).pswLogin();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the code button after the screen is gone.
        if (downTimerUtil != null) {
            downTimerUtil.cancel();
        }
    }
}
