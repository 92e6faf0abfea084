/*
 * Wraps the face verification SDK in two static entry points that differ only by one upload tip
 * option. Each call packs the caller's identity and signing values into an InputData, puts it with
 * display and capture options into a Bundle, and passes that to initSdk. Verification starts only
 * from the login listener after a successful login, so the two SDK steps run in that order. Each
 * finished verification then becomes one success or fails call on OnCallback, and every callback
 * call is skipped when onCallback is null.
 */
package com.webank.cloudface;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

/**
 * All members are static. Both methods go through the same SDK instance from getInstance().
 */
public class CloudFaceUtil {

    /**
     * Every Log call in both methods uses this tag, so filtering by it shows login and
     * verification outcomes from both entry points.
     */
    private static final String TAG = "Logutil_i";

    /**
     * 开启云中台刷脸服务
     *
     * @param context 上下文
     * @param appId   APPID
     * @param sign    sign
     * @param nonce   nonce
     * @param version version
     * @param orderNo orderNo
     * @param keyLicence 动态授权码
     * @param userId   用户Id
     * @param name     姓名
     * @param onCallback SDK 登录， 人脸核实回调
     *            @see OnCallback
     */
    public static void openCloudFaceService(Context context, String appId,
                                            String userId, String nonce,
                                            String sign, String keyLicence,
                                            String orderNo, String name,
                                            String version, OnCallback onCallback) {
        // Options handed to initSdk. The keys are plain strings, so the compiler does not catch a
        // misspelled key.
        Bundle merParams = new Bundle();
        // The constructor takes values by position in the order name, userId, appId, nonce,
        // keyLicence, orderNo, sign, mode, version. That is not this method's parameter order, so
        // match arguments by name when editing. The mode is fixed to GRADE.
        WbCloudFaceVerifySdk.InputData inputData =
                new WbCloudFaceVerifySdk.InputData(
                        name,
                        userId,
                        appId,
                        nonce,
                        keyLicence,
                        orderNo,
                        sign,
                        FaceVerifyStatus.Mode.GRADE,
                        version);
        // putSerializable takes a Serializable, so InputData must stay one for this line to
        // compile.
        merParams.putSerializable("inputData", inputData);
        // With both SDK result pages off, the caller presents the outcome it gets through
        // OnCallback.
        merParams.putBoolean("showSuccessPage", false); // 不显示成功结果页
        merParams.putBoolean("showFailPage", false); // 不显示失败结果页

        merParams.putString("colorMode", "black"); // 动画底色
        merParams.putBoolean("videoUpload", false);
        merParams.putBoolean("enableCloseEyes", true); // 开启闭眼开关
        merParams.putBoolean("playVoice", true); // 开启语音播报
        merParams.putString("compareType", "idCard"); // 比对类型：身份证
        merParams.putBoolean("isEnableLog", true); // 开启 sdk 内部日志

        //初始化WbCloudFaceVerifySdk
        WbCloudFaceVerifySdk.getInstance().initSdk(context, merParams, new WbCloudFaceVeirfyLoginListner() {

            // The SDK calls this after a successful login. It first reports
            // process("onLoginSuccess"), then starts the face check with the same context that was
            // passed into this method.
            @Override
            public void onLoginSuccess() {
                if (onCallback != null) {
                    onCallback.process("onLoginSuccess");
                }

                // 初始化成功后，调用 startWbFaceVeirifySdk() 开始刷脸
                WbCloudFaceVerifySdk.getInstance()
                                    .startWbFaceVeirifySdk(context,
                                                           new WbCloudFaceVeirfyResultListener() {
                                                               // A successful result gives success(). A failed one
                                                               // gives fails() with the error description, or with
                                                               // the default text when there is no error object. A
                                                               // null result gives fails() with the default text.
                                                               @Override
                                                               public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                                                                   // This default text stays only when a failed result
                                                                   // carries no error object.
                                                                   String failMess = "刷脸失败！请核对参数后重试！";
                                                                   if (wbFaceVerifyResult != null) {
                                                                       // The live rate and similarity are only logged here.
                                                                       // success() takes no arguments, so neither value
                                                                       // reaches the caller.
                                                                       if (wbFaceVerifyResult.isSuccess()) {
                                                                           Log.d(TAG, "刷脸成功! liveRate="
                                                                                   + wbFaceVerifyResult.getLiveRate() + "; similarity="
                                                                                   + wbFaceVerifyResult.getSimilarity()
                                                                                  );
                                                                           if (onCallback != null) {
                                                                               onCallback.success();
                                                                           }

                                                                       } else {

                                                                           WbFaceError error = wbFaceVerifyResult.getError();
                                                                           // When an error is present, its domain, code,
                                                                           // description and reason are logged, and its
                                                                           // description becomes the message for fails().
                                                                           if (error != null) {
                                                                               Log.d(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode()
                                                                                       + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                                                                               // Only errors from the compare server domain also
                                                                               // log the live rate and similarity. The message sent
                                                                               // to the caller is the same either way.
                                                                               if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                                                                   Log.d(TAG, "对比失败，liveRate=" + wbFaceVerifyResult.getLiveRate() + "; similarity="
                                                                                           + wbFaceVerifyResult.getSimilarity());
                                                                               }
                                                                               // If getDesc() returns null, fails() receives null
                                                                               // rather than the default text.
                                                                               failMess = error.getDesc();
                                                                           } else {
                                                                               Log.e(TAG, "sdk返回error为空！");
                                                                           }
                                                                           if (onCallback != null) {
                                                                               onCallback.fails(failMess);
                                                                           }
                                                                       }
                                                                   } else {
                                                                       // A null result is logged as an error and reported
                                                                       // with the same default text.
                                                                       Log.e(TAG, "sdk返回结果为空！");
                                                                       if (onCallback != null) {
                                                                           onCallback.fails("刷脸失败！请核对参数后重试！");
                                                                       }
                                                                   }
                                                               }
                                                           });
            }

            // A login failure never starts verification. The caller always gets the same fixed
            // network hint, and the error details go only to the log.
            @Override
            public void onLoginFailed(WbFaceError error) {
                if (error != null) {
                    Log.d(TAG, "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode()
                            + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
                if (onCallback != null) {
                    onCallback.fails("登录刷脸模块失败了！请检查网络后重试！");
                }
            }
        });
    }


    /**
     * 云中台真人接口
     * @param context 上下文
     * @param appId   APPID
     * @param sign    sign
     * @param nonce   nonce
     * @param version version
     * @param orderNo orderNo
     * @param keyLicence 动态授权码
     * @param userId   用户Id
     * @param name     姓名
     * @param onCallback SDK 登录， 人脸核实回调
     *            @see OnCallback
     */
    public static void openRealPersonFaceService(Context context, String appId, String userId,
                                                 String nonce, String sign, String keyLicence,
                                                 String orderNo, String name, String version,
                                                 OnCallback onCallback) {
        // Same option set as openCloudFaceService plus customerTipsInUpload. A change to the
        // shared options has to be made in both methods.
        Bundle param = new Bundle();
        // Same positional argument order as in openCloudFaceService, with the mode again fixed to
        // GRADE.
        WbCloudFaceVerifySdk.InputData inputData =
                new WbCloudFaceVerifySdk.InputData(
                        name,
                        userId,
                        appId,
                        nonce,
                        keyLicence,
                        orderNo,
                        sign,
                        FaceVerifyStatus.Mode.GRADE,
                        version);
        param.putSerializable("inputData", inputData);
        param.putBoolean("showSuccessPage", false); // 不显示成功结果页
        param.putBoolean("showFailPage", false); // 不显示失败结果页

        // This is the only option that openCloudFaceService does not set: a tip text for the
        // upload stage.
        param.putString("customerTipsInUpload","已提交审核，请等待结果"); //上传时的提示文案
        param.putString("colorMode", "black"); // 动画底色
        param.putBoolean("videoUpload", false);
        param.putBoolean("enableCloseEyes", true); // 开启闭眼开关
        param.putBoolean("playVoice", true); // 开启语音播报
        param.putString("compareType", "idCard"); // 比对类型：身份证
        param.putBoolean("isEnableLog", true); // 开启 sdk 内部日志

        //初始化WbCloudFaceVerifySdk
        WbCloudFaceVerifySdk.getInstance().
                initSdk(context, param, new WbCloudFaceVeirfyLoginListner() {
                    // Same flow as the first method: report process("onLoginSuccess"), then start
                    // the check with this method's context.
                    @Override
                    public void onLoginSuccess() {
                        if (onCallback != null) {
                            onCallback.process("onLoginSuccess");
                        }


                        // 初始化成功后，调用 startWbFaceVeirifySdk() 开始刷脸
                        WbCloudFaceVerifySdk.getInstance()
                                .startWbFaceVeirifySdk(context,
                                new WbCloudFaceVeirfyResultListener() {
                                    @Override
                                    public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                                        String failMess = "刷脸失败！请核对参数后重试！";
                                        // Result handling matches openCloudFaceService case for
                                        // case, including the default text for a null result or a
                                        // missing error.
                                        if (wbFaceVerifyResult != null) {
                                            if (wbFaceVerifyResult.isSuccess()) {
                                                Log.d(TAG, "刷脸成功! liveRate=" + wbFaceVerifyResult.getLiveRate()
                                                        + "; similarity=" + wbFaceVerifyResult.getSimilarity()
                                                );
                                                if (onCallback != null) {
                                                    onCallback.success();
                                                }
                                            } else {
                                                WbFaceError error = wbFaceVerifyResult.getError();
                                                if (error != null) {
                                                    Log.d(TAG, "刷脸失败！domain=" + error.getDomain()
                                                            + " ;code= " + error.getCode()
                                                            + " ;desc=" + error.getDesc()
                                                            + ";reason=" + error.getReason());
                                                    // As in the first method, the compare server domain
                                                    // only adds a log line with the live rate and
                                                    // similarity.
                                                    if (error.getDomain()
                                                            .equals("WBFaceErrorDomainCompareServer")) {
                                                        Log.d(TAG, "对比失败，liveRate=" + wbFaceVerifyResult.getLiveRate()
                                                                + "; similarity=" + wbFaceVerifyResult.getSimilarity());
                                                    }
                                                    // A null description from the SDK is passed on to
                                                    // fails() unchanged.
                                                    failMess = error.getDesc();
                                                } else {
                                                    Log.e(TAG, "sdk返回error为空！");
                                                }

                                                if (onCallback != null) {
                                                    onCallback.fails(failMess);
                                                }
                                            }
                                        } else {
                                            Log.e(TAG, "sdk返回结果为空！");
                                            if (onCallback != null) {
                                                onCallback.fails("刷脸失败！请核对参数后重试！");
                                            }
                                        }
                                    }
                                });
                    }

                    // Login failure works as in the first method: the details are logged, the
                    // caller gets the fixed network hint, and verification is not started.
                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        if (error != null) {
                            Log.d(TAG, "登录失败！domain=" + error.getDomain() + " ;code= "
                                    + error.getCode() + " ;desc=" + error.getDesc()
                                    + ";reason=" + error.getReason());
                        } else {
                            Log.e(TAG, "sdk返回error为空！");
                        }

                        if (onCallback != null) {
                            onCallback.fails("登录刷脸模块失败了！请检查网络后重试！");
                        }

                    }
                });
    }



    /**
     * Both entry points use this contract. process marks a successful login, then success or fails
     * ends the verification. A login failure sends fails with no process call before it.
     */
    public interface OnCallback{
        void process(String mes);
        /**
         * Called with no data, since the scores are logged instead.
         */
        void success();
        /**
         * Receives the SDK error description, which may be null, or one of two fixed texts: one
         * for verification failures and one for login failures.
         */
        void fails(String mes);
    }
}
