/*
 * NumberPicker variant that restyles its built-in parts. Each constructor swaps the selection
 * divider for a gray drawable through reflection. The addView overrides give any EditText child
 * black text at size 15. The divider change depends on the platform field name matching; when that
 * field is absent or not writable, the picker keeps its default divider.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class MyNumberPicker extends NumberPicker {
    public MyNumberPicker(Context context) {
        super(context);
        init();
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setNumberPickerDividerColor();
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        setNumberPicker(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Delegates to the three-argument overload, which already styles the child, so the call
        // below applies the same settings again.
        addView(child, -1, params);
        setNumberPicker(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setNumberPicker(child);
    }

    public void setNumberPicker(View child) {
        // Only the text input child is styled. setTextSize(float) takes scaled pixels, so 15
        // follows the user's font scale.
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(Color.BLACK);
            ((EditText) child).setTextSize(15);
        }
    }

    public void setNumberPickerDividerColor() {
        // Searches NumberPicker's own declared fields, not this subclass's, because the divider is
        // declared in the parent class. The loop stops at the first match.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                // Any failure, including refused access, is swallowed and leaves the existing
                // divider in place.
                try {
                    pf.set(this, new ColorDrawable(Color.GRAY));
                } catch (Throwable t) {
                }
                break;
            }
        }
    }
}
