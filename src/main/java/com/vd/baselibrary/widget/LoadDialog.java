/*
 * Keeps one shared loading dialog in the static loadDialog field, with an optional message line.
 * The static show overloads reuse that dialog when called again from the same Activity, and
 * otherwise close the old one and build a new one. dismiss(Context) and the back key both close it
 * and clear the field, so the next show call starts fresh.
 */
package com.vd.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.R;

/**
 * 描述：loading dialog
 */
public class LoadDialog extends Dialog {
    /**
     * Holds the single live dialog shared by every caller; it is null when no dialog is open.
     */
    private static LoadDialog loadDialog;

    private TextView tvMsg;
    private String tipMsg;
    /**
     * When true, the back key shows a toast and is consumed instead of closing the dialog; both
     * public show overloads pass false.
     */
    private boolean isCanCancel;
    /**
     * The Activity that owns the dialog; show compares it with equals, and dismiss compares it by
     * reference.
     */
    private Context context;

    public LoadDialog(Context context, boolean isCanCancel, String msg) {
        super(context);
        // The theme is set before setContentView so that the layout inflates with it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.layout_dialog_loading);
        tvMsg = (TextView) this.findViewById(R.id.show_message);

        this.context = context;
        this.isCanCancel = isCanCancel;
        this.tipMsg = msg;

        // Null and empty messages both hide the text view.
        if (!TextUtils.isEmpty(tipMsg)) {
            tvMsg.setText(tipMsg);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        Window mWindow = this.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Assigning flags replaces every other window flag with dim-behind alone; a dimAmount of
        // 0.5 darkens the content behind to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        mWindow.setAttributes(lp);
        mWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (isCanCancel) {
                // Falls back to a fixed wait prompt when no message was given.
                Global.showToast(TextUtils.isEmpty(tipMsg) ? "请等待" : tipMsg);
                return true;
            }
            // This closes the window and clears the static reference; a failure falls through
            // to the default key handling.
            if (loadDialog != null && loadDialog.isShowing()) {
                try {
                    dismiss();
                    loadDialog = null;
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void show(Context context) {
        show(context, null, false);
    }

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    /**
     * 同一个 Activity 复用已有的 dialog，否则关闭旧的并新建
     */
    private static void show(final Context context, String msg, boolean isCanCancel) {
        // Only an Activity that is not finishing can host the dialog; null or any other Context
        // returns without showing anything.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else {
            return;
        }
        // Repeat calls from the same Activity update the text and the flag in place rather than
        // stacking a second dialog.
        if (loadDialog != null && context.equals(loadDialog.context)) {
            refreshView(msg, isCanCancel);
        } else {
            if (loadDialog != null && loadDialog.isShowing()) {
                // The old dialog is closed through its own Activity, so the finishing check in
                // dismiss(Context) does not skip it.
                dismiss(loadDialog.context);
            }
            loadDialog = new LoadDialog(context, isCanCancel, msg);
            loadDialog.show();
        }
    }

    /**
     * Only a null message hides the text view here; an empty string leaves it visible and blank.
     */
    private static void refreshView(String msg, boolean isCancelable) {
        if (loadDialog == null) {
            return;
        }
        loadDialog.tipMsg = msg;
        loadDialog.isCanCancel = isCancelable;
        if (loadDialog.tvMsg != null) {
            if (msg != null) {
                loadDialog.tvMsg.setText(msg);
                loadDialog.tvMsg.setVisibility(View.VISIBLE);
            } else {
                loadDialog.tvMsg.setText("");
                loadDialog.tvMsg.setVisibility(View.GONE);
            }
            loadDialog.tvMsg.invalidate();
        }
        loadDialog.isCanCancel = isCancelable;

        // This displays the dialog again in case it had been hidden.
        loadDialog.show();
    }

    /**
     * not use dismiss() to cancel the dialog because maybe not set the loadDialog to null
     */
    public static void dismiss(Context context) {
        // A live Activity closes the current dialog, whichever Activity it belongs to; a finishing
        // one closes only its own. Any failure still drops the reference.
        try {
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing() && loadDialog != null && loadDialog.context != context)
                    return;
            } else {
                return;
            }
            if (loadDialog != null) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Clearing the field makes the next show call build a new dialog rather than
                // refresh a closed one.
                loadDialog = null;
            }
        } catch (Exception e) {
            loadDialog = null;
        }
    }
}
