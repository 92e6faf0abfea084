/*
 * Full-screen player for one video whose path or URL comes in the intent extras. A cover image and
 * a loading indicator show until the first frame renders, and then both are hidden. The screen
 * closes when playback completes, when the player reports an error, or when the screen pauses.
 * When the flag extra is "1" an edit/save bar appears: edit opens the editor for an existing local
 * file, and save hands the video's URI back as the activity result. That result only reaches a
 * caller that used the four-argument openActivity.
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

public class PublicVideoActivity extends BaseAppCompatActivity {

    private VideoView videoView ;
    private ImageView imgCover ;
    private String videoUrl ;
    private String cover ;
    private String flag ;


    /**
     * Opens with request code 1, so the save button's RESULT_OK with the video URI is delivered to
     * the caller's onActivityResult.
     */
    public static void openActivity(Activity activity,String url,String cover,String flag){

        Intent intent = new Intent(activity,PublicVideoActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("cover",cover);
        intent.putExtra("flag",flag);
        activity.startActivityForResult(intent,1);
    }

    /**
     * Plain launch with no flag, so the edit/save bar stays hidden and no result is returned.
     */
    public static void openActivity(Activity activity,String url,String cover){

        Intent intent = new Intent(activity,PublicVideoActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("cover",cover);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void onEventBus(String event) { }

    @Override
    protected void initView(Bundle savedInstanceState) {

        videoUrl = getIntent().getStringExtra("url");
        cover = getIntent().getStringExtra("cover");
        flag = getIntent().getStringExtra("flag");

        // With no URL the screen closes before any view is touched; the return is needed because
        // finish does not stop the rest of initView from running.
        if (TextUtils.isEmpty(videoUrl)){
            Global.showToast("视频地址错误！");
            finish();
            return;
        }

        // Only the exact string "1" enables the bar, and the edit and save buttons get their click
        // listener only in this case.
        if (!TextUtils.isEmpty(flag) && flag.equals("1")){
            findViewById(R.id.layoutEdit).setVisibility(View.VISIBLE);
            findViewById(R.id.tvEdit).setOnClickListener(this);
            findViewById(R.id.tvSave).setOnClickListener(this);
        }

        Logutil.i("videoUrl:",videoUrl);

        setTopBarColor(true,R.color.transparent_base);

        imgCover = findViewById(R.id.imgCover);

        if (!TextUtils.isEmpty(cover)){

            imgCover.setVisibility(View.VISIBLE);
            Global.setGlideImgNone(getActivity(),imgCover,cover);

        }else {

            // Without a cover, a placeholder drawable is loaded and the view's visibility is left
            // as the layout sets it.
            Global.setGlideImgNone(getActivity(),imgCover,R.drawable.glide_none);
        }

        ViewGroup rl = findViewById(R.id.nav_left_region);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; a fresh params object covers a view that
        // has none yet.
        if (params == null){
            params = new ViewGroup.LayoutParams(-1,-2);
        }
        // isInMultiWindowMode exists only from API 24, so the version check must come first; in
        // split screen the region wraps its content, otherwise it spans the full width.
        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
            params.width = -2;
        }else {
            params.width = -1;
        }
        rl.setLayoutParams(params);

        showLoading("");

        videoView = findViewById(R.id.videoView);

        if (videoUrl.contains("http://") || videoUrl.contains("https://")){

            videoView.setVideoPath(videoUrl);

        }else {

            videoView.setVideoPath(videoUrl);
        }

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (videoView != null){
                    if (videoView.isPlaying()){
                        videoView.pause();
                    }
                }
                finish();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                // The first rendered frame is the signal to drop the loading indicator and the
                // cover, so the cover fills the gap while the video buffers.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){

                    hideLoading();
                    imgCover.setVisibility(View.GONE);
                }
                return false;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Global.showToast("播放错误！");
                        finish();
                    }
                });
                // Returning true marks the error handled, so the player does not also fire the
                // completion listener; the toast and finish are posted to the UI thread.
                return true;
            }
        });
        videoView.start();
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);

        if (v.getId() == R.id.tvEdit){
            // Only local files that exist can be edited: any path containing "http", such as a
            // streamed URL, is refused, and so is a missing file.
            if (videoUrl.contains("http") || !new File(videoUrl).exists()){
                Global.showToast("视频路径错误，不可编辑！");
                return;
            }
            PublicEditVideoActivity.openActivity(getActivity(),videoUrl,cover);

        }else if (v.getId() == R.id.tvSave){

            Intent intent = new Intent();
            // The path or URL is returned as the intent data, so the caller reads it with
            // getData().
            intent.setData(Uri.parse(videoUrl));
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null){
            if (videoView.isPlaying()){
                videoView.pause();
            }
        }
        // Pausing also finishes the screen, so leaving it ends playback for good instead of
        // resuming later.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null){
            // Suspends the player when the screen is torn down; videoView is still null if
            // initView returned early on an empty URL.
            videoView.suspend();
        }
    }

}
