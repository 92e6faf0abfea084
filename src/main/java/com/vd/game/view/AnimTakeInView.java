/*
 * Draws short bursts of rotating, scaled bitmaps that move in straight lines from a start point to
 * an end point, on a transparent surface layered on top. shot queues a Config and starts one
 * background RawRunnable if none is running. That loop ticks about every 25 ms, counting countTime
 * down from MAX_TIME, and calls drawMap. drawMap clears the surface and asks each Config to spawn
 * and advance its Child sprites. The configs list, the counter and the running flag are shared
 * with the UI thread and guarded by drawObj. Bitmaps are decoded once per resource id into a
 * static cache, which recycler frees when the surface is destroyed.
 */
package com.vd.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimTakeInView extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private Paint paint;

    /**
     * Sets the length of a run in frames. With the reset in shot and the pre-decrement in the
     * loop, a run draws 99 frames, about 2.5 s, after the last shot.
     */
    private static final int MAX_TIME = 100;
    /**
     * Target frame time of 25 ms.
     */
    private static final int FrameTime = 50 / 2;


    private final List<Config> configs = new ArrayList<>();
    private final Object drawObj = new Object();
    private boolean isRuning = false;
    private int countTime = MAX_TIME;
    private ExecutorService cacheThreadPool;
    /**
     * The field is static, so every instance shares this flag; surfaceCreated clears it and
     * recycler sets it.
     */
    private static boolean isDestroy = false;

    public AnimTakeInView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnimTakeInView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AnimTakeInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 配置 初始化
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        setZOrderOnTop(true);//设置画布 背景透明
        getHolder().setFormat(PixelFormat.TRANSLUCENT);//设置画布  背景透明
        getHolder().addCallback(this);
        // Setting a listener, even a null one, marks the view clickable, so taps on it are
        // consumed rather than passed to views beneath.
        setOnClickListener(null);
    }

    //放鸿运当头  入口
    public void shot(Config config) {
        setVisibility(View.VISIBLE);
        synchronized (drawObj) {
            configs.add(config);
            // The executor is created lazily because the drawing thread nulls it when it finishes,
            // so each run gets a fresh single-thread executor.
            if (cacheThreadPool == null) cacheThreadPool = Executors.newSingleThreadExecutor();
            // If a run is already going, only the counter is refilled. For example, a second shot
            // at countTime 40 resets it to 100 and extends the same thread's life.
            if (!isRuning) {
                countTime = MAX_TIME;
                cacheThreadPool.execute(new RawRunnable());
                isRuning = true;
            } else countTime = MAX_TIME;
        }
    }

    //释放优化
    public void recycler() {
        // Setting the flag first makes both the frame loop and drawMap's config loop stop.
        // shutdownNow interrupts a sleeping loop, and the thrown exception breaks it out.
        isDestroy = true;
        if (cacheThreadPool != null) cacheThreadPool.shutdownNow();
        synchronized (drawObj) {
            // maps is static, so this frees the cached bitmaps for every instance; the next
            // getBitmap call creates a new map.
            if (maps != null && !maps.isEmpty()) {
                for (Bitmap bitmap : maps.values()) {
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                }
                maps.clear();
                maps = null;
            }
            if (configs != null) configs.clear();
        }
        setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Clears the shared flag so that shots made after the surface returns can draw again.
        isDestroy = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        recycler();
    }

    private class RawRunnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    synchronized (drawObj) {
                        // The counter is checked under the lock so a concurrent shot cannot refill
                        // it between the test and the exit. At zero the thread clears its state,
                        // shuts down its own executor and returns.
                        if (--countTime <= 0) {
                            isRuning = false;
                            if (cacheThreadPool != null) cacheThreadPool.shutdown();
                            cacheThreadPool = null;
                            return;
                        }
                    }
                    if (isDestroy) break;
                    long time = System.currentTimeMillis();
                    drawMap(countTime);
                    // Sleeps for the rest of the frame: a 7 ms draw leaves an 18 ms sleep. A draw
                    // longer than 25 ms gives a negative value and no sleep.
                    time = FrameTime - (System.currentTimeMillis() - time);
                    Logutil.i("draw.time:" + time);
                    if (time > 0) Thread.sleep(time);
                } catch (Exception e) {
                    break;
                }
            }
            // Reached after a break on destroy or on an exception, including the interrupt from
            // shutdownNow, so that the next shot starts a new executor.
            isRuning = false;
            cacheThreadPool = null;
        }
    }

    private void drawMap(int countTime) {
        synchronized (drawObj) {
            // lockCanvas can return null while no surface is available; that frame is skipped but
            // the counter has still gone down.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // CLEAR erases the whole previous frame back to transparent before the sprites are
                // redrawn.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (configs != null && !configs.isEmpty()) {
                    // Spawning is allowed only on every fourth frame while countTime is above 50,
                    // which gives 12 ticks (96, 92 … 52) in a full run. A Config added mid-run
                    // gets only the ticks that remain.
                    boolean isAdd = countTime > 50 && countTime % 4 == 0;
                    try {
                        // Iterates backwards so that removals do not skip entries. A Config is
                        // dropped once its child list becomes empty.
                        for (int i = configs.size() - 1; i >= 0; i--) {
                            if (configs.get(i).drawChild(canvas, paint, isAdd).isEmpty())
                                configs.remove(i);
                            if (isDestroy) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * One burst: where it starts, how far each child moves and rotates per frame, and how many
     * children it may spawn.
     */
    public static class Config {
        private final Integer[] imgResourceId;
        private final Point startPoint;
        private List<Bitmap> bitmapList;
        private List<Child> childList;
        private final Random random = new Random();
        private float prox, proy, pror;
        private int num = 0, count = 0;

        public Config(int num, Point start, Point end, Integer... ImgResourceId) {
            startPoint = start;
            imgResourceId = ImgResourceId;
            this.num = num;
            count = 0;
            // Rotation step of 7.5 degrees per frame.
            pror = 360 / 48f;
            // A child lives MAX_TIME/2 frames, so multiplying by 2 makes it cover the whole
            // start-to-end distance. For example, x going from 100 to 400 gives prox 6, and after
            // 50 frames the child has moved 300 px.
            prox = (end.x - start.x) / (float) MAX_TIME * 2f;
            proy = (end.y - start.y) / (float) MAX_TIME * 2f;
        }

        /**
         * Images are decoded on first use. If none of the given ids decode, it falls back to a
         * default image so the random pick never sees an empty list.
         */
        private List<Bitmap> getBitmapList() {
            if (bitmapList == null) {
                bitmapList = new ArrayList<>();
                if (imgResourceId != null && imgResourceId.length > 0) {
                    for (Integer id : imgResourceId) {
                        Bitmap bitmap = getBitmap(id);
                        if (bitmap != null) bitmapList.add(bitmap);
                    }
                }
                if (bitmapList.isEmpty())
                    bitmapList.add(getBitmap(R.mipmap.gm_icon_community_parise1));
            }
            return bitmapList;
        }

        private List<Child> drawChild(Canvas canvas, Paint paint, boolean isAdd) {
            if (childList == null) {
                childList = new ArrayList<>();
                // The first call always spawns a child, whatever the frame, so a burst appears
                // immediately.
                isAdd = true;
            }
            // count limits spawns to num; a num of 0 removes the limit, leaving only the isAdd
            // ticks to gate spawning.
            if (isAdd && (count++ < num || num == 0)) {
                // The start x is jittered by -25 to +24 px, since nextInt(50) returns 0 to 49; y
                // is not jittered.
                Point point = new Point(
                        startPoint.x + random.nextInt(50) - 25,
                        startPoint.y);
                Child child = new Child(getBitmapList().get(new Random().nextInt(getBitmapList().size())),
                        point, prox, proy);
                childList.add(child);
            }
            if (childList != null && !childList.isEmpty()) {
                try {
                    for (int i = childList.size() - 1; i >= 0; i--) {
                        // next returns true when a child's lifetime is over, and that child is
                        // removed.
                        if (childList.get(i).next(canvas, paint, pror))
                            childList.remove(i);
                    }
                } catch (Exception e) {
                }
                Logutil.i("drawChild.size:" + childList.size());
            }
            return childList;
        }
    }

    /**
     * A single sprite with a fixed per-frame displacement, a random scale and a lifetime
     * countdown.
     */
    private static class Child {
        private final Bitmap bitmap;
        private final PointF curPoint;
        private final float prox, proy;//每次下落的位移
        private final Matrix matrix;
        private float size = 1, rote = 0;
        /**
         * Lifetime in frames: next draws 50 times and then reports that the child has finished.
         */
        private int cur = MAX_TIME / 2;

        Child(Bitmap bitmap, Point point, float prox, float proy) {
            this.bitmap = bitmap;
            this.curPoint = new PointF(point);
            this.prox = prox;
            this.proy = proy;
            // The scale falls in the range [0.75, 1.0).
            this.size = (float) Math.random() / 4 + 0.75f;
            matrix = new Matrix();
        }

        private boolean next(Canvas canvas, Paint paint, float pror) {
            if (cur-- <= 0) return true;
            rote += pror;
            // Fractional steps add up, so x=100 with prox 0.5 is at 101 after two frames.
            curPoint.x += prox;
            curPoint.y += proy;
            int x = bitmap.getWidth() / 2, y = bitmap.getHeight() / 2;
            // Moving the bitmap centre to the origin makes the rotation and scale happen around
            // the centre. The final translate then places it, with its top-left offset by
            // curPoint.
            matrix.setTranslate(-x, -y);
            matrix.postRotate(rote);
            matrix.postScale(size, size);
            matrix.postTranslate(x + curPoint.x, y + curPoint.y);
            canvas.drawBitmap(bitmap, matrix, paint);
            return false;
        }
    }


    /**
     * A static cache keyed by resource id and shared by all instances and Configs; decoding uses
     * MainApplication.context resources.
     */
    private static Map<Integer, Bitmap> maps;

    private static Bitmap getBitmap(int drawable) {
        if (maps == null) maps = new HashMap<>();
        Bitmap bitmap;
        // containsKey is used so that a null decode result is also cached and is not retried on
        // later calls.
        if (maps.containsKey(drawable)) bitmap = maps.get(drawable);
        else {
            bitmap = BitmapFactory.decodeResource(MainApplication.context.getResources(), drawable);
            maps.put(drawable, bitmap);
        }
        return bitmap;
    }


}
