// Stand-in for RongCloud's call library (io.rong.calllib.RongCallClient): keeps the one current
// one-to-one call session and tells its listeners when the call is answered and ended.
// The RTC cloud, camera and microphone are not rebuilt: no media flows and no frame reaches the
// video frame listener. receiveCall stands for the cloud delivering an invitation.
package io.rong.calllib;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;

public class RongCallClient {
    private static final RongCallClient instance = new RongCallClient();

    private final List<IRongCallListener> listeners = new CopyOnWriteArrayList<>();
    private RongCallSession callSession;
    private IVideoFrameListener videoFrameListener;

    public static RongCallClient getInstance() {
        return instance;
    }

    /** The call in progress (ringing or connected), or null. */
    public synchronized RongCallSession getCallSession() {
        return callSession;
    }

    public void addCallListener(IRongCallListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallListener(IRongCallListener listener) {
        listeners.remove(listener);
    }

    /**
     * Places a call from the signed-in IM user to targetId. Returns null while another call is in
     * progress.
     */
    public synchronized RongCallSession startCall(String targetId, RongCallCommon.CallMediaType mediaType) {
        if (callSession != null) return null;
        String self = currentUserId();
        callSession = new RongCallSession(UUID.randomUUID().toString(), targetId, self, self,
                mediaType, System.currentTimeMillis());
        return callSession;
    }

    /**
     * The cloud's side: callerUserId invites the signed-in user. The session becomes the current
     * one and is returned; null while another call is in progress.
     */
    public synchronized RongCallSession receiveCall(String callerUserId, RongCallCommon.CallMediaType mediaType) {
        if (callSession != null) return null;
        callSession = new RongCallSession(UUID.randomUUID().toString(), callerUserId, currentUserId(),
                callerUserId, mediaType, System.currentTimeMillis());
        return callSession;
    }

    /** Answers the ringing call callId. */
    public void acceptCall(String callId) {
        RongCallSession session;
        synchronized (this) {
            session = callSession;
            if (session == null || !session.getCallId().equals(callId) || session.getActiveTime() != 0) return;
            session.setActiveTime(System.currentTimeMillis());
        }
        for (IRongCallListener l : listeners) l.onCallConnected(session);
    }

    /** Ends the call callId, whether it rings or is connected. */
    public void hangUpCall(String callId) {
        RongCallSession session;
        synchronized (this) {
            session = callSession;
            if (session == null || !session.getCallId().equals(callId)) return;
            session.setEndTime(System.currentTimeMillis());
            callSession = null;
        }
        for (IRongCallListener l : listeners) l.onCallDisconnected(session);
    }

    public synchronized void registerVideoFrameListener(IVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    public synchronized void unregisterVideoFrameObserver() {
        videoFrameListener = null;
    }

    private static String currentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }
}
