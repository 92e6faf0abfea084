// Stand-in for RongCloud's call library (io.rong.calllib.IRongCallListener): the call-state
// callbacks RongCallClient gives to its listeners, on the thread that changed the state.
package io.rong.calllib;

public interface IRongCallListener {

    /** The call was answered; the session's active time is set. */
    void onCallConnected(RongCallSession callSession);

    /** The call ended (hung up, refused or cancelled); the session's end time is set. */
    void onCallDisconnected(RongCallSession callSession);
}
