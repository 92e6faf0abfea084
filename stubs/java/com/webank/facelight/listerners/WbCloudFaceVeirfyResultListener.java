/*
 * Stand-in for the WeBank face SDK's verification callback (com.webank.facelight.listerners),
 * which no registry serves.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
