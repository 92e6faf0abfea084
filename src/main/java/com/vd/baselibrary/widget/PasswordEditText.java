/*
 * Password input field that masks each typed character with an asterisk, using the transformation
 * from PasswordTransfor when inflated from XML.
 */
package com.vd.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码隐藏输入
 */
public class PasswordEditText extends EditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        //设置输入框内容的转换方式，该方法设为passwordTransformatinMethod 显示的为"."
        setTransformationMethod(new PasswordTransfor());
    }
}
