/*
 * Shows a centered, full-width popup with a name, a portrait and three action labels. The
 * constructor inflates the layout, caches the views and styles the window. Callers then fill it
 * through setTitle, setPortrait and the three button setters, each returning this, before calling
 * show. Every button handler runs the caller's listener first and then closes the dialog through
 * the guarded dismiss.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.Global;

public class GuardDialog2 extends Dialog {

    /**
     * Kept so dismiss can check whether the host Activity is finishing, and so the portrait loader
     * has a context.
     */
    private final Context context;

    private TextView tvGuardTA;
    private TextView tvUnGuard;
    private TextView tvUserDetail;
    private TextView tvName;
    private TextView tvMsg;
    private ImageView imgPortrait;

    public GuardDialog2(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init();
    }

    private void init() {
        //设置点击屏幕以外的地方消失对话框
        setCanceledOnTouchOutside(true);
        //设置按返回消失对话框
        setCancelable(true);

        // Inflated with no parent, so the root's own layout params play no part; the window
        // settings below decide size and position.
        View inflate = View.inflate(context, R.layout.layout_guard_dialog2, null);
        setContentView(inflate);

        init(inflate);
    }

    private void init(View v) {
        tvGuardTA = v.findViewById(R.id.tvGuardTA);
        tvUnGuard = v.findViewById(R.id.tvUnGuard);
        tvUserDetail = v.findViewById(R.id.tvUserDetail);
        tvName = v.findViewById(R.id.tvName);
        tvMsg = v.findViewById(R.id.tvMsg);
        imgPortrait = v.findViewById(R.id.imgPortrait);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            params.gravity = Gravity.CENTER;
            params.alpha = 1;// 透明程度
            // MATCH_PARENT makes the dialog window span the full screen width.
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);// 添加动画
        }
    }

    @Override
    public void dismiss() {
        // Closes only when the context is an Activity that is not finishing. For any other
        // context, or a finishing Activity, this call does nothing, and that also holds for every
        // button handler below.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * A String overload, separate from Dialog.setTitle(CharSequence). It writes into the name
     * label, not the window title.
     */
    public GuardDialog2 setTitle(String title) {
        tvName.setText(title);
        return this;
    }

    public GuardDialog2 setPortrait(String url) {
        // A null or empty url leaves whatever the layout already shows in the portrait view.
        if (!TextUtils.isEmpty(url))
            Global.setGlideCirImg(context, imgPortrait, url);
        return this;
    }

    /**
     * A null listener is allowed; the click then only dismisses.
     */
    public GuardDialog2 setUnGuardButton(View.OnClickListener listener) {
        tvUnGuard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                // Runs after the listener, so the listener still sees the dialog showing.
                dismiss();
            }
        });
        return this;
    }

    public GuardDialog2 setUserDetailButton(View.OnClickListener listener) {
        tvUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public GuardDialog2 setGuardButton(View.OnClickListener listener) {
        tvGuardTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }
}
