/*
 * Drives the login screen: it checks phone input, requests SMS codes and starts one of four login
 * flows through LoginPresenter, and every flow reports back to the single loginCallBack. Each
 * login method first records its type in loginType and then checks the agreement box, so the
 * callback can send a "firstLogin" failure to the matching profile setup. Phone logins put the
 * number, and the password if there is one, into LoginModel before the presenter runs, and the
 * phone field keeps the number for that routing. A ViewFlipper switches between the code form and
 * the password form, and the screen closes when a "LOGIN_SUCCESS" bus message arrives.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginCallBack;
import com.example.moliao.login.LoginModel;
import com.example.moliao.login.LoginPresenter;
import com.example.moliao.login.UMManager;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.CountDownTimerUtil;
import com.example.moliao.utils.IpAddressUtil;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;

/**
 * 用户登陆页面
 */
public class UserLoginActivity extends BaseAppCompatActivity {

    private CheckBox cbRegister;
    private EditText etPhone, etPsw;//手机号登陆
    private EditText etCodePhone, etCode;//验证码登陆
    private ViewFlipper imgViewFlipper;//手机登陆方式
    private CountDownTimerUtil downTimerUtil;//倒计时
    /**
     * Set at the start of every login method, before the agreement check, and read only in
     * loginCallBack.fail.
     */
    private int loginType = 0;//登陆方式 0手机号验证码  1手机号密码  2微信  3QQ
    private String qqOpenId, wxOpenId;//openId
    /**
     * Set by pswLogin and codeLogin after the agreement check, even if the number then fails
     * validation; getCode uses a local variable of the same name and leaves this field alone.
     */
    private String phone;
    private ImageView gifImageView;//gif背景

    /**
     * These also serve as ViewFlipper child indices, so the code form must be child 0 and the
     * password form child 1 in the layout.
     */
    public static final int TYPE_CODE = 0, TYPE_PSW = 1, TYPE_WX = 2, TYPE_QQ = 3;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);
        findViewById(R.id.tvCode).setOnClickListener(this);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.tvCodeLogin).setOnClickListener(this);
        findViewById(R.id.tvChooseMsgLogin).setOnClickListener(this);
        findViewById(R.id.tvChoosePswLogin).setOnClickListener(this);
        findViewById(R.id.tvCodeToPsw).setOnClickListener(this);
        findViewById(R.id.tvPswToCode).setOnClickListener(this);
        findViewById(R.id.tvForgetPsw).setOnClickListener(this);//忘记密码
        findViewById(R.id.imgWXLogin).setOnClickListener(this);
        findViewById(R.id.imgQQLogin).setOnClickListener(this);
        findViewById(R.id.tvAgree).setOnClickListener(this);//协议
        findViewById(R.id.tvPrivacy).setOnClickListener(this);//隐私条款
        cbRegister = findViewById(R.id.cbRegister);
        etPhone = findViewById(R.id.etPhone);
        etPsw = findViewById(R.id.etPsw);
        etCodePhone = findViewById(R.id.etCodePhone);
        etCode = findViewById(R.id.etCode);
        imgViewFlipper = findViewById(R.id.imgViewFlipper);
        gifImageView = findViewById(R.id.gifImageView);
        Global.setGlideGif(getActivity(), gifImageView, R.drawable.gif_login_back);
        initViewFlipper();

        IpAddressUtil.getOutNetIP(getActivity());
    }

    @Override
    protected void onEventBus(String msg) {
        // Only this exact string closes the screen; LoginCallBack.success opens the main screen
        // but does not finish this one.
        if (msg.equals("LOGIN_SUCCESS")) {
            finish();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvCode://获取验证码
                getCode();
                break;
            case R.id.tvCodeLogin://短信验证码登陆
                codeLogin();
                break;
            case R.id.tvLogin://密码登陆
                pswLogin();
                break;
            case R.id.tvChooseMsgLogin://选择了UI 短信登陆
                // There is no break here, so after both chooser buttons are hidden this case falls
                // through to the tvPswToCode branch, which shows the flipper on the code form.
                findViewById(R.id.tvChooseMsgLogin).setVisibility(View.GONE);
                findViewById(R.id.tvChoosePswLogin).setVisibility(View.GONE);
            case R.id.tvPswToCode://密码登陆UI切回短信登陆
                imgViewFlipper.setVisibility(View.VISIBLE);
                imgViewFlipper.setDisplayedChild(TYPE_CODE);
                break;
            case R.id.tvChoosePswLogin://选择了UI 密码登陆
                // This case falls through the same way to the tvCodeToPsw branch, which shows the
                // password form.
                findViewById(R.id.tvChoosePswLogin).setVisibility(View.GONE);
                findViewById(R.id.tvChooseMsgLogin).setVisibility(View.GONE);
            case R.id.tvCodeToPsw://短信登陆UI切回密码登陆
                imgViewFlipper.setVisibility(View.VISIBLE);
                imgViewFlipper.setDisplayedChild(TYPE_PSW);
                break;
            case R.id.imgWXLogin://微信登陆
                wxLogin();
                break;
            case R.id.imgQQLogin://QQ登陆
                qqLogin();
                break;
            case R.id.tvForgetPsw://忘记密码
                SetPasswordActivity.openActivity(this, 0);
                break;
            case R.id.tvAgree://服务协议
                PublicWebViewActivity.openActivityForUrl(getActivity(), "用户协议", "http://app-site.example/H5/xy/yhxy.html");
                break;
            case R.id.tvPrivacy://隐私条款
                PublicWebViewActivity.openActivityForUrl(getActivity(), "隐私政策", "http://app-site.example/app/H5/xy/ysxy.html");
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = etCodePhone.getText().toString().trim();
        // Blank input and anything shorter than 11 characters after trimming is rejected, e.g. a
        // 10-digit number; longer strings and non-digits pass.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            Global.showToast("请输入正确的手机号");
            return;
        }
        showLoading("获取中");
        RetrofitFactory.request(RetrofitFactory.getInstance().sendMsg(phone, 1), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(ResultEntity entity) {
                hideLoading();
                Global.showToast("获取验证码成功！");
                // 60000 ms with 1000 ms steps gives 60 ticks on tvCode; the timer is kept in a
                // field so onDestroy can cancel it.
                downTimerUtil = new CountDownTimerUtil(findViewById(R.id.tvCode), 60000, 1000);
                downTimerUtil.start();
            }

            @Override
            protected void onHandleError(String errorMsg) {
                super.onHandleError(errorMsg);
                // Loading is hidden on both paths, and no countdown starts on error, so the user
                // can ask for a code again.
                hideLoading();
            }
        });
    }

    /**
     * 微信登陆
     */
    private void wxLogin() {
        // The type is recorded before the agreement check so that loginCallBack.fail knows which
        // flow it is answering.
        loginType = TYPE_WX;
        if (!cbRegister.isChecked()) {
            Global.showToast("请阅读后勾选同意服务协议及隐私政策！");
            return;
        }
        // The presenter is built with an extra 30000 argument that the phone logins do not pass.
        LoginPresenter.build(this, 30000, loginCallBack).thirdWX();
    }

    /**
     * QQ登陆
     */
    private void qqLogin() {
        loginType = TYPE_QQ;
        if (!cbRegister.isChecked()) {
            Global.showToast("请阅读后勾选同意服务协议及隐私政策！");
            return;
        }
        // Same order as wxLogin; only the presenter call differs.
        LoginPresenter.build(this, 30000, loginCallBack).thirdQQ();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered, after the base class has handled it.
        UMManager.onActivityResult(requestCode, resultCode, data);
    }

    //登陆结果回调
    private final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void success() {
            Logutil.i("login success");
            hideLoading();
            // Loading is hidden before the main screen opens; this screen is finished by the bus
            // message instead.
            LoginPresenter.toMain(getActivity());
        }

        @Override
        public void process(String process) {
            // Progress text from the presenter goes into the loading dialog, and both success and
            // fail hide it again.
            showLoading(process);
            Logutil.i("login process");
        }

        @Override
        public void fail(String msg) {
            Logutil.i("login fail", msg);
            hideLoading();
            // "firstLogin" marks an account that still needs a profile; any other message is just
            // shown as a toast.
            if (msg.equals("firstLogin")) {//请先完善资料
                Global.showToast("请先完善资料！");
                switch (loginType) {
                    case TYPE_CODE://验证码登陆
                    case TYPE_PSW://密码登陆
                        // Uses the phone field saved by pswLogin or codeLogin and passes an empty
                        // avatar.
                        MySetInformationActivity.openActivity(getActivity(), "phone", phone, "");
                        break;
                    case TYPE_WX://微信登陆
                        // The open id and avatar are read back from SystemParams under fixed keys;
                        // if the id is empty, the toast above is the only result.
                        wxOpenId = SystemParams.getInstance().getString("WX_OPEN_ID");
                        String wxHeadUrl = SystemParams.getInstance().getString("WX_LOGO_IMG");
                        if (!TextUtils.isEmpty(wxOpenId)) {
                            MySetInformationActivity.openActivity(getActivity(), "wxOpenId", wxOpenId, wxHeadUrl);
                        }
                        break;
                    case TYPE_QQ://QQ登陆
                        qqOpenId = SystemParams.getInstance().getString("QQ_OPEN_ID");
                        String qqHeadUrl = SystemParams.getInstance().getString("QQ_LOGO_IMG");
                        if (!TextUtils.isEmpty(qqOpenId)) {
                            MySetInformationActivity.openActivity(getActivity(), "qqOpenId", qqOpenId, qqHeadUrl);
                        }
                        break;
                    default:
                        // Reached only if loginType holds a value outside 0 to 3.
                        Logutil.showToast("登录方式错误！");
                        break;
                }
            } else {
                Global.showToast(msg);
            }
        }
    };

    /**
     * 手机密码登陆
     */
    private void pswLogin() {
        loginType = TYPE_PSW;
        if (!cbRegister.isChecked()) {
            Global.showToast("请阅读后勾选同意服务协议及隐私政策！");
            return;
        }
        phone = etPhone.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            Global.showToast("请输入正确的手机号！");
            return;
        }
        // Passwords shorter than 6 characters after trimming are rejected, e.g. "12345".
        if (TextUtils.isEmpty(psw) || psw.length() < 6) {
            Global.showToast("请输入密码，至少6位！");
            return;
        }
        // pswLogin takes no arguments, so the number and the password are put into LoginModel
        // first.
        LoginModel.setUserPhone(phone);
        LoginModel.setUserPass(psw);
        LoginPresenter.build(getActivity(), loginCallBack).pswLogin();
    }

    /**
     * 手机验证码登陆
     */
    private void codeLogin() {
        loginType = TYPE_CODE;
        if (!cbRegister.isChecked()) {
            Global.showToast("请阅读后勾选同意服务协议及隐私政策！");
            return;
        }
        phone = etCodePhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            Global.showToast("请输入正确的手机号！");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Global.showToast("请输入验证码！");
            return;
        }
        // Only the number goes to LoginModel; the code is passed straight to codeLogin.
        LoginModel.setUserPhone(phone);
        LoginPresenter.build(this, loginCallBack).codeLogin(code);
    }

    /**
     * 切换的动画
     */
    private void initViewFlipper() {
        //动画
        imgViewFlipper.setInAnimation(this, R.anim.slide_in_right);
        imgViewFlipper.setOutAnimation(this, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMManager.release();
        // Cancels only the last countdown started by getCode, and skips this step if no code was
        // ever requested.
        if (downTimerUtil != null)
            downTimerUtil.cancel();
    }
}
