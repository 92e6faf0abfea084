/*
 * Plays full-screen effects one after another over an activity's decor view. addPlay stores an
 * (activity, url) entry and starts a chain through the singleton when nothing is playing. Each
 * step takes the next entry: a url containing "svga" is parsed and played once, and any other url
 * is shown as a centered image for 2.5 s. Every ending calls startPlay again, so the chain runs
 * until the list is empty and isPlaying is cleared. The list, the flag and one reused
 * SVGAImageView are shared by all calls.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.moliao.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.translucentparent.ScreenUtils;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.widget.LoadDialog;

import java.net.URL;
import java.util.LinkedList;

public class SVGAplayer {

    /**
     * Pending entries. push and pop both work on the head, so the newest entry plays next.
     * Example: add A while idle and it plays at once; add B and then C during A, and after A the
     * order is C, then B.
     */
    private static final LinkedList<Data> linkedList = new LinkedList<>();
    private SVGAImageView svgaImageView;
    private static SVGAplayer instance;

    /**
     * When a chain is already running, the new entry is only stored, and the running chain picks
     * it up when the current effect finishes.
     */
    public static void addPlay(Activity activity, String svgaUrl) {
        linkedList.push(new Data(activity, svgaUrl));
        if (!isPlaying) {
            getInstance().startPlay();
        }
    }

    /**
     * True from the first startPlay until the list is found empty, so addPlay calls made in
     * between do not start a second chain.
     */
    private static boolean isPlaying = false;

    public static boolean isIsPlaying() {
        return isPlaying;
    }

    /**
     * The flag is set before popping, so an addPlay made during the effect only enqueues. The
     * "svga" test matches anywhere in the url, so "a.png?x=svga" also goes to the parser.
     */
    private void startPlay() {
        isPlaying = true;
        if (!linkedList.isEmpty()) {
            Data mData = linkedList.pop();
            if (!TextUtils.isEmpty(mData.url)) {
                if (mData.url.contains("svga")) {
                    getInstance().play(mData.activity, mData.url, new OnCallback() {
                        @Override
                        public void finish() {
                            startPlay();
                        }
                    });
                } else {
                    getInstance().showImag(mData.activity, mData.url, new OnCallback() {
                        @Override
                        public void finish() {
                            startPlay();
                        }
                    });

                }
            } else {
                // skip entries without a url so the queue keeps going
                startPlay();
            }
        } else {
            // Clearing the flag here lets the next addPlay start a new chain.
            isPlaying = false;
        }
    }

    private static SVGAplayer getInstance() {
        if (instance == null) {
            instance = new SVGAplayer();
        }
        return instance;
    }


    /**
     * Mounts the shared SVGAImageView on the decor view, parses the url asynchronously behind a
     * loading dialog and plays the animation once. The view is removed on a bad url, on a parse
     * error or when playback finishes, and each of these calls onCallback so the queue advances.
     */
    private void play(Activity activity, String svgaUrl, OnCallback onCallback) {
        if (activity.isFinishing()) {
            Logutil.i("play activity.isFinishing()!");

            // A finishing activity is skipped, but the callback still fires so the entries behind
            // it are not stuck.
            onCallback.finish();
            return;
        }
        ViewGroup viewPark = (ViewGroup) activity.getWindow().getDecorView();


        // Built once with the application context so it does not hold the first activity. One loop
        // makes onFinished fire after a single run.
        if (svgaImageView == null) {
            svgaImageView = new SVGAImageView(activity.getApplicationContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            svgaImageView.setLayoutParams(layoutParams);
            svgaImageView.setLoops(1);
        }
        // The view is attached before the url is checked, which is why the null-url branch must
        // remove it again.
        viewPark.addView(svgaImageView);
        SVGAParser parser = new SVGAParser(activity.getApplicationContext());
        Logutil.i("svgaUrl", svgaUrl);
        URL url = getUrl(svgaUrl);
        if (url == null) {
            Logutil.i("svgaUrlToUrl error!");
            viewPark.removeView(svgaImageView);
            if (onCallback != null) onCallback.finish();
            return;
        } else {
            Logutil.i("url.path:", url.getPath());
        }
        LoadDialog.show(activity);
        // The loading dialog is shown just before parsing, so both parse outcomes dismiss it
        // before touching the view.
        parser.parse(url, new SVGAParser.ParseCompletion() {


            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                LoadDialog.dismiss(activity);
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                svgaImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                        Logutil.i("onPause: ");
                    }

                    @Override
                    public void onFinished() {
                        finish("onFinished");
                    }

                    @Override
                    public void onRepeat() {
                        Logutil.i("onRepeat: ");
                    }

                    @Override
                    public void onStep(int i, double v) {
                        Logutil.i("onStep:");
                    }
                });

            }

            @Override
            public void onError() {
                LoadDialog.dismiss(activity);
                finish("onError");
            }

            // Shared by onFinished and onError: detaches the view, then resumes the queue.
            private void finish(String msg) {
                viewPark.removeView(svgaImageView);
                Logutil.i(msg);
                if (onCallback != null) onCallback.finish();
            }
        });
    }

    /**
     * Returns null instead of throwing. For example, "abc" has no protocol, the constructor
     * throws, and null comes back.
     */
    private static URL getUrl(String svgaUrl) {
        URL url = null;
        try {
            url = new URL(svgaUrl);
        } catch (Exception e) {
            Logutil.i("svgaUrlToUrl error!");
        }
        return url;
    }

    /**
     * Builds a fresh full-screen FrameLayout holding a 150 dp centered image loaded through
     * Global.setGlideImgNone, and adds it to the decor view. After 2500 ms it removes the overlay
     * and advances the queue. Nothing here is reused between calls.
     */
    private void showImag(Activity activity, String imgUrl, OnCallback onCallback) {
        if (activity.isFinishing()) {
            Logutil.i("showImag activity.isFinishing()!");
            onCallback.finish();
            return;
        }
        Logutil.i("showImag1!");
        ViewGroup viewPark = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout tempView = new FrameLayout(activity);
        tempView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView view = new ImageView(activity);
        // The 150 dp size is converted to pixels so the image has the same physical size on any
        // screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(activity, 150), ScreenUtils.dp2px(activity, 150));
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        Global.setGlideImgNone(activity, view, imgUrl);
        tempView.addView(view);
        viewPark.addView(tempView);
        // If the animation cannot be loaded or is not a ScaleAnimation, the exception is swallowed
        // and the image still shows, without the scale-in.
        try {
            Animation sacaleAnim = AnimationUtils.loadAnimation(activity, R.anim.view_scale_in);
            view.startAnimation((ScaleAnimation) sacaleAnim);
        } catch (Exception e) {
        }
        // The delay is posted on the image view, so it runs on the UI thread after 2.5 s.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish("imgFinish!");
            }

            private void finish(String msg) {
                viewPark.removeView(tempView);
                Logutil.i(msg);
                if (onCallback != null) onCallback.finish();
            }
        }, 2500);
    }

    private interface OnCallback {
        void finish();
    }

    /**
     * An activity and url pair captured by addPlay. It keeps the Activity referenced until the
     * entry is popped.
     */
    private static class Data {
        public Data(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        public Activity activity;
        public String url;
    }
}
