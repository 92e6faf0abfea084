/*
 * Centred VIP prompt that can be cancelled by back or an outside tap. The constructor inflates the
 * layout, styles the window as a full-width centred popup with a scale animation, and wires cancel
 * to dismiss. The caller attaches the confirm action through setSureButton, which runs the action
 * and then closes the dialog.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.moliao.R;

public class OpenVipDialog extends Dialog {

    private Context context;

    public OpenVipDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Cancelling through back or an outside tap goes straight to Dialog's own handling, apart
        // from the buttons.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_youlike_vip_tip, null);
        setContentView(view);
        init(view);
    }

    private View tvSure;
    private View tvCancel;
    private void init(View view) {
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.gravity = Gravity.CENTER;
            lp.alpha = 1.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_popup_scale);
        }
        setCancelButton();
    }

    // Only dismiss while the host activity is still alive
    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

    /**
     * A null listener still dismisses. A given listener runs before the dismiss, so it can read
     * dialog state before the dialog closes.
     */
    public OpenVipDialog setSureButton(final View.OnClickListener listener) {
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

    public OpenVipDialog setCancelButton() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }
}
