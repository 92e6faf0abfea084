// Stand-in for RongCloud's call kit (io.rong.callkit.RongCallKit): opens the app's call intercept
// screen for an outgoing or incoming one-to-one call. The kit's own call screens are not rebuilt;
// the app's screen drives the call through io.rong.calllib.RongCallClient.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

public class RongCallKit {
    /** The actions the app's intercept screen answers to; audio has its own, video the other. */
    public static final String ACTION_SINGLE_AUDIO = "com.example.moliao.rongyun.sendIntercept.CallAUDIOInterceptActivity";
    public static final String ACTION_SINGLE_VIDEO = "com.example.moliao.rongyun.sendIntercept.CallInterceptActivity";

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /** Opens the call screen for a call from the signed-in user to targetId. */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        context.startActivity(callIntent(context, targetId, mediaType, RongCallAction.ACTION_OUTGOING_CALL, null));
    }

    /**
     * The cloud's side: callerUserId calls the signed-in user. Opens the call screen with the new
     * session; returns false while another call is in progress.
     */
    public static boolean receiveSingleCall(Context context, String callerUserId, CallMediaType mediaType) {
        RongCallSession session = RongCallClient.getInstance().receiveCall(callerUserId,
                mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO ? RongCallCommon.CallMediaType.AUDIO : RongCallCommon.CallMediaType.VIDEO);
        if (session == null) return false;
        context.startActivity(callIntent(context, callerUserId, mediaType, RongCallAction.ACTION_INCOMING_CALL, session));
        return true;
    }

    private static Intent callIntent(Context context, String targetId, CallMediaType mediaType,
                                     RongCallAction action, RongCallSession session) {
        Intent intent = new Intent(mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO ? ACTION_SINGLE_AUDIO : ACTION_SINGLE_VIDEO);
        intent.putExtra("conversationType", "private");
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", action.getName());
        if (session != null) intent.putExtra("callSession", session);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
