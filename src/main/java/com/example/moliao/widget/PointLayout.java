/*
 * Row of indicator points. setPointNumber rebuilds the children as that many ImageViewPoint views,
 * and chooseWitch selects one of them and clears the rest. The points list mirrors the children in
 * order, and it is the only thing chooseWitch reads.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PointLayout extends LinearLayout {

    private List<View> points = new ArrayList<>();

    public PointLayout(Context context) {
        super(context);
    }

    public PointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PointLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clears both the list and the existing children, so a second call replaces the points rather
     * than appending; zero or a negative number leaves the row empty.
     */
    public void setPointNumber(int number){
        points.clear();
        for (int i = 0; i < number; i++){
            ImageViewPoint view = new ImageViewPoint(getContext());
            points.add(view);
        }
        removeAllViews();
        for (int i = 0; i < points.size(); i++){
            addView(points.get(i));
        }

    }
    /**
     * Out-of-range indexes, including any call made before setPointNumber, return without changing
     * anything; e.g. with 3 points, index 1 selects the middle one and index 3 is ignored.
     */
    public void chooseWitch(int currentPosition){
        if(currentPosition>= points.size()||currentPosition<0){
            return;
        }
        for (int i = 0; i < points.size(); i++){
            points.get(i).setSelected(currentPosition==i);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // children are positioned by LinearLayout
        super.onLayout(changed, l, t, r, b);
    }
}
