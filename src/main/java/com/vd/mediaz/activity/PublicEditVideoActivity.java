/*
 * Plays a video in a looping VideoView and returns its path to the caller when the user saves. A
 * cover image, if given, is shown until the first frame renders. openActivity starts the screen
 * for result with request code 2, passing the path and cover as extras. initView reads the extras,
 * sizes the video container, starts playback and wires the save button. Save accepts only a local
 * file that exists and a duration of at least three seconds. The lifecycle callbacks resume, pause
 * and suspend playback.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.R;

import java.io.File;

/**
 * 编辑视频
 */
public class PublicEditVideoActivity extends BaseAppCompatActivity {
    private VideoView videoView;
    private String videoUrl;

    private String cover;
    private ImageView imgCover;
    /**
     * Read by the info listener: while true, the loading indicator stays up after the first frame
     * renders; nothing in this class sets it to true.
     */
    private boolean editing = false;

    public static void openActivity(Activity activity, String path, String cover) {
        Intent intent = new Intent(activity, PublicEditVideoActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("cover", cover);
        // Request code 2 falls within the 1-or-2 check in PublicTakeActivity.onActivityResult,
        // which relays this screen's OK result.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_edit_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("url");
        cover = getIntent().getStringExtra("cover");
        // A missing or empty url closes the screen before any view is touched, so startPlay never
        // gets a null path.
        if (TextUtils.isEmpty(videoUrl)) {
            Global.showToast("视频地址错误！");
            finish();
            return;
        }
        Logutil.i("videoUrl:", videoUrl);
        setTopBarColor(true, R.color.transparent_base);

        imgCover = (ImageView) findViewById(R.id.imgCover);

        if (!TextUtils.isEmpty(cover)) {
            imgCover.setVisibility(View.VISIBLE);
            Global.setGlideImg(getActivity(), imgCover, cover);
        }

        ViewGroup layoutZoob = (ViewGroup) findViewById(R.id.layoutVideoGroup);
        ViewGroup.LayoutParams layoutParams = layoutZoob.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // isInMultiWindowMode exists only from API 24, so the version test must short-circuit
        // first; in multi-window mode the container wraps the video instead of filling the width.
        layoutParams.width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutZoob.setLayoutParams(layoutParams);

        startPlay(videoUrl);

        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A remote http URL can play, but it fails this check because no such local file
                // exists, and the screen closes.
                if (TextUtils.isEmpty(videoUrl) || !new File(videoUrl).exists()) {
                    Global.showToast("视频路径错误，保存失败");
                    finish();
                    return;
                }
                // getDuration is in milliseconds and is -1 until the player is prepared, so an
                // early tap is also rejected; a 2500 ms clip fails, a 3000 ms clip passes.
                if (videoView.getDuration() < 3 * 1000) {
                    Global.showToast("拍摄视频过短！至少3秒哦！");
                    return;
                }
                Intent intent = new Intent();
                // The path travels as the intent data; PublicTakeActivity reads it with getData()
                // and forwards this same intent.
                intent.setData(Uri.parse(videoUrl));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void startPlay(String url) {
        // The indicator is hidden by the info listener on the first rendered frame; on error the
        // screen closes instead.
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
                // Seeking back to 0 and restarting on every completion makes the preview loop
                // until the screen is left.
                videoView.resume();
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (!editing)
                        hideLoading();
                    // The cover is hidden once real frames are drawn, so it only masks the blank
                    // surface before playback.
                    imgCover.setVisibility(View.GONE);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Showing the toast and finishing are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Global.showToast("播放错误！");
                        finish();
                    }
                });
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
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
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // On the first resume this repeats the start already issued by startPlay; after a
            // pause it continues playback.
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // suspend releases the underlying media player once the screen is gone.
            videoView.suspend();
        }
    }

    @Override
    protected void onEventBus(String message) {

    }
}
