/*
 * Drives one screen for binding or unbinding WeChat and QQ, and for binding or changing the phone
 * number, chosen by the int flag passed through the intent. refreshView sets the icon, texts and
 * title for that flag, and an unknown flag closes the screen. A tvBind click dispatches on the
 * same flag. WeChat and QQ binding first log in through UMManager to obtain an openid, then send
 * it to the server. Unbinding calls solution with 1 or 2, and the phone actions open other
 * activities. Successful server changes post "RELOAD_MY_INFO", and the screen closes when
 * "REFRESH_MY_INFO_VIEW" arrives on the bus.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.login.UMManager;
import com.example.moliao.model.moliao.ResultEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc：   绑定微信，qq，手机 直接绑定或解绑
 */
public class BindWXQQPhoneActivity extends BaseAppCompatActivity {
    /**
     * The tens digit picks the account kind (1 WeChat, 2 QQ, 3 phone) and the ones digit picks the
     * action (0 bind, 1 unbind or change). These are the only values refreshView and noFastClick
     * accept.
     */
    public static final int TYPE_WX_0 = 10;    //绑定微信
    public static final int TYPE_WX_1 = 11;    //解绑微信
    public static final int TYPE_QQ_0 = 20;    //绑定qq
    public static final int TYPE_QQ_1 = 21;      //解绑qq
    public static final int TYPE_PHONE_0 = 30;    //绑定手机号
    public static final int TYPE_PHONE_1 = 31;   //改变手机号

    /**
     * Read once in initView; a missing extra yields 0, which matches no case, so refreshView
     * closes the screen.
     */
    private int flag;
    private ImageView imgPortrait;
    private TextView tvBind, tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx_qq;
    }

    public static void openActivity(Activity activity, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, BindWXQQPhoneActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);

        flag = getIntent().getIntExtra("flag", 0);

        imgPortrait = findViewById(R.id.imgPortrait);
        tvBind = findViewById(R.id.tvBind);
        tvPhone = findViewById(R.id.tvPhone);

        // This must run after the three views are found, since every branch writes to them.
        refreshView();

        tvBind.setOnClickListener(this);

    }

    private void refreshView() {
        switch (flag) {
            case TYPE_WX_0:    //绑定微信
                imgPortrait.setImageResource(R.mipmap.icon_bind_wx);
                tvPhone.setVisibility(View.GONE);
                // Bind actions show the button as selected and unbind/change actions as
                // unselected; this only affects appearance.
                tvBind.setSelected(true);
                tvBind.setText("绑定微信");
                setTitileText("微信绑定");
                break;
            case TYPE_WX_1:    //解绑微信
                imgPortrait.setImageResource(R.mipmap.icon_bind_wx);
                tvPhone.setVisibility(View.GONE);
                tvBind.setSelected(false);
                tvBind.setText("解绑微信");
                setTitileText("微信绑定");
                break;
            case TYPE_QQ_0:    //绑定qq
                imgPortrait.setImageResource(R.mipmap.icon_bing_qq);
                tvPhone.setVisibility(View.GONE);
                tvBind.setSelected(true);
                tvBind.setText("绑定QQ");
                setTitileText("qq绑定");
                break;
            case TYPE_QQ_1:    //解绑qq
                imgPortrait.setImageResource(R.mipmap.icon_bing_qq);
                tvPhone.setVisibility(View.GONE);
                tvBind.setSelected(false);
                tvBind.setText("解绑QQ");
                setTitileText("qq绑定");
                break;
            case TYPE_PHONE_0:    //绑定手机号
                imgPortrait.setImageResource(R.mipmap.iconn_bind_phone);
                tvPhone.setVisibility(View.GONE);
                tvBind.setSelected(true);
                tvBind.setText("绑定手机");
                setTitileText("手机绑定");
                break;
            case TYPE_PHONE_1:    //改变手机号
                imgPortrait.setImageResource(R.mipmap.iconn_bind_phone);
                // The phone text is shown only for the change case, with the number read from the
                // logged-in user's main data.
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(LoginModel.getMainData().getMobile());
                tvBind.setSelected(false);
                tvBind.setText("修改绑定手机");
                setTitileText("手机绑定");
                break;
            // Any other flag, such as 0 from a missing extra, shows an error toast and closes the
            // screen.
            default:
                Global.showToast("参数错误");
                finish();
                break;
        }
    }

    @Override
    protected void onEventBus(String event) {
        // This is the only way the screen closes after a successful bind or unbind; refreshData
        // itself does not finish it.
        if (event.equals("REFRESH_MY_INFO_VIEW")) {
            finish();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvBind:
                // Flags outside the six constants fall through with no action; refreshView has
                // already closed the screen in that case.
                switch (flag) {
                    case TYPE_WX_0:
                        bindWX();
                        break;
                    case TYPE_WX_1:      //解绑微信
                        // 1 selects WeChat and 2 selects QQ in the solution request.
                        unbindWXorQQ(1);
                        break;
                    case TYPE_QQ_0:
                        bindQQ();
                        break;
                    case TYPE_QQ_1:
                        unbindWXorQQ(2);
                        break;
                    case TYPE_PHONE_0:
                        bindPhone();
                        break;
                    case TYPE_PHONE_1:
                        changePhone();
                        break;
                }
                break;

        }
    }

    //绑定手机
    private void bindPhone() {
        // Binding a phone is handed off entirely to ChangePhone1Activity with mode 0; nothing is
        // sent from this screen.
        ChangePhone1Activity.openActivity(getActivity(), 0);
    }

    //修改绑定手机号
    private void changePhone() {
        // Requests a verification code (message type 4) for the current number. CodeInputActivity
        // opens only when the server reports success; otherwise a failure toast is shown.
        String phone = LoginModel.getMainData().getMobile();
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().v2SendMsg(phone, 4), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(ResultEntity entity) {
                hideLoading();
                if (entity.isSuccess()) {
                    Global.showToast("获取验证码成功！");
                    CodeInputActivity.openActivity(getActivity(), LoginModel.getMainData().getMobile(), 0);
                } else {
                    Global.showToast("获取验证码失败！");
                }
            }

            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                hideLoading();
            }
        });
    }

    //绑定微信
    private void bindWX() {
        // Uses the third-party login only to obtain the WeChat openid, which is then bound to the
        // current account on the server.
        UMManager.wxLogin(getActivity(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // UMManager.release() is called in the complete, error and cancel callbacks, so
                // each login attempt ends with a release.
                UMManager.release();

                String uid = map.get("uid");
                String openid = map.get("openid");

                Logutil.i("bindWX.openid:" + openid);

                // An empty openid stops the flow before any loading is shown or request is sent.
                if (TextUtils.isEmpty(openid)) {
                    Global.showToast("绑定失败");
                    return;
                }

                showLoading("");
                RetrofitFactory.request(RetrofitFactory.getInstance().bindWechat(openid), new RetrofitFactory.Subscribea<ResultEntity>(true) {
                    @Override
                    protected void onHandleSuccess(ResultEntity entity) {
                        // The response may arrive after the screen has closed, so hideLoading runs
                        // only while the activity is not finishing.
                        if (!getActivity().isFinishing()) {
                            hideLoading();
                        }
                        if (entity.isSuccess()) {
                            Global.showToast("绑定微信成功！");
                            // Success only triggers the info reload; a failed result leaves the
                            // screen open for a retry.
                            refreshData();
                        } else {
                            Global.showToast("绑定微信失败了，再试试吧！");
                        }
                    }

                    @Override
                    protected void onHandleError(String err) {
                        super.onHandleError(err);
                        hideLoading();
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                UMManager.release();
                Global.showToast("绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                UMManager.release();
                Global.showToast("取消绑定");
            }
        });
    }

    //绑定qq
    private void bindQQ() {
        // Same flow as bindWX, but using the QQ login and the bindQQ request.
        UMManager.qqLogin(getActivity(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                UMManager.release();

                String uid = map.get("uid");
                String openid = map.get("openid");

                Logutil.i("bindQQ.openid:" + openid);

                // An empty QQ openid ends the flow with a failure toast and no server call.
                if (TextUtils.isEmpty(openid)) {
                    Global.showToast("绑定失败");
                    return;
                }

                showLoading("");
                RetrofitFactory.request(RetrofitFactory.getInstance().bindQQ(openid), new RetrofitFactory.Subscribea<ResultEntity>(true) {
                    @Override
                    protected void onHandleSuccess(ResultEntity entity) {
                        // Skips hiding the loading when the activity is already finishing, as in
                        // bindWX.
                        if (!getActivity().isFinishing()) {
                            hideLoading();
                        }
                        if (entity.isSuccess()) {
                            Global.showToast("绑定QQ成功！");
                            refreshData();
                        } else {
                            Global.showToast("绑定QQ失败了，再试试吧！");
                        }
                    }

                    @Override
                    protected void onHandleError(String err) {
                        super.onHandleError(err);
                        hideLoading();
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                UMManager.release();
                Global.showToast("绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                UMManager.release();
                Global.showToast("取消绑定");
            }
        });
    }

    /**
     * type is 1 for WeChat or 2 for QQ, as chosen in noFastClick. On success it reloads the user
     * info in the same way the bind flows do.
     */
    private void unbindWXorQQ(int type) {

        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().solution(type), new RetrofitFactory.Subscribea<ResultEntity>(true) {
            @Override
            protected void onHandleSuccess(ResultEntity entity) {
                if (!getActivity().isFinishing()) {
                    hideLoading();
                }
                if (entity.isSuccess()) {
                    Global.showToast("解绑成功！");
                    refreshData();
                } else {
                    Global.showToast("解除绑定失败了，再试试吧！");
                }
            }

            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                hideLoading();
            }
        });

    }


    /**
     * Broadcasts a reload request on the default EventBus; this screen keeps running until the
     * "REFRESH_MY_INFO_VIEW" event reaches onEventBus.
     */
    private void refreshData() {
        EventBus.getDefault().post("RELOAD_MY_INFO");
    }
}
