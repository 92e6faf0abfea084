/*
 * Plays a video after waiting for LoadFileBreakz to produce a usable path for its URL, showing an
 * optional cover image until playback is ready. startLoad polls every 100 ms; a result containing
 * "process:" is shown as loading text and polled again, anything else is passed to initVideo. The
 * screen closes itself when playback completes or fails, pauses in onPause and suspends the view
 * in onDestroy.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.example.moliao.R;
import com.example.moliao.utils.LoadFileBreakz;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class aPublicCacheVideoActivity extends BaseAppCompatActivity {
    private VideoView videoView;
    private String videoCache;
    private String videoUrl;
    private String cover;
    private ImageView imgCover;

    public static void openActivity(Activity activity, String videoUrl, String cover) {
        Intent intent = new Intent(activity, aPublicCacheVideoActivity.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("cover", cover);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("url");
        cover = getIntent().getStringExtra("cover");
        // An empty or missing URL shows a toast and closes the screen before any view is set up.
        if (TextUtils.isEmpty(videoUrl)) {
            Global.showToast("视频地址错误！");
            this.finish();
            return;
        }
        imgCover = findViewById(R.id.imgCover);
        // The cover is shown only when one was passed, and is hidden again in onPrepared.
        if (!TextUtils.isEmpty(cover)) {
            imgCover.setVisibility(View.VISIBLE);
            Global.setGlideImg(getActivity(), imgCover, cover);
        }
        setTopBarColor(true, R.color.transparent_base);
        startLoad();
    }

    @Override
    protected void onEventBus(String message) {

    }

    private void startLoad() {
        findViewById(R.id.videoView).postDelayed(new Runnable() {
            @Override
            public void run() {
                String cache = LoadFileBreakz.getCachePath(videoUrl);
                // A result containing "process:" counts as still loading: the text goes to the
                // loading view and another check is scheduled, repeating until some other result
                // arrives.
                if (cache.contains("process:")) {
                    showLoading(cache);
                    startLoad();
                } else {
                    hideLoading();
                    initVideo(cache);
                }
            }
        }, 100);
    }

    /**
     * 初始化视频
     */
    private void initVideo(String url) {
        // videoView is only assigned here, so this guard lets initVideo set up the player once.
        if (videoView != null) return;
        showLoading("");
        videoView = findViewById(R.id.videoView);
        if (url.contains("http://") || url.contains("https://")) {
            videoView.setVideoPath(url);
        } else {
            videoView.setVideoPath(url);
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
                // The screen closes as soon as playback ends.
                aPublicCacheVideoActivity.this.finish();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Logutil.i("onPrepared");
                // The loading view shown at the start of initVideo, and the cover, stay up until
                // the player is prepared.
                hideLoading();
                imgCover.setVisibility(View.GONE);
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Logutil.i("onError");
                runOnUiThread(new Runnable() {
                    public void run() {
                        Global.showToast("播放错误！");
                        aPublicCacheVideoActivity.this.finish();
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        videoView.start();
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // suspend releases the player's resources when the screen is destroyed.
            videoView.suspend();
        }
    }
}
