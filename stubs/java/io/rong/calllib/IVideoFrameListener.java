// Stand-in for RongCloud's call library (io.rong.calllib.IVideoFrameListener): a hook that may
// change each local video frame before it is sent. The stand-in has no camera, so no frame comes.
package io.rong.calllib;

public interface IVideoFrameListener {

    CallVideoFrame processVideoFrame(CallVideoFrame videoFrame);
}
