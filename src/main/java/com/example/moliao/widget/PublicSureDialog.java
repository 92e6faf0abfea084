/*
 * A confirmation dialog with a title, a message, sure and cancel buttons, and an optional extra
 * clickable view. The constructor inflates the layout and binds every view, so the setters can be
 * called as soon as the object exists. Each setter returns the dialog, so calls can be chained
 * before show(). Sure and cancel run the caller's listener first and then dismiss, while the extra
 * view only forwards its click.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.moliao.R;

public class PublicSureDialog extends Dialog {

    /**
     * Kept so dismiss() can check whether the owning Activity still exists before closing the
     * window.
     */
    private Context context;
    /**
     * Root of the inflated layout, returned by getView() so callers can reach views that have no
     * setter here.
     */
    private View view;
    private TextView tvSure;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvMsg;
    private TextView tvCheck;

    public PublicSureDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    /**
     * Makes the dialog closable by back or by an outside touch, then inflates the layout, sets it
     * as the content and binds its views.
     */
    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_public_sure_edit_dialog, null);
        setContentView(view);
        init(view);
        this.view = view;
    }

    /**
     * Binds the views by id. It then centers the window, keeps it fully opaque, stretches it to
     * the full width and gives it the scale animation. The attributes only take effect through
     * setAttributes, so that call must come after the edits.
     */
    private void init(View view) {
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        tvCheck = view.findViewById(R.id.tvCheck);
        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1.0f;

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_popup_scale);
        }


    }

    @Override
    public void dismiss() {
        // Dismisses only when the context is an Activity that is not destroyed. With any other
        // context the call does nothing and the dialog stays shown.
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                super.dismiss();
            }
        }
    }

    public PublicSureDialog setTitle(String str) {
        tvTitle.setText(str);
        return this;
    }

    public PublicSureDialog setMsg(String str) {
        tvMsg.setText(str);
        return this;
    }

    /**
     * The null check lets this run without failing when the layout has no view with that id.
     */
    public PublicSureDialog hideSure() {
        if (tvSure != null) {
            tvSure.setVisibility(View.GONE);
        }
        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * Shows the extra view and forwards its clicks. Unlike the sure and cancel buttons, a click
     * here does not dismiss the dialog. A null listener leaves the view visible but inert.
     */
    public PublicSureDialog setDoNotTip(View.OnClickListener listener) {
        if (tvCheck != null) {
            tvCheck.setVisibility(View.VISIBLE);
            tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        return this;
    }

    /**
     * A null or empty hint keeps the text from the layout. The listener runs while the dialog is
     * still showing and dismiss follows. Calling this again replaces the earlier handler.
     */
    public PublicSureDialog setSureButton(String hint, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(hint)) {
            tvSure.setText(hint);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        return this;
    }



    /**
     * Works the same way as setSureButton: a null or empty hint keeps the layout text, and the
     * listener runs before dismiss.
     */
    public PublicSureDialog setCancelButton(String hint, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(hint)) {
            tvCancel.setText(hint);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
        return this;
    }

}
