/*
 * Draws a horizontal slider with one or two round thumbs, each with its value label above it, and
 * lets the user drag them. Thumb positions are kept as track fractions pos0 and pos1. setBar sets
 * them from initial values, getPx turns them into pixels for drawing, and onTouchEvent turns
 * finger x back into fractions. A drag starts only when ACTION_DOWN lands on a thumb. On ACTION_UP
 * that thumb's rounded value goes to OnSeekback.
 */
package com.example.moliao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;

/**
 * 二段式拉动条
 */
public class TwoSeekBar extends View {
    /**
     * Values of 2 or more show and enable the second thumb; anything else behaves as a single
     * thumb.
     */
    private int flag = 1;//拉动点个数
    private float pos0 = 0;//百分点位置
    private float pos1 = 1f;//百分点位置
    private float width = 0, height = 0;//控件宽高
    private int max = 100;//最大值
    private int min = 0;// 最小值
    private static final int TEXT_BACK_COLOR = 0xff78009f;

    private Paint paintBar, paintBall, paintText, paintTextBack;
    /**
     * Set at the start of each onDraw and used by the draw helpers, so they may only run during
     * drawing.
     */
    private Canvas canvas;
    private OnSeekback onSeekback;

    private final int NO_GET = -1;
    private final int GET0 = 0;
    private final int GET1 = 1;
    /**
     * Thumb held by the current gesture, set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private int get = NO_GET;

    public TwoSeekBar(Context context) {
        super(context);
        init();
    }

    public TwoSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TwoSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paintBar = new Paint();
        paintBar.setColor(0xffe6e6e6);
        paintBar.setAntiAlias(true);
        paintTextBack = new Paint();
        paintTextBack.setColor(TEXT_BACK_COLOR);
        paintBar.setAntiAlias(true);
        paintBall = new Paint();
        paintBall.setColor(0xffff9000);
        paintBar.setAntiAlias(true);
        paintText = new Paint();
        paintText.setColor(0xffffffff);
        paintBar.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        Logutil.i("measureHeightMode," + measureHeightMode);
        int width = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY);
        // When the parent leaves a dimension free, it falls back to exactly 200 by 50 pixels.
        // Otherwise the parent's spec goes to View.onMeasure unchanged.
        if (widthMeasureMode == MeasureSpec.UNSPECIFIED) {//不规定

        } else {
            width = widthMeasureSpec;
        }
        if (measureHeightMode == MeasureSpec.UNSPECIFIED) {

        } else {
            height = heightMeasureSpec;
        }
        super.onMeasure(width, height);
    }

    /**
     * 设置拉动条
     * min :最小值
     * max :最大值
     * def0:左拉动点 默认值
     * def1:右拉动点 默认值
     * flag:拉动点数量
     */
    public void setBar(int min, int max, int def0, int def1, int flag, OnSeekback onSeekback) {
        this.min = min;
        this.max = max;
        this.flag = flag;
        this.onSeekback = onSeekback;
        // Example: min 18, max 60 and def0 30 give (30 - 18) / 42 ≈ 0.286.
        pos0 = (def0 - min) / (float) (max - min);
        pos1 = (def1 - min) / (float) (max - min);

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        width = getWidth();
        height = getHeight();

        Logutil.i("width:" + width, "height:" + height);
        //画槽
        drawBar();
        //画拉动点
        drawSeek(0);
        if (flag >= 2) {
            drawSeek(1);
        }
        drawText(0);
        if (flag >= 2) {
            drawText(1);
        }
    }

    private void drawBar() {
        // The track spans the full width between 70% and 80% of the height, with corner radius
        // half its thickness.
        float barHight = height / 10;
        float top = height / 10 * 7;
        float bottom = height / 10 * 8;
        Logutil.i("barHight:" + barHight, "top:" + top, "bottom:" + bottom);
        canvas.drawRoundRect(0, (int) top, width, (int) bottom, barHight / 2, barHight / 2, paintBar);
    }

    private void drawSeek(int flag) {
        float px = getPx(flag == 0 ? pos0 : pos1);
        float py = height / 10 * 7.5f;
        Logutil.i("px:" + px, "py:" + py);
        canvas.drawCircle(px, py, getBallR(), paintBall);
    }

    private float getPx(float pos) {
        if (getWidth() == 0) {
            return 0;
        }
        // One diameter (2R) is left at each end. With width 200 and height 50, R = 7.5 and
        // barWidth = 170, so pos 0.5 maps to 15 + 85 = 100.
        return getBarWidth() * pos + getBallR() * 2;
    }

    private float getBarWidth(){
        return width - getBallR() * 4;
    }

    private float getBallR(){
        return  height / 10 * 1.5f;
    }

    private void drawText(int flag) {
        float pos = flag == 0 ? pos0 : pos1;
        // Rounds to nearest by adding 0.5 before truncating. For example, pos 0.286 over range 42
        // from min 18 gives about 12.0 + 0.5 + 18 = 30.5, shown as 30.
        int text = (int) (pos * (max-min) + 0.5+min);
        paintText.setTextSize(getHeight() / 3.75f);
        float textWidth = MyUtils.getTextWidth(paintText, String.valueOf(text));
        float textHeight = MyUtils.getTextHeight(paintText, String.valueOf(text));
        // The label is centred on the thumb with its baseline at 40% of the height. Its pill
        // background is padded by one ball radius sideways and half a radius vertically.
        float px = getPx(pos) - textWidth / 2;
        float py = height / 10 * 4;

        float pandding = height / 10 * 1.5f;
        float top = py - textHeight - pandding / 2;
        float bottom = py + pandding / 2;
        float barHight = bottom - top;
        canvas.drawRoundRect(px - pandding, top, px + textWidth + pandding, bottom, barHight / 2, barHight / 2, paintTextBack);
        canvas.drawText(String.valueOf(text), px, py, paintText);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float px0 = getPx(pos0);
        float px1 = getPx(pos1);
        // Despite the name, this holds the ball diameter. It is both the hit half-width and the
        // minimum gap between the two thumbs.
        float ballR = getBallR() * 2;
        float barWidth = getBarWidth();
        float px = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Thumb 0 is tested first, so where the thumbs overlap the left one is grabbed.
                // Returning true claims the gesture so MOVE and UP follow; a miss returns false
                // and the rest of the gesture is not delivered.
                if (px0 - ballR < px && px < px0 + ballR) {
                    get = GET0;
                    return true;
                } else if (flag >= 2 && (px1 - ballR < px && px < px1 + ballR)) {
                    get = GET1;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (get == GET0) {
                    if (px< ballR){
                        pos0 = 0;
                    }else if (flag >= 2 && px >= px1 - ballR) {
                        // Stops thumb 0 one diameter left of thumb 1: its centre becomes 2R + (px1
                        // - 4R) = px1 - 2R.
                        pos0 = (px1 -ballR- ballR) / barWidth;
                    } else if (flag == 1 && px >= width-ballR) {
                        pos0 = 1;
                    } else pos0 = (px -ballR) / barWidth;
                    postInvalidate();
                } else if (flag >= 2 && get == GET1) {
                    if (px >= width-ballR) {
                        pos1 = 1;
                    } else if (px <= px0 + ballR) {
                        // Mirror clamp: pos1 = px0 / barWidth puts thumb 1's centre at px0 + 2R.
                        pos1 = (px0 +ballR- ballR) / barWidth;
                    } else pos1 = (px -ballR) / barWidth;
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onSeekback != null) {
                    if (get == GET0) {
                        // Same rounding as drawText, so the reported value matches the label; get
                        // doubles as the thumb index 0 or 1.
                        onSeekback.onSeek(get, (int) ((pos0 * (max-min)) + 0.5f+min));
                    } else if (get == GET1) {
                        onSeekback.onSeek(get, (int) ((pos1 * (max-min)) + 0.5f+min));
                    }
                }
                get = NO_GET;
                break;

        }
        return false;
    }

    /**
     * 回调:int flag,当前拉动点序号(0或1)
     * int value，对应当前拉动条的值
     */
    public interface OnSeekback {
        void onSeek(int flag, int value);
    }
}
