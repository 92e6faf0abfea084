package com.example.moliao.login;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.rongyun.RongYunApi;
import com.example.moliao.utils.DriverIDUtil;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import rx.Observable;

/**
 * Logs in (stored session, password, SMS code, WeChat, QQ, or the first-login profile), keeps the
 * answer in LoginModel, connects the IM and reports to the screen's LoginCallBack. A server answer
 * "firstLogin" is passed to fail() for the screen to open the profile form.
 */
public class LoginPresenter {
    private static final int OS = 1;//安卓

    private final Activity activity;
    private final LoginCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done = false;

    private LoginPresenter(Activity activity, long timeout, LoginCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fail("登录超时");
                }
            }, timeout);
        }
    }

    public static LoginPresenter build(Activity activity, LoginCallBack callBack) {
        return new LoginPresenter(activity, 0, callBack);
    }

    /**
     * @param timeout ms after which the login counts as failed, and its late answer is ignored
     */
    public static LoginPresenter build(Activity activity, long timeout, LoginCallBack callBack) {
        return new LoginPresenter(activity, timeout, callBack);
    }

    /**
     * A session from an earlier login is stored, so im() can resume it.
     */
    public static boolean loginDataIsOk() {
        return !TextUtils.isEmpty(LoginModel.getSessionId())
                && !TextUtils.isEmpty(LoginModel.getMyAppuserId())
                && !TextUtils.isEmpty(LoginModel.getRongToken());
    }

    /**
     * Opens the main screen in place of the calling one.
     */
    public static void toMain(Activity activity) {
        MainActivity.openActivity(activity);
        activity.finish();
    }

    /**
     * Resumes the stored session: connects the IM with the stored token.
     */
    public void im() {
        callBack.process("登录中...");
        connectIm();
    }

    /**
     * Phone and password as stored in LoginModel.
     */
    public void pswLogin() {
        login(RetrofitFactory.getInstance().mpLogin(LoginModel.getUserPhone(), LoginModel.getUserPass()));
    }

    /**
     * Phone as stored in LoginModel, with the SMS code.
     */
    public void codeLogin(String code) {
        login(RetrofitFactory.getInstance().mobileLogin(LoginModel.getUserPhone(), code,
                DriverIDUtil.getId(activity), channel(), OS));
    }

    public void thirdWX() {
        UMManager.wxLogin(activity, authListener("WX_OPEN_ID", "WX_LOGO_IMG"));
    }

    public void thirdQQ() {
        UMManager.qqLogin(activity, authListener("QQ_OPEN_ID", "QQ_LOGO_IMG"));
    }

    /**
     * Sends the first-login profile; the answer logs in like any other.
     */
    public void firstUpdate(String avatarUrl, String nickname, int gender, String birth, String typeIds,
                            String signature, String qqOpenid, String wxOpenid, String mobile, String deviceNo,
                            String channel, int os, String invitationCode) {
        login(RetrofitFactory.getInstance().firstUpdate(avatarUrl, nickname, gender, birth, typeIds, signature,
                qqOpenid, wxOpenid, mobile, deviceNo, channel, os, Config.getNetIp(), Build.BRAND,
                Build.VERSION.RELEASE, Config.getOaid(), invitationCode));
    }

    private String channel() {
        return activity.getString(R.string.moliao_channel);
    }

    /**
     * The third-party account's open id and portrait are stored for the profile form; the open id
     * then logs in.
     */
    private UMAuthListener authListener(final String idKey, final String imgKey) {
        callBack.process("授权中...");
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                UMManager.release();
                String openid = map.get("openid");
                if (TextUtils.isEmpty(openid)) {
                    fail("授权失败");
                    return;
                }
                SystemParams.getInstance().setString(idKey, openid);
                SystemParams.getInstance().setString(imgKey, map.get("iconurl") == null ? "" : map.get("iconurl"));
                String deviceNo = DriverIDUtil.getId(activity);
                if (share_media == SHARE_MEDIA.QQ) {
                    login(RetrofitFactory.getInstance().qqLogin(openid, deviceNo, channel(), OS));
                } else {
                    login(RetrofitFactory.getInstance().wxLogin(openid, deviceNo, channel(), OS));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                UMManager.release();
                fail("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                UMManager.release();
                fail("取消授权");
            }
        };
    }

    private void login(Observable<LoginEntity> call) {
        callBack.process("登录中...");
        RetrofitFactory.request(call, new RetrofitFactory.Subscribea<LoginEntity>(activity) {
            @Override
            protected void onHandleSuccess(LoginEntity entity) {
                if (done) return;
                LoginEntity.DataBean data = entity.getData();
                if (data == null || TextUtils.isEmpty(data.getSessionId())) {
                    fail("登录失败");
                    return;
                }
                LoginModel.setSessionId(data.getSessionId());
                LoginModel.setMyAppuserId(data.getUserIds());
                LoginModel.setRongToken(data.getRongCloudToken());
                LoginModel.setGENDER(data.getGender());
                // The first-login prop, shown once by TaskWorkManager on the main screen.
                if (data.getUserProp() != null) {
                    SystemParams.getInstance().setString("SAVE_FIRST_USERPROP", new Gson().toJson(data.getUserProp()));
                }
                // The registration coins, shown once by TaskWorkManager's red packet.
                SystemParams.getInstance().setInt("SAVE_FIRST_REG_COIN", data.getRegCoin());
                connectIm();
            }

            // Status errors (e.g. "firstLogin") and network errors both end here, without a toast.
            @Override
            protected void onHandleError(String errorMsg) {
                fail(errorMsg);
            }
        });
    }

    private void connectIm() {
        RongYunApi.connect(LoginModel.getRongToken(), new RongYunApi.RongCallback() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        success();
                    }
                });
            }

            @Override
            public void onError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail("连接聊天服务失败");
                    }
                });
            }

            @Override
            public void onDataOpen() {
            }
        });
    }

    private void success() {
        if (done) return;
        done = true;
        handler.removeCallbacksAndMessages(null);
        // From now on the launch screen logs in by itself.
        SystemParams.getInstance().setboolean("NOFIRSTUSED", true);
        Logutil.i("login success", LoginModel.getMyAppuserId());
        callBack.success();
        EventBus.getDefault().post("LOGIN_SUCCESS");
    }

    private void fail(String msg) {
        if (done) return;
        done = true;
        handler.removeCallbacksAndMessages(null);
        callBack.fail(msg);
    }
}
