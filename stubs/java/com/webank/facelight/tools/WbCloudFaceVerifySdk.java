/*
 * Stand-in for the WeBank face verification SDK (com.webank.facelight.tools.WbCloudFaceVerifySdk),
 * which no registry serves. No camera is opened and no face service is reached. initSdk checks
 * the "inputData" the caller put in its Bundle (every field given) and logs in; a verification
 * then takes its outcome from the JVM system property moliao.webank.face:
 *   "pass" or "pass:<score>"  passed (score given as liveRate and similarity);
 *   "fail:<text>"             not passed, compare-server error with that text;
 *   unset or anything else    not passed: no camera, no face seen.
 * Answers arrive on the main looper. One login serves one verification.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    public static final String RESULT_PROPERTY = "moliao.webank.face";
    private static WbCloudFaceVerifySdk instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputData loggedIn;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    public void initSdk(Context context, Bundle params, final WbCloudFaceVeirfyLoginListner listener) {
        Serializable data = params == null ? null : params.getSerializable("inputData");
        final InputData input = data instanceof InputData ? (InputData) data : null;
        loggedIn = input != null && input.isComplete() ? input : null;
        final boolean ok = loggedIn != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000",
                            "传入参数有误", "inputData is missing or has an empty field"));
                }
            }
        });
    }

    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        final WbFaceVerifyResult result;
        String outcome = System.getProperty(RESULT_PROPERTY, "");
        if (loggedIn == null) {
            result = new WbFaceVerifyResult(false, "", "", new WbFaceError("WBFaceErrorDomainParams",
                    "11001", "未登录刷脸服务", "initSdk did not succeed"));
        } else if (outcome.equals("pass") || outcome.startsWith("pass:")) {
            String score = outcome.length() > 5 ? outcome.substring(5) : "";
            result = new WbFaceVerifyResult(true, score, score, null);
        } else if (outcome.startsWith("fail:") && !TextUtils.isEmpty(outcome.substring(5))) {
            result = new WbFaceVerifyResult(false, "", "", new WbFaceError("WBFaceErrorDomainCompareServer",
                    "66660", outcome.substring(5), "face did not match"));
        } else {
            result = new WbFaceVerifyResult(false, "", "", new WbFaceError("WBFaceErrorDomainNativeProcess",
                    "41000", "无法打开相机，刷脸未通过", "no camera"));
        }
        loggedIn = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result);
            }
        });
    }

    /**
     * The order as the app's callers fill it: the face id and order the app's server gave, the
     * SDK app id and version, nonce, user id, sign, mode and licence.
     */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }

        boolean isComplete() {
            String[] fields = {faceId, orderNo, appId, version, nonce, userId, sign, keyLicence};
            for (String field : fields) {
                if (TextUtils.isEmpty(field)) {
                    return false;
                }
            }
            return mode != null;
        }
    }
}
