/*
 * Presents a video call screen with the given name, portrait and a cover image. When a video URL
 * is passed, it loops that video muted while a call sound plays. Two buttons either close the
 * screen or, once a payment event has set isPay, start a video call to targetId through
 * CallIntercept.callTargetFree. A 60-second CountDownTimer closes the screen if neither button is
 * used first. onDestroy stops the sound and releases the video and timer, and it calls
 * TaskWorkManager.startMNVideoCount only when no payment was recorded.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.moliao.R;
import com.example.moliao.rongyun.sendIntercept.CallIntercept;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.audioz.VoicePlayer;

import io.rong.callkit.RongCallKit;

/**
 * 视频通话界面
 */
public class CallVideoActivity extends BaseAppCompatActivity {
    private ImageView imgPortrait, imgCover;
    private TextView tvName;
    private VideoView videoView;
    private String videoUrl, cover, targetId;
    private CountDownTimer countDownTimer;
    /**
     * Set only by the payment event in onEventBus; it decides both what the answer button does and
     * whether onDestroy starts the count.
     */
    private boolean isPay = false;

    /**
     * All five values travel as Intent extras and are read back in initView; any of them may be
     * null.
     */
    public static void openActivity(Activity activity, String targetId, String name, String userImg, String url, String cover) {
        Intent intent = new Intent(activity, CallVideoActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("name", name);
        intent.putExtra("userImg", userImg);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        String name = getIntent().getStringExtra("name");
        String userImg = getIntent().getStringExtra("userImg");
        videoUrl = getIntent().getStringExtra("url");
        cover = getIntent().getStringExtra("cover");
        Logutil.i("videoUrl:", videoUrl);
        tvName = findViewById(R.id.tvName);
        imgPortrait = findViewById(R.id.imgPortrait);
        tvName.setText(name);
        if (!TextUtils.isEmpty(userImg)) {
            Global.setGlideCirImg(getActivity(), imgPortrait, userImg);
        }
        Logutil.i("videoUrl:", videoUrl);
        setTopBarColor(false, R.color.black_base);
        imgCover = findViewById(R.id.imgCover);
        // A given cover is shown; without one, the portrait is used only if there is also no
        // video; otherwise a placeholder is shown. For example, an empty cover with both a
        // portrait and a video URL gets the placeholder, and the cover is hidden once video
        // rendering starts.
        if (!TextUtils.isEmpty(cover)) {
            imgCover.setVisibility(View.VISIBLE);
            Global.setGlideImgNone(getActivity(), imgCover, cover);
        } else if (!TextUtils.isEmpty(userImg) && TextUtils.isEmpty(videoUrl)) {
            Global.setGlideImgNone(getActivity(), imgCover, userImg);
        } else {
            Global.setGlideImgNone(getActivity(), imgCover, R.drawable.glide_none);
        }
        ViewGroup relative = findViewById(R.id.nav_left_region1);
        ViewGroup.LayoutParams laParams = relative.getLayoutParams();
        // Fallback when the view has no params yet: full width, wrap height.
        if (laParams == null) laParams = new ViewGroup.LayoutParams(-1, -2);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; isInMultiWindowMode exists only from API 24,
        // and the version check short-circuits before it, so older devices keep full width.
        laParams.width = (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) ? -2 : -1;
        relative.setLayoutParams(laParams);

        videoView = (VideoView) findViewById(R.id.videoView);
        // Without a URL no video listeners are set and the video view is never started.
        if (!TextUtils.isEmpty(videoUrl)) {
            findViewById(R.id.viewFront).setVisibility(View.GONE);
            // 设置视频路径
            if (videoUrl.contains("http://") || videoUrl.contains("https://"))
                videoView.setVideoPath(videoUrl);
            else videoView.setVideoPath(videoUrl);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (videoView != null) {
                        // Restarting from position 0 on completion makes the clip loop.
                        videoView.seekTo(0);
                        videoView.resume();
                        videoView.start();
                    }
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        // Volume 0 on both channels keeps the clip silent while the call sound
                        // started in onStart plays.
                        mp.setVolume(0, 0); // 静音播放
                    }
                    videoView.start();
                }
            });
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // The cover stays up until the first video frame is drawn, so there is no
                    // blank gap before playback.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        hideLoading();
                        imgCover.setVisibility(View.GONE);
                    }
                    // Returning false leaves any further info handling to the player.
                    return false;
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVisibility(View.GONE);
                        }
                    });
                    // Returning true marks the error as handled, so the completion listener is not
                    // called and the loop above does not restart a broken stream.
                    return true;
                }
            });
            videoView.start();
        }
        findViewById(R.id.imgHandown).setOnClickListener(this);
        findViewById(R.id.imgHandup).setOnClickListener(this);

        initCountTime();
    }


    private void initCountTime() {
        // 60 000 ms in total with 1 000 ms ticks; only onFinish acts, closing the screen after one
        // minute.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onEventBus(String evenType) {
        if (evenType.equals("PAY_SUCESS")) {
            isPay = true;
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.imgHandown) {
            finish();
        } else if (v.getId() == R.id.imgHandup) {
            if (isPay) {
                CallIntercept.callTargetFree(getActivity(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                finish();
            } else {
                // Without payment the prompt is shown on whichever activity AppManager reports as
                // current, and this screen stays open.
                TaskWorkManager.showNoMoney(AppManager.getCurrentActivity());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, so the call sound is
        // started again then; it is stopped only in onDestroy.
        VoicePlayer.startCallVoice();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Global.showToast("已挂断！");
        VoicePlayer.stopVoice();
        // Any exit without payment starts the count, whether by hang-up or by timeout.
        if (!isPay) {
            TaskWorkManager.startMNVideoCount();
        }
        if (videoView != null) {
            // suspend releases the player's resources.
            videoView.suspend();
        }
        // Cancelling keeps onFinish from calling finish on an activity that is already destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
