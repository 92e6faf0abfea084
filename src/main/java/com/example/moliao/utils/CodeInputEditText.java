/*
 * Numeric input for a verification code, capped at the android:maxLength given in XML (6 when
 * absent). After every edit it passes the full current text to one optional listener.
 * setShowPassword switches between plain and dotted display without changing the stored digits.
 */
package com.example.moliao.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of a numeric verification code of a fixed length (android:maxLength, 6 if not set).
 * Every change is reported with the text typed so far.
 */
public class CodeInputEditText extends AppCompatEditText {
    private int maxLength;
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void change(String str);
    }

    public CodeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads maxLength from the android namespace of the XML attributes, so a layout with
        // android:maxLength="4" gives 4, and a view built without attributes gives 6.
        maxLength = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        // Replaces every filter set from XML with a single length filter, so typing or pasting
        // stops at maxLength characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is null until setOnTextChangeListener is called, and setting it to
                // null stops the reports; the whole text is passed, not just the change.
                if (onTextChangeListener != null) {
                    onTextChangeListener.change(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * true shows the digits, false hides them as dots.
     */
    public void setShowPassword(boolean show) {
        // Only the display changes; getText still returns the real digits in both modes.
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    /**
     * The code as typed, whether shown or hidden.
     */
    public String getTextPassword() {
        // Returns "" instead of null when there is no Editable yet.
        return getText() == null ? "" : getText().toString();
    }
}
