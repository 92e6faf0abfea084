/*
 * Modal consent dialog that back press and outside touches cannot close, so only its two buttons
 * close it. Two links inside open fixed web pages through PublicWebViewActivity. The caller
 * supplies actions for the confirm and cancel buttons, and each action runs before the dialog
 * closes. Unlike the other dialogs in this package, dismiss checks isDestroyed rather than
 * isFinishing.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.PublicWebViewActivity;

public class PrivacyDialog extends Dialog {

    private TextView tvSure, tvCancel;
    private TextView tvTitle, tvMsg;

    private Context context;

    public PrivacyDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    /**
     * Without setSureButton or setCancelButton, nothing the user does closes this dialog.
     */
    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = View.inflate(context, R.layout.layout_privacy_dialog, null);
        setContentView(view);
        init(view);

    }

    /**
     * tvAgree and tvPrivacy are looked up through the dialog's own findViewById, which finds them
     * only because setContentView ran before this call.
     */
    private void init(View view) {
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //设置显示位置
            params.gravity = Gravity.CENTER;
            //设置透明度
            params.alpha = 1.0f;
            //设置宽度占满屏幕
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        //用户协议
        findViewById(R.id.tvAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page without closing the dialog, so it is still showing
                // when the user comes back.
                PublicWebViewActivity.openActivityForUrl(context,"用户协议","http://app.example/H5/xy/yhxy.html");
            }
        });
        //隐私政策
        findViewById(R.id.tvPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicWebViewActivity.openActivityForUrl(context,"隐私政策","http://app.example/app/H5/xy/ysxy.html");
            }
        });
    }

    @Override
    public void dismiss() {
        // Dismisses only for an Activity context that is not destroyed. Otherwise the call does
        // nothing.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) return;
            super.dismiss();
        }
    }

    /**
     * The caller's listener runs first, then dismiss; a null listener makes the button close the
     * dialog only.
     */
    public PrivacyDialog setSureButton(final View.OnClickListener listener) {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * A null or empty text keeps the layout's own label, and any other text replaces it. The
     * listener runs before the dialog closes.
     */
    public PrivacyDialog setCancelButton(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            tvCancel.setText(text);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

}
