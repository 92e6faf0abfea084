/*
 * A toggle drawn entirely in onDraw: a pill-shaped track, coloured by the checked state, with a
 * white thumb at one end. Toggling comes from CompoundButton's click handling. Size defaults to 48
 * x 28 dp unless the layout forces other values.
 */
package com.vd.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.DensityUtils;

/**
 * 开关按钮：a track with a round thumb. A click flips isChecked() before the click listener runs.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, clicks would not reach CompoundButton's toggle.
        setClickable(true);
        setBackground(null);
        // Removes the default check box, so only what onDraw paints shows.
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize keeps exact sizes from the layout, and caps the defaults at any AT_MOST
        // limit.
        setMeasuredDimension(resolveSize(DensityUtils.dp2px(getContext(), 48), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Track width is capped at 1.75 times the height. At 28 px height it is at most 49 px,
        // even in a wider view.
        float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), h * 1.75f);
        // Aligns the track to the right padding edge, leaving any spare width empty on the left.
        float left = getWidth() - getPaddingRight() - w;
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        paint.setColor(isChecked() ? ContextCompat.getColor(getContext(), R.color.base_main) : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // Thumb radius is 0.4 h, leaving a margin of 0.1 h: h = 56 gives r = 22.4.
        float r = h / 2 - h / 10;
        // The thumb's centre sits h/2 in from either end, so the thumb fills the round end of the
        // track.
        float cx = isChecked() ? left + w - h / 2 : left + h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, r, paint);
    }
}
