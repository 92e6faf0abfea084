/*
 * Stand-in for the WeBank face SDK's verification modes (com.webank.facelight.ui), which no
 * registry serves.
 */
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
