/*
 * Presents a full-width bottom sheet that slides in, with three text buttons whose click handlers
 * callers set through chainable setters. Each button runs its listener, if one is set, and then
 * dismisses the sheet.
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

public class VideoSelectDialog extends Dialog {
    private TextView tvSDCard, tvCamera, tvCancel;
    private Context context;

    public VideoSelectDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_choose_video_list, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        tvSDCard = view.findViewById(R.id.tvSDCard);
        tvCamera = view.findViewById(R.id.tvCamera);
        tvCancel = view.findViewById(R.id.tvCancel);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_dialog_slide);
        }
        // Passing a null listener gives the cancel button a dismiss-only handler, so it still
        // works if the caller never calls setCancelButton.
        setCancelButton(null);
    }

    // Only dismiss while the owning activity is still alive
    @Override
    public void dismiss() {
        // A non-Activity context still dismisses; only an activity that is finishing blocks the
        // call.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * Each setter replaces any earlier handler on its button. It passes that button itself to the
     * listener and returns this so calls can be chained.
     */
    public VideoSelectDialog setSDCardButton(final View.OnClickListener listener) {
        tvSDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvSDCard);
                }
                // Dismiss runs after the listener, so the listener is called while the sheet is
                // still showing.
                dismiss();
            }
        });
        return this;
    }

    public VideoSelectDialog setCameraButton(final View.OnClickListener listener) {
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvCamera);
                }
                dismiss();
            }
        });
        return this;
    }

    public VideoSelectDialog setCancelButton(final View.OnClickListener listener) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvCancel);
                }
                dismiss();
            }
        });
        return this;
    }
}
