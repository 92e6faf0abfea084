/*
 * Shows scrolling comment rows, ROWS rows stacked vertically, fed from a shared queue. addBullet
 * and removeBullet change the queue under its lock from any thread. While the view is attached,
 * one background thread polls the queue every 100 ms, gives the head task to the first idle row,
 * and then waits 3000 ms; the row posts its text and a slide-in animation to the UI thread. Shown
 * tasks go back onto the tail of the queue while it holds fewer than 20, so comments cycle.
 * Detaching stops the poller and reattaching starts a new one.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.moliao.R;
import com.vd.baselibrary.Global;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 弹幕view
 */
public class BulletView extends LinearLayout  {

    /**
     * Log tag used for the attach, detach and animation-end messages.
     */
    public static final String TAG = "Logutil_i";
    public static final int ANIM_DURATION = 9000;
    public static final int ROWS = 3;   //显示的行数：3行


    private static final boolean isRandom = false;

    /**
     * One child per row, filled in init; the poller scans it in order.
     */
    private List<BulletChild> childList = new ArrayList<>();
    /**
     * Queue shared by callers and the poller thread; every access holds this list's monitor.
     */
    private LinkedList<BulletTask> taskList = new LinkedList<>();

    private Context context;
    private ExecutorService singleThreadExecutor;
    /**
     * Loop condition for the poller; detaching sets it true so the loop ends at its next check.
     */
    private boolean isRelease=false;



    public BulletView(Context context){
        super(context);
        init(context);
    }

    public BulletView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BulletView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Values for one comment: avatar URL, sender name and text.
     */
    public static class BulletTask {

        public String imgUrl;
        public String name;
        public String content;

        public BulletTask(String imgUrl, String name, String content) {
            super();
            this.imgUrl = imgUrl;
            this.name = name;
            this.content = content;
        }

    }


    /**
     * One display row with a lazily created animation; isAnim is volatile because the UI thread
     * writes it while the poller thread reads it to choose an idle row.
     */
    public static class BulletChild {
        private volatile boolean isAnim = false; //是否在执行动画
        private View holder;
        private Animation animation;
        private Context context;

        public BulletChild(Context context) {
            this.context = context;
        }

        public View build() {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated with no parent, so the layout params are set explicitly on the next lines.
            holder = LayoutInflater.from(context).inflate(R.layout.item_bullet_list, null);
            holder.setLayoutParams(layoutParams);
            return holder;
        }


        /**
         * Looks up views on the calling thread but sets content on the UI thread; context must be
         * an Activity, because of the cast.
         */
        private void setView(String imgUrl, String name, String content) {
            ImageView imgPortrait = holder.findViewById(R.id.imgPortrait);
            TextView tvName = holder.findViewById(R.id.tvName);
            TextView tvContent = holder.findViewById(R.id.tvContent);

            // Skips the update once the Activity is finishing, so nothing is posted to a closing
            // screen.
            if(((Activity)context).isFinishing()){
                return;
            }
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(imgUrl)) Global.setGlideCirImg(context,imgPortrait,imgUrl);
                    // An empty name shows the default label; otherwise a colon is appended to the
                    // name.
                    tvName.setText(TextUtils.isEmpty(name)?"用户：":name+":");
                    tvContent.setText(TextUtils.isEmpty(content)?"凑个热闹":content);
                }
            });
        }


        /**
         * 开始动画
         */
        private void startAnim() {
            // Same finishing check as setView; both post to the same UI queue, so text is set
            // before the animation starts.
            if(((Activity)context).isFinishing()){
                return;
            }
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isAnim = true;
                    // Loaded once per row and reused; the listener shows the row at start and
                    // hides it and clears isAnim at the end.
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(context,R.anim.bullet_right_in);
                        LinearInterpolator lin = new LinearInterpolator();
                        animation.setInterpolator(lin);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                isAnim = true;
                                holder.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clearing the flag makes this row eligible for the next task.
                                isAnim = false;
                                holder.setVisibility(View.INVISIBLE);
                                Log.i(TAG, "onAnimationEnd: ");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }

                    holder.startAnimation(animation);
                }
            });

        }
    }


    /**
     * Only queues the task; it is shown once the poller is running, that is, while the view is
     * attached.
     */
    public void addBullet(String imgUrl, String name, String content) {
        BulletTask task = new BulletTask(imgUrl, name, content);

        synchronized (taskList) {
            taskList.add(task);
        }
    }

    /**
     * Drops pending and cycling tasks; rows already animating finish normally.
     */
    public void removeBullet() {
        synchronized (taskList) {
            taskList.clear();
        }
    }


    /**
     * Builds exactly ROWS rows once; rows are never added or removed later.
     */
    private void init(Context context){
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.transparent_base);
        setAlpha(1F);

        for (int i = 0; i < ROWS; i++) {
            BulletChild child = new BulletChild(context);
            childList.add(child);
            addView(child.build());
        }
    }



    //轮询
    private void start() {
        // The null check keeps to one executor; release nulls it so a later attach creates a new
        // one.
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();

            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    while (!isRelease) {
                        // Idle wait when the queue is empty or no row is free.
                        int sleepTime = 100;
                        synchronized (taskList) {
                            if (!taskList.isEmpty()) {
                                BulletTask task = taskList.pop();

                                boolean isAdd = false;
                                // The first idle row wins, so upper rows fill first.
                                for (int i = 0; i < childList.size(); i++) {
                                    if (!childList.get(i).isAnim) {
                                        childList.get(i).setView(task.imgUrl, task.name, task.content);
                                        childList.get(i).startAnim();
                                        isAdd = true;
                                        // After a comment is handed to a row, the next one waits 3
                                        // s.
                                        sleepTime = 3000;
                                        break;
                                    }
                                }

                                if (!isAdd) { //couldn't add to children of list , make it add head list
                                    // Putting it back at the head keeps its order; it is retried
                                    // after the 100 ms wait.
                                    taskList.add(0, task);
                                } else {
                                    if (taskList.size() < 20) {//after add taskList,make sure the taskList size no greater 20
                                        // With 25 queued, the pop leaves 24 and the shown task is
                                        // dropped; the queue shrinks until under 20, then cycles
                                        // at 20.
                                        taskList.add(task);
                                    }
                                }
                            }
                        }

                        // shutdownNow interrupts this sleep, and the thread then returns, so an
                        // old poll thread never keeps running after a new one is started.
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            // Returning ends this poller thread.
                            return;
                        }
                    }
                }
            });
        }
    }


    /**
     * shutdownNow interrupts the poller's sleep; clearing the field lets start make a fresh
     * executor.
     */
    private void release() {
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.shutdownNow();
        }
        singleThreadExecutor = null;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow: ");
        // Reset before start so the new poller's loop runs.
        isRelease = false;
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow: ");
        // Set before release so the loop stops even if it is not sleeping when interrupted.
        isRelease = true;
        release();
    }
}
