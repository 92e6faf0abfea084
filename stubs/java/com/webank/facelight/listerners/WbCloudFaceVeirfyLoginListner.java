/*
 * Stand-in for the WeBank face SDK's login callback (com.webank.facelight.listerners), which no
 * registry serves.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
