/*
 * Bottom-anchored, full-width dialog with two action views and a cancel view. Callers attach their
 * own handlers to the two actions, and each tap closes the dialog after its handler runs.
 * layoutBack keeps whatever visibility the layout gives it until showRealTipBack forces it
 * visible.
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

public class PictureSelectDialog extends Dialog {


    private View      layoutBack;
    private TextView  tvSDCard, tvCancel, tvCamera;
    private Context context;

    public PictureSelectDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_choose_list, null);
        setContentView(view);
        init(view);

    }

    /**
     * Only cancel is wired here; tvSDCard and tvCamera have no listener until setSDCardButton or
     * setCameraButton is called.
     */
    private void init(View view) {
        tvSDCard = view.findViewById(R.id.tvSDCard);
        tvCamera = view.findViewById(R.id.tvCamera);
        tvCancel = view.findViewById(R.id.tvCancel);
        layoutBack = view.findViewById(R.id.layoutBack);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //设置显示位置
            params.gravity = Gravity.BOTTOM;
            //设置透明度
            params.alpha = 1.0f;
            //设置宽度占满屏幕
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
        }
        setCancelButton();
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
     * The null check lets this be called even when the inflated layout has no layoutBack view; it
     * returns this for chaining.
     */
    public PictureSelectDialog showRealTipBack() {
        if (layoutBack != null) {
            layoutBack.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public PictureSelectDialog setSDCardButton(View.OnClickListener listener) {
        tvSDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is handed tvSDCard itself, which is the same view as v here. A null
                // listener still closes the dialog.
                if (listener != null)
                    listener.onClick(tvSDCard);
                dismiss();
            }
        });
        return this;
    }

    public PictureSelectDialog setCameraButton(View.OnClickListener listener) {
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(tvCamera);
                dismiss();
            }
        });
        return this;
    }

    public PictureSelectDialog setCancelButton() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }
}
