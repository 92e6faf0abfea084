/*
 * Start screen that gates entry to the app. First it requires privacy-policy consent, stored as a
 * flag after the first agreement, then it checks the phone-state permission. Once past these, a
 * user flagged as returning is logged in automatically (with a 30-second timeout), while any other
 * user sees a short "skip" countdown and goes to the login screen. In parallel it fetches a home
 * config that can change the award timeout. All delayed work runs on one Handler, which
 * remoHandler clears and nulls before leaving the screen.
 */
package com.example.moliao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginCallBack;
import com.example.moliao.login.LoginPresenter;
import com.example.moliao.model.moliao.HomeConfigEntity;
import com.example.moliao.widget.PrivacyDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class QidongActivity extends BaseAppCompatActivity {

    private TextView tvTime;
    /**
     * Owned by this screen and nulled by remoHandler; later code checks for null so nothing is
     * posted after cleanup.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable;
    private boolean noFirst = false;
    /**
     * Countdown start: each tick shows the value and then decrements, so the label reads 2, 1, 0,
     * and the tick that finds -1 goes to login, about four seconds after the first post.
     */
    private int count = 2;



    public static void openActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QidongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        //判断是不是点图标
        if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & getIntent().getFlags()) != 0) {
            Logutil.i("restart_err");
            MainActivity.openActivity(getActivity());
            finish();
            return;
        }

        tvTime = findViewById(R.id.tvTime);

        // Read before checkNewVersion, because consent can lead synchronously to startViewFlipper,
        // which branches on this value.
        noFirst = SystemParams.getInstance().getBoolean("NOFIRSTUSED");

        checkNewVersion();

        getHomeConfig();
    }

    @Override
    protected void onEventBus(String msg) {
        // Closes this screen when another screen reports a successful login.
        if (msg.equals("LOGIN_SUCCESS")) finish();
    }

    private void getHomeConfig() {
        RetrofitFactory.request(RetrofitFactory.getInstance().homeConfig(), new RetrofitFactory.Subscribea<HomeConfigEntity>(true) {
            @Override
            protected void onHandleSuccess(HomeConfigEntity successBean) {
                if (successBean.getData() == null) return;
                // The server value is in seconds and is stored in milliseconds, so 60 becomes
                // 60000; zero or negative values leave the current setting as it is.
                if (successBean.getData().getMsgOverdue() > 0)
                    Config.setAwardTimeout(successBean.getData().getMsgOverdue() * 1000);
            }

            @Override
            protected void onHandleError(String errMsg) {
            }
        });
    }

    private void checkNewVersion() {
        // Once consent has been saved, the dialog is skipped on later launches.
        boolean savePrivacy = SystemParams.getInstance().getBoolean("SAVE_PRIVACY");
        if (savePrivacy) {
            continueOpenApp();
        } else {
            new PrivacyDialog(getActivity())
                    .setSureButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemParams.getInstance().setboolean("SAVE_PRIVACY", true);
                            continueOpenApp();
                        }
                    })
                    .setCancelButton("不同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Global.showToast("请同意用户协议");
                            new PrivacyDialog(getActivity())
                                    .setSureButton(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SystemParams.getInstance().setboolean("SAVE_PRIVACY", true);
                                            continueOpenApp();
                                        }
                                    })
                                    .setCancelButton("退出", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    })
                    .show();
        }
    }

    private void continueOpenApp() {
        checkPermissions();
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
    };

    private void checkPermissions() {
        Logutil.i("checkPermissions");
        // When the permissions are already held, it proceeds at once; otherwise the flow continues
        // only through onRequestPermissionsResult.
        if (Permission_Z.getPermissions(this, PERMISSIONS)) {
            startViewFlipper();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logutil.i("onRequestPermissionsResult");
        // Proceeds on request code 99 whatever the grant results are, so a denial does not block
        // startup.
        if (99 == requestCode) {
            startViewFlipper();
        }
    }

    private void startViewFlipper() {
        if (noFirst) {
            login();
        } else {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stops a pending tick from acting once the screen is finishing.
                    if (isFinishing()) return;
                    if (count < 0) {
                        toLogin("欢迎来到" + getString(R.string.app_name));
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTime.setText("跳过(" + count + ")");
                                handler.postDelayed(countdownRunnable, 1000);
                                count--;
                            }
                        });
                    }
                }
            };
            handler.postDelayed(countdownRunnable, 1000);
        }
    }


    private void login() {
        // Without usable stored login data it goes to the login screen; otherwise it starts the
        // automatic login, which reports progress, success and failure through the callback.
        if (!LoginPresenter.loginDataIsOk()) {
            toLogin("请先登录");
        } else {
            LoginPresenter.build(getActivity(), new LoginCallBack() {
                @Override
                public void success() {
                    hideLoading();
                    remoHandler();
                    LoginPresenter.toMain(getActivity());
                    finish();
                }

                @Override
                public void process(String msg) {
                    showLoading(msg);
                }

                @Override
                public void fail(String msg) {
                    hideLoading();
                    Global.showToast(msg);
                    toLogin(msg);
                }
            }).im();
        }
        // The timeout is posted only while the handler still exists; toLogin in the branch above
        // has already nulled it, so no timeout is scheduled in that case.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    toLogin("登录超时");
                }
            }, 30000);
        }
    }



    /**
     * Pending ticks and the login timeout are cleared first, so none of them can fire after the
     * navigation.
     */
    private void toLogin(String msg) {
        remoHandler();
        UserLoginActivity.openActivity(this);
        finish();
    }

    private void remoHandler() {
        if (handler != null) {
            Logutil.i("removeCallbacksAndMessages");
            // Passing null removes every pending callback and message, both countdown ticks and
            // the timeout.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logutil.i("onDestroy");
        // Clears pending callbacks here too, so no tick or timeout runs against a destroyed
        // screen.
        remoHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qidong;
    }
}
