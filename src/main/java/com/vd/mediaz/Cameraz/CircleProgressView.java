/*
 * Draws a round capture button and turns how long it is held into photo or video commands. A press
 * starts a 300 ms timer. Releasing before it fires means a photo. If it fires, recording starts
 * and a 30 s timer fills a progress pie every 10 ms until release or timeout, and either one ends
 * the video. flag limits the button: 1 allows photos only, 2 video only, any other value both.
 */
package com.vd.mediaz.Cameraz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class CircleProgressView extends View {
    private Paint paintBgCircle;
    private Paint paintCircle;
    private Paint paintRedCircle;
    private Paint paintProgressCircle;
    private Context context;
    /**
     * Arcs start at -90 degrees, the top of the circle, and sweep clockwise.
     */
    private static final float startAngle = -90;
    private RectF progressRect;
    private float sweepAngle = 0;
    private static final long maxDuration = 30000;
    /**
     * Holds shorter than this many milliseconds count as a tap for a photo.
     */
    private static final long typeVideo = 300;

    public CircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paintBgCircle = new Paint();
        paintBgCircle.setAntiAlias(true);
        paintBgCircle.setStyle(Paint.Style.STROKE);
        paintBgCircle.setColor(0xffc0c0c0);
        paintBgCircle.setStrokeWidth(1);

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setColor(0xfff0f0f0);

        paintRedCircle = new Paint();
        paintRedCircle.setAntiAlias(true);
        paintRedCircle.setStyle(Paint.Style.FILL);
        paintRedCircle.setColor(0xffff0000);

        paintProgressCircle = new Paint();
        paintProgressCircle.setAntiAlias(true);
        paintProgressCircle.setStyle(Paint.Style.FILL);
        paintProgressCircle.setColor(0xff11ff11);
    }

    /**
     * Layers from back to front: a grey outline ring, the green progress pie, and a light disc 15
     * px inside the edge that covers the pie's centre, leaving a 13 px progress band. A red disc
     * appears while progress is above zero.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        canvas.drawCircle(w / 2, h / 2, w / 2 - 2, paintBgCircle);
        if (progressRect == null) {
            // The rectangle is built once from the first measured size and reused on later draws.
            progressRect = new RectF(2, 2, w - 2, h - 2);
        }
        canvas.drawArc(progressRect, startAngle, sweepAngle, true, paintProgressCircle);
        canvas.drawCircle(w / 2, h / 2, w / 2 - 15, paintCircle);
        if (sweepAngle > 0) {
            canvas.drawCircle(w / 2, h / 2, w / 2 - 16, paintRedCircle);
        }
    }

    /**
     * Maps percent to degrees: 50 gives a 180 degree half ring.
     */
    private void setProgress(int progress) {
        sweepAngle = (float)(progress * 3.6);
        invalidate();
    }

    private long startTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                startCountVideoTime();
                break;
            case MotionEvent.ACTION_UP:
                // Measured from the press, so a tap also cancels the pending video timer before it
                // fires.
                if (System.currentTimeMillis() - startTime < typeVideo) {//按下不足typeVideo毫秒视为单击，拍照
                    if (onCallback != null) {
                        if (flag == 2) {
                            Global.showToast("请长按拍视频！");
                        } else {
                            onCallback.onTakePhoto();
                        }
                    }
                    stopCountVideoTime();
                } else if (System.currentTimeMillis() - startTime < maxDuration + 300) {
                    // videoStarted means the video has been started and not yet finished. A release past
                    // maxDuration + 300 ms is ignored because the timer's onFinish already ended
                    // the video.
                    stopCountVideoTime();
                    // With flag 1 no video was started, so only the reset below runs.
                    if (onCallback != null && flag != 1 && videoStarted) {
                        onCallback.onFinishVideo();
                    }
                    stopVideoCountTime();
                }
                break;
        }
        return true;
    }

    private OnCallback onCallback;

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }



    public interface OnCallback {
        void onTakePhoto();

        void onTakeVideo();

        void onFinishVideo();
    }

    private int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private CountDownTimer countTakeTypeTimer;

    /**
     * The timer is created once and restarted on each press; its onFinish marks the end of the tap
     * window.
     */
    private void startCountVideoTime() {
        if (countTakeTypeTimer == null) {
            countTakeTypeTimer = new CountDownTimer(typeVideo, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // In photo-only mode a long press only shows a hint; no recording starts.
                    if (flag == 1) {
                        Global.showToast("请单击拍摄图片！");
                    } else {
                        videoStarted = true;
                        if (onCallback != null) {
                            onCallback.onTakeVideo();
                        }
                        startVideoCountTime();
                    }
                }
            };
        }
        countTakeTypeTimer.start();
    }

    private void stopCountVideoTime() {
        if (countTakeTypeTimer != null) {
            countTakeTypeTimer.cancel();
        }
    }

    private CountDownTimer countVideoTimer;

    private boolean videoStarted;

    private void startVideoCountTime() {
        if (countVideoTimer == null) {
            Logutil.i("countVideoTimer.1");
            countVideoTimer = new CountDownTimer(maxDuration, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Converts time left to percent elapsed: 15000 ms left of 30000 gives 100 - 50
                    // = 50.
                    setProgress((int)(100 - millisUntilFinished * 100 / maxDuration));
                }

                @Override
                public void onFinish() {
                    // Timeout ends the video itself and resets the button.
                    setProgress(0);
                    videoStarted = false;
                    if (onCallback != null) {
                        onCallback.onFinishVideo();
                    }
                }
            };
        }
        countVideoTimer.start();
    }

    /**
     * Cancels the recording timer and clears the progress and started flag, so the next press
     * begins from an empty ring.
     */
    public void stopVideoCountTime() {
        if (countVideoTimer != null) {
            countVideoTimer.cancel();
        }
        videoStarted = false;
        setProgress(0);
    }
}
