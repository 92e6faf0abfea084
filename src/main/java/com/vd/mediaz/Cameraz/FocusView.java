/*
 * Draws a focus marker as two concentric circles whose colour follows the status set by the
 * caller: 1 yellow, 2 green, 3 red, any other value nothing. Statuses 2 and 3 are one-shot: after
 * drawing, the view resets to 0 and redraws 200 ms later, which clears the marker.
 */
package com.vd.mediaz.Cameraz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Size;
import android.view.View;

import com.vd.baselibrary.utils.z_utils.Logutil;

public class FocusView extends View {
    private Canvas canvas;
    private Paint paint;
    private int focusStatus = 0;
    /**
     * Used as the marker's centre point: width is x and height is y, in view pixels.
     */
    private Size focusSize = new Size(0, 0);

    public FocusView(Context context) {
        super(context);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);// 设置画笔宽度
        }
    }

    public void setFocusStatus(int s) {
        focusStatus = s;
        invalidate();
    }

    public void setFocusStatus(int s, Size size) {
        focusStatus = s;
        focusSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stored so drawFocus draws on the canvas of the current pass.
        this.canvas = canvas;
        Logutil.i("onDraw");
        if (focusStatus == 1) {
            drawFocus(Color.YELLOW);
        } else if (focusStatus == 2) {
            drawFocus(Color.GREEN);
        } else if (focusStatus == 3) {
            drawFocus(Color.RED);
        }
    }

    private void drawFocus(int color) {
        paint.setColor(color);
        canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 60, paint);
        canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 5f, paint);

        // Yellow stays on screen until the status changes; green and red clear themselves.
        if (focusStatus == 2 || focusStatus == 3) {
            focusStatus = 0;
            postInvalidateDelayed(200);
        }
    }
}
