/*
 * Abstract base activity that gives subclasses one lazily created MyVideoView, plus a cover view
 * and a pause button shown while a video is not yet rendering. getVideoView must run before
 * setVideoPath; otherwise setVideoPath shows a data error and returns. Playback loops on
 * completion. The cover and pause views are hidden when the first frame renders, and on a playback
 * error the current path is passed to LoadFileBreakz.removeFile. The lifecycle overrides pause
 * playback in onPause and also suspend it in onDestroy.
 */
package com.example.moliao.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;
import com.example.moliao.utils.LoadFileBreakz;
import com.example.moliao.widget.MyVideoView;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;

/**
 * 基础视频类
 */
public abstract class BaseVideoActivity extends BaseAppCompatActivity {
    /**
     * Created on the first getVideoView call and reused by later calls, which only rebind the
     * pause and cover views.
     */
    private MyVideoView videoView;
    private View imgCover;
    private View imgPause;
    private String videoPath;

    /**
     * Shows the previously bound cover again before binding the new one, so a cover hidden for an
     * earlier video reappears. The pause view is looked up by R.id.imgPause on every call.
     */
    protected MyVideoView getVideoView(View imgCover) {
        if (this.imgCover != null) {
            this.imgCover.setVisibility(View.VISIBLE);
        }
        this.imgPause = findViewById(R.id.imgPause);
        this.imgCover = imgCover;

        // Listeners are attached only when the view is first created, so they are not stacked on
        // repeated calls.
        if (videoView == null) {
            videoView = new MyVideoView(getActivity());
            videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            initVideoView();
            initImgPause();
        }

        videoView.setImgPause(imgPause, this.imgCover);

        return videoView;
    }

    private void initImgPause() {
        if (imgPause == null) {
            return;
        }

        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping pause replays the last path passed to setVideoPath from the start;
                // before any path is set, the tap does nothing.
                if (videoView == null || TextUtils.isEmpty(videoPath)) {
                    return;
                }
                setVideoPath(videoPath);
            }
        });
    }

    private void initVideoView() {
        if (videoView == null) {
            return;
        }

        // On completion, the video seeks to 0 and starts again, so playback loops until it is
        // paused or suspended.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoView == null) {
                    return;
                }
                videoView.seekTo(0);
                videoView.resume();
                videoView.start();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Logutil.i("what:" + what + ",extra:" + extra);
                // Render-start is ignored while the view's isPause flag is true. Returning false
                // leaves the info event unhandled here.
                if (!videoView.isPause && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideLoading();
                    if (imgCover != null) {
                        imgCover.setVisibility(View.GONE);
                    }
                    if (imgPause != null) {
                        imgPause.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Global.showToast("播放错误啦！");
                        LoadFileBreakz.removeFile(videoPath);
                    }
                });
                return true;
            }
        });
    }

    protected void setVideoPath(String videoUrl) {
        if (videoView == null) {
            Global.showToastDataError();
            Logutil.i("VideoView == null");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            Global.showToast("视频资源不存在");
            return;
        }
        Logutil.i("videoUrl", videoUrl);
        if (this.imgCover != null) {
            this.imgCover.setVisibility(View.VISIBLE);
        }

        // The stored path feeds the pause-button replay and the error cleanup. Clearing isPause
        // lets the render-start listener hide the loading, cover and pause views.
        this.videoPath = videoUrl;
        videoView.isPause = false;

        // Loading stays visible until the first frame renders or an error is reported.
        showLoading("");
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }

    protected void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            pauseVideo();
            // suspend() runs after the pause, releasing playback while the view object is kept.
            videoView.suspend();
        }
    }
}
