/*
 * Starts an Alipay payment on a background thread and reports the outcome on the thread that
 * created the object. payV2 runs the SDK's blocking PayTask call, wraps its result map in a
 * Message tagged SDK_PAY_FLAG and sends it to mHandler. The handler reads the status code, posts
 * an EventBus string on success and shows a toast for success, cancellation or failure. It also
 * decodes authorization results that arrive under SDK_AUTH_FLAG.
 */
package com.example.moliao.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.example.alipay.AuthResult;
import com.example.alipay.PayResult;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayOptions {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so PayOptions must
     * be created on a thread that has a Looper, usually the main thread, where the toasts then
     * run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Subscribers to String events receive "PAY_SUCESS" with exactly this
                        // spelling.
                        EventBus.getDefault().post("PAY_SUCESS");
                        Global.showToast("支付成功");
                        Logutil.i("支付宝支付成功");
                    } else {
                        // Any status other than 9000 or 6001 falls through to the generic failure
                        // toast and is logged.
                        if (TextUtils.equals(resultStatus, "6001")) {//取消
                            Global.showToast("支付取消");
                        } else {
                            Global.showToast("支付失败");
                            Logutil.i("支付宝支付失败",resultStatus);
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Logutil.showToast(String.format("authCode:%s", "授权成功\n" + authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败

                        Logutil.showToast(String.format("authCode:%s", "授权失败" + authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void payV2(Activity activity, String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow finishes, which is why this runs on its own
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(info, true);
                Log.i("Logutil_i", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sending the map through the handler moves result handling back to the handler's
                // thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
