/*
 * Runs each outgoing call video frame through BeautyUtil's beauty filter, then returns the same
 * frame object carrying the filtered texture.
 */
package com.example.moliao.rongyun.sendIntercept;

import com.example.moliao.rongyun.BeautyUtil;

import io.rong.calllib.CallVideoFrame;
import io.rong.calllib.IVideoFrameListener;

/**
 * 视频帧美颜处理
 */
final class BeautyVideoFrameListener implements IVideoFrameListener {

    @Override
    public CallVideoFrame processVideoFrame(CallVideoFrame videoFrame) {
        // The filter gets the frame's OES texture, transform matrix and size, and returns the id
        // of the texture it drew.
        int textureId = BeautyUtil.drawVideoBeautyFilter(videoFrame.getOesTextureId(),
                videoFrame.getTransformMatrix(),
                videoFrame.getWidth(), videoFrame.getHeight());
        videoFrame.setOesTextureId(textureId);
        return videoFrame;
    }

}
