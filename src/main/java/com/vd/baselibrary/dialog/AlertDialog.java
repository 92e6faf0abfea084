/*
 * Builds a plain alert in code (white rounded box with title, message and up to two buttons side
 * by side) and wraps it in a Dialog. builder() must run first, because it creates every view and
 * the dialog that the setters and show() use; calling them before it throws NullPointerException.
 * Title, message and buttons start hidden and become visible only when their setter is called.
 */
package com.vd.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.DensityUtils;

/**
 * 提示对话框：new AlertDialog(context).builder().setTitle().setMsg().setPositiveButton()...show()。
 * A button shows only once it is set; clicking it runs its listener (may be null) and dismisses.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView btnNeg;
    private TextView btnPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a fresh layout and dialog, dropping any texts set before it.
     */
    public AlertDialog builder() {
        int pad = DensityUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is halved because the buttons add their own vertical padding.
        layout.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.WHITE);
        back.setCornerRadius(pad / 2f);
        layout.setBackground(back);
        // The dialog is at least three quarters of the screen wide: 1080 px gives 810 px.
        layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);

        tvTitle = newText(17, Color.BLACK);
        tvMsg = newText(15, Color.DKGRAY);
        tvMsg.setPadding(0, pad / 2, 0, pad);
        layout.addView(tvTitle);
        layout.addView(tvMsg);

        LinearLayout buttons = new LinearLayout(context);
        btnNeg = newText(16, Color.GRAY);
        btnPos = newText(16, ContextCompat.getColor(context, R.color.base_main));
        // Both buttons get width 0 and weight 1, so they split the row evenly; when one stays
        // GONE, the other fills the whole row.
        for (TextView button : new TextView[]{btnNeg, btnPos}) {
            button.setPadding(0, pad / 2, 0, pad / 2);
            button.setVisibility(View.GONE);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttons);

        dialog = new Dialog(context, R.style.Alert_Dialog_Style);
        dialog.setContentView(layout);
        return this;
    }

    private TextView newText(int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        return textView;
    }

    public AlertDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    /**
     * Calling a setter again for the same button replaces its text and listener.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses after the listener returns, whether or not a listener was given.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
