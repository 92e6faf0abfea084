/*
 * Runs one call screen. initView picks audio or video from the intent action and, from the
 * callAction extra, either places a call or takes the kit's current one; it then registers this
 * activity as a call listener. The callbacks ignore other call ids, start the chronometer on
 * connect and finish the activity on disconnect; onDestroy removes the listener and hangs up. The
 * buttons only ask RongCallClient to accept or hang up, so every screen change follows a callback
 * posted to the UI thread.
 */
package com.example.moliao.rongyun.sendIntercept;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.filter.OpenGlUtils;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/**
 * 单人通话界面：action MyAUDIOSingleCallActivity 为语音，MyVIDEOSingleCallActivity 为视频。
 * An outgoing call is placed here; an incoming one is the call the kit already holds. Leaving the
 * screen hangs up.
 */
public class MySingleCallActivity extends BaseAppCompatActivity implements IRongCallListener {
    /**
     * Only the audio action is named; any other action, including a missing one, opens a video
     * call.
     */
    public static final String ACTION_AUDIO = "com.example.moliao.rongyun.sendIntercept.MyAUDIOSingleCallActivity";

    private TextView tvState, tvAccept;
    private Chronometer chTime;
    private RongCallSession callSession;
    private boolean isVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_call;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(false, R.color.black_base);
        String targetId = getIntent().getStringExtra("targetId");
        boolean outgoing = RongCallAction.ACTION_OUTGOING_CALL.getName().equals(getIntent().getStringExtra("callAction"));
        isVideo = !ACTION_AUDIO.equals(getIntent().getAction());
        tvState = findViewById(R.id.tvState);
        tvAccept = findViewById(R.id.tvAccept);
        chTime = findViewById(R.id.chTime);

        if (outgoing) {
            // A null result here falls into the same ended-call exit below.
            callSession = RongCallClient.getInstance().startCall(targetId,
                    isVideo ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO);
        } else {
            // The kit's copy in "callSession" names the call; the client holds its live state.
            RongCallSession given = getIntent().getParcelableExtra("callSession");
            RongCallSession current = RongCallClient.getInstance().getCallSession();
            // Uses the client's session only when the given copy is missing or has the same call
            // id; e.g. a stale intent for call A while call B is live leaves callSession null.
            if (current != null && (given == null || current.getCallId().equals(given.getCallId()))) {
                callSession = current;
            }
        }
        if (callSession == null) {
            // Another call is in progress, or the incoming one has already ended.
            Global.showToast("通话已结束");
            finish();
            return;
        }
        // The listener is added only once a session exists, so the callbacks'
        // callSession.getCallId() never meets a null session.
        RongCallClient.getInstance().addCallListener(this);

        TextView tvName = findViewById(R.id.tvName);
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        // Falls back to the raw id when no user info is returned.
        tvName.setText(userInfo == null ? targetId : userInfo.getName());
        if (userInfo != null && userInfo.getPortraitUri() != null) {
            Global.setGlideCirImg(getActivity(), (ImageView) findViewById(R.id.imgPortrait), userInfo.getPortraitUri());
        }
        if (outgoing) {
            tvState.setText(R.string.call_state_waiting);
            // An outgoing call can't be accepted by its own caller, so the accept button is
            // hidden.
            tvAccept.setVisibility(View.GONE);
        } else {
            tvState.setText(isVideo ? R.string.call_state_invite_video : R.string.call_state_invite_audio);
            tvAccept.setOnClickListener(this);
        }
        findViewById(R.id.tvHangUp).setOnClickListener(this);
        // Beauty frames are hooked only for video calls on devices that OpenGlUtils reports as
        // supported.
        if (isVideo && OpenGlUtils.isSuportBeauty(this)) {
            RongCallClient.getInstance().registerVideoFrameListener(new BeautyVideoFrameListener());
        }
        //通话中送礼
        new CallHolder(getActivity(), targetId);
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvHangUp) {
            // The screen closes in onCallDisconnected.
            RongCallClient.getInstance().hangUpCall(callSession.getCallId());
        } else if (v.getId() == R.id.tvAccept) {
            // The screen changes only when onCallConnected reports the call.
            RongCallClient.getInstance().acceptCall(callSession.getCallId());
        }
    }

    @Override
    public void onCallConnected(final RongCallSession session) {
        // The client listener sees every call, so callbacks for any other call id are ignored.
        if (!session.getCallId().equals(callSession.getCallId())) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAccept.setVisibility(View.GONE);
                tvState.setText(R.string.call_state_talking);
                chTime.setVisibility(View.VISIBLE);
                // Backdates the chronometer by the time already spent in the call: if the call
                // went active 5000 ms ago by wall clock, the base is elapsedRealtime minus 5000,
                // so the display starts at 00:05. The two clocks differ, so only the elapsed
                // difference is carried across.
                chTime.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - session.getActiveTime()));
                chTime.start();
            }
        });
    }

    @Override
    public void onCallDisconnected(RongCallSession session) {
        if (!session.getCallId().equals(callSession.getCallId())) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishing leads to onDestroy, which does the cleanup.
                finish();
            }
        });
    }

    @Override
    protected void onEventBus(String tag) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // callSession is null only after the early exit in initView, where no listener was added.
        if (callSession != null) {
            RongCallClient.getInstance().removeCallListener(this);
            // hangUpCall ignores a call that has already ended.
            RongCallClient.getInstance().hangUpCall(callSession.getCallId());
        }
        // Stops the chronometer, which runs only after a connect.
        if (chTime != null) chTime.stop();
    }
}
