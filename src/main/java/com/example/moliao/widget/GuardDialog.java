/*
 * Shows a centred, full-width dialog built from layout_guard_dialog, which can be cancelled by
 * touching outside it or by the back key. It is filled through chained setters that each return
 * the dialog: callers set the name, message, portrait and guard images and the action button
 * before showing it. The cancel button and the action button both end in dismiss.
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

public class GuardDialog extends Dialog{
    private Context context;
    private TextView tvName,tvGuardTA,tvMsg,tvCancel;
    private ImageView imgPortrait,imgGuard;

    public GuardDialog(Context context){
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init();
    }

    /**
     * The view is inflated with no parent and set as the content before init(view) binds its
     * children and the window attributes.
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_guard_dialog, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        tvGuardTA = view.findViewById(R.id.tvGuardTA);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvName = view.findViewById(R.id.tvName);
        tvMsg = view.findViewById(R.id.tvMsg);
        imgPortrait = view.findViewById(R.id.imgPortrait);
        imgGuard = view.findViewById(R.id.imgGuard);
        // getWindow can return null, so the attributes are applied only when a window exists:
        // centred, full width, fully opaque, with a scale animation style.
        Window window = this.getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.alpha = 1.0f;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // super.dismiss runs only when the context is an Activity that is not finishing; otherwise
        // the call leaves the dialog as it is.
        if(context instanceof Activity && !((Activity) context).isFinishing()){
            super.dismiss();
        }
    }

    public GuardDialog setTitle(String title){
        tvName.setText(title);
        return this;
    }

    public GuardDialog setMsg(String msg){
        tvMsg.setText(msg);
        return this;
    }

    /**
     * An empty URL leaves whatever image is already in the view.
     */
    public GuardDialog setPortrait(String portrait){
        if(!TextUtils.isEmpty(portrait)){
            Global.setGlideCirImg(context,imgPortrait,portrait);
        }
        return this;
    }

    public GuardDialog setGuard(String guard){
        // The guard image is made visible only when a URL is given; nothing here hides it again.
        if(!TextUtils.isEmpty(guard)){
            imgGuard.setVisibility(View.VISIBLE);
            Global.setGlideCirImg(context,imgGuard,guard);
        }
        return this;
    }

    /**
     * Empty text keeps the layout's label. The caller's listener runs before dismiss, a null
     * listener just dismisses, and each call replaces the previous click handler.
     */
    public GuardDialog setGuardButton(String text, View.OnClickListener listener){
        if(!TextUtils.isEmpty(text)){
            tvGuardTA.setText(text);
        }
        tvGuardTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

}
