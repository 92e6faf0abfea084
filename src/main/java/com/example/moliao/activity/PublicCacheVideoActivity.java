/*
 * Plays a video named by the launching intent, showing an optional cover image until the first
 * frame renders. A path without an http or https prefix goes straight to startPlay. A web address
 * goes through startLoad, which polls LoadFileBreakz.getCachePath on the UI thread via postDelayed
 * until it yields a local path to play or reports failure. Completion, a playback error and
 * onPause all finish the activity, and onDestroy suspends the VideoView.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.example.moliao.R;
import com.example.moliao.utils.LoadFileBreakz;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class PublicCacheVideoActivity extends BaseAppCompatActivity {

    private ImageView imgCover;
    private VideoView videoView;
    private String videoUrl,cover;
    /**
     * Address the polling loop resolves; startLoad sets it before the first poll and every poll
     * reads it.
     */
    private String curVideo = "";
    /**
     * Keeps startLoad from starting a second polling chain while one is running; the poll resets
     * it to false when the chain ends.
     */
    private boolean isLoad = false;
    /**
     * Milliseconds before the next poll: 10 for the first check, then 200 per retry, so a download
     * reported in progress for 2 seconds costs about 10 retries.
     */
    private int delayTime = 10;

    /**
     * Both values travel as the extras "url" and "cover"; a null or empty url makes initView show
     * a toast and close.
     */
    public static void openActivity(Activity activity, String url,String cover) {
        Intent intent = new Intent(activity, PublicCacheVideoActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("cover",cover);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void onEventBus(String msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("url");
        cover = getIntent().getStringExtra("cover");
        if(TextUtils.isEmpty(videoUrl)) {
            Global.showToast("视频地址错误！");
            finish();
            // finish() does not stop this method, so the return is what keeps a null videoUrl from
            // reaching the contains calls below.
            return;
        }
        Logutil.i("videoUrl:",videoUrl);
        setTopBarColor(true,R.color.transparent_base);

        imgCover = findViewById(R.id.imgCover);
        if(!TextUtils.isEmpty(cover)) {
            imgCover.setVisibility(View.VISIBLE);
            Global.setGlideImg(getActivity(),imgCover,cover);
            Logutil.i("cover:",cover);
        }

        ViewGroup view = findViewById(R.id.nav_left_region);
        // In multi-window mode (API 24 and up) the left nav region wraps its content, otherwise it
        // spans the full width; missing params are created so the width assignment cannot hit
        // null.
        ViewGroup.LayoutParams layout_vc = view.getLayoutParams();
        if (layout_vc == null) {
            layout_vc = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layout_vc.width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layout_vc);

        if(!videoUrl.contains("http://") && !videoUrl.contains("https://")) {
            startPlay(videoUrl);
        } else {
            startLoad(videoUrl);
        }
    }

    private void startLoad(String video) {
        curVideo = video;
        showLoading("");
        if(!isLoad) {
            delayTime = 10;
            startLoad1();
        }
    }

    // Polls the download cache until the file is ready, then plays it
    private void startLoad1() {
        imgCover.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the chain once the activity is closing, so no further polls or playback
                // start after leaving.
                if(isFinishing()) {
                    return;
                }
                // The result is read as a status string: containing "process:" means still
                // downloading, containing "false" means failure, anything else is the local path
                // to play.
                String path = LoadFileBreakz.getCachePath(curVideo);
                if(path.contains("process:")) {
                    delayTime = 200;
                    // Each poll schedules the next through postDelayed, so retrying does not
                    // deepen the call stack.
                    startLoad1();
                } else if(path.contains("false")){
                    hideLoading();
                    Global.showToastLong("播放错误");
                    isLoad = false;
                } else {
                    isLoad = false;
                    startPlay(path);
                }
            }
        }, delayTime);
    }

    private void startPlay(final String videoUrl) {
        // The spinner stays up until the rendering-start info event below hides it.
        showLoading("");
        Logutil.i("videoUrl3:",videoUrl);
        videoView = findViewById(R.id.videoView);
        if(!videoUrl.contains("http://") && !videoUrl.contains("https://")) {
            videoView.setVideoPath(videoUrl);
        } else {
            videoView.setVideoPath(videoUrl);
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
                finish();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The cover stays over the video until the first frame is drawn, then both it and
                // the spinner go away.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideLoading();
                    imgCover.setVisibility(View.GONE);
                }
                return false;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // UI work is posted to the main thread, and returning true marks the error handled
                // so VideoView does not show its own error dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Global.showToastLong("播放错误啦！");
                        LoadFileBreakz.removeFile(videoUrl);
                        finish();
                    }
                });
            return true;}
        });
        videoView.start();
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    @Override
    protected void onPause() {
        // Pausing also closes the screen, so playback never resumes after the app goes to the
        // background.
        super.onPause();
        if(videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView is null when startPlay never ran, for example after an empty address or a
        // failed download.
        if(videoView != null) {
            videoView.suspend();
        }
    }
}
