/*
 * Tracks call state through one static listener, which init registers with RongCallClient. When a
 * call connects, the listener reports the answer through CallIntercept.callHandUp and starts
 * beauty for video calls. On disconnect it releases beauty first for video calls and then reports
 * the hang-up through callHandDown.
 */
package com.example.moliao.rongyun;

import com.example.moliao.rongyun.sendIntercept.CallIntercept;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

/**
 * 通话状态监听：接通时上报接听并开启美颜，挂断时关闭美颜并上报挂断。
 */
public class MyCallListener implements IRongCallListener {
    private static final MyCallListener listener = new MyCallListener();

    /**
     * Registers the one listener; calling it again adds nothing.
     */
    public static void init() {
        RongCallClient.getInstance().addCallListener(listener);
    }

    @Override
    public void onCallConnected(RongCallSession callSession) {
        CallIntercept.callHandUp(callSession);
        if (RongCallCommon.CallMediaType.VIDEO.equals(callSession.getMediaType())) {
            CallIntercept.startBeauty(callSession);
        }
    }

    @Override
    public void onCallDisconnected(RongCallSession callSession) {
        // The order mirrors connect: beauty is released before the hang-up report, just as the
        // answer report comes before beauty starts.
        if (RongCallCommon.CallMediaType.VIDEO.equals(callSession.getMediaType())) {
            CallIntercept.releaseBeauty();
        }
        CallIntercept.callHandDown(callSession);
    }
}
