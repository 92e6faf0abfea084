/*
 * Generic centred dialog built over any layout the caller passes in. The title, message and total
 * text views and both buttons are optional, and each setter skips a view the layout lacks. Cancel
 * is wired at construction to close the dialog, and a later setCancelButton replaces that
 * listener; confirm has no listener until setSureButton. getView exposes the inflated root so
 * callers can reach other views of their own layout.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.moliao.R;

public class PublicHelpDialog extends Dialog {

    private View     tvSure, tvCancel;
    private TextView tvTitle, tvTotal, tvMsg;

    private Context context;

    private View view;

    public PublicHelpDialog(Context context, int layoutId) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context, layoutId);
    }

    /**
     * The root is stored only after init(View) returns, so getView gives it from construction on.
     */
    private void init(Context context, int layoutId) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
        init(view);
        this.view = view;
    }

    /**
     * Each lookup yields null for a layout without that id, and every later use of these fields
     * checks for null first.
     */
    private void init(View view) {
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSure = view.findViewById(R.id.tvSure);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTotal = view.findViewById(R.id.tvTotal);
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
        // Passing null gives cancel a close-only listener, so it works even if the caller never
        // sets one.
        setCancelButton(null);
    }

    /**
     * Closes only for an Activity context that is not finishing; otherwise the call does nothing.
     */
    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
            super.dismiss();
        }
    }

    /**
     * A String argument selects this overload over Dialog's setTitle(CharSequence), so it writes
     * tvTitle rather than the window title.
     */
    public PublicHelpDialog setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        return this;
    }

    public PublicHelpDialog setMsg(String msg) {
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
        return this;
    }

    public PublicHelpDialog setTotal(String msg) {
        if (tvTotal != null) {
            tvTotal.setText(msg);
        }
        return this;
    }

    /**
     * Returns the root passed to setContentView, for reading views that this class does not look
     * up.
     */
    public View getView() {
        return view;
    }

    /**
     * Returns without wiring anything when the layout has no tvSure; otherwise the listener runs
     * and then the dialog closes.
     */
    public PublicHelpDialog setSureButton(final View.OnClickListener listener) {
        if (tvSure == null) return this;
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

    public PublicHelpDialog setCancelButton(final View.OnClickListener listener) {
        if (tvCancel == null) return this;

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
