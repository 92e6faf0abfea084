/*
 * Shows a centered, full-width dialog whose layout is supplied by the caller. Every widget lookup
 * may come back null, and each setter checks for that, so layouts can leave out the title,
 * message, buttons or the skip-today toggle. Tapping the toggle flips its selected state. On
 * dismiss, a selected toggle makes the dialog call TaskWorkManager.chargeNoToday(). The sure and
 * cancel buttons run an optional caller listener before dismissing, and the setters return the
 * dialog for chaining.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.utils.TaskWorkManager;

public class FirstRechargeDialog extends Dialog {

    private Context context;
    private View tvSure,tvCancel;
    private TextView tvTitle,tvMsg,tvDoNotTipsToday;

    /**
     * layoutRes must be a layout that uses the ids looked up in init. Any id it lacks leaves the
     * matching field null.
     */
    public FirstRechargeDialog(Context context, int layoutRes) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context, layoutRes);
    }

    private void init(Context context, int layoutRes){
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        View view = View.inflate(context, layoutRes,null);
        setContentView(view);
        init(view);
    }
    private void init(View view){
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSure = view.findViewById(R.id.tvSure);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        tvDoNotTipsToday = view.findViewById(R.id.tvDoNotTipsToday);
        Window window = this.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }

        // With a null listener, cancel closes the dialog even if the caller never sets it. A later
        // setCancelButton call replaces this listener.
        setCancelButton(null);

        if(tvDoNotTipsToday!=null) {
            tvDoNotTipsToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle's selected state is the only record of the choice, and dismiss
                    // reads it.
                    tvDoNotTipsToday.setSelected(!tvDoNotTipsToday.isSelected());
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // This runs on every dismiss call, such as the sure and cancel buttons, before the check
        // that decides whether the window actually closes.
        if(tvDoNotTipsToday!=null && tvDoNotTipsToday.isSelected())TaskWorkManager.chargeNoToday();
        if(context instanceof Activity){
            if(!((Activity)context).isFinishing())
                super.dismiss();
        }
    }

    //标题
    public FirstRechargeDialog setTitle(String title){
        if(tvTitle!=null)tvTitle.setText(title);
        return FirstRechargeDialog.this;
    }

    //内容
    public FirstRechargeDialog setMsg(String msg){
        if(tvMsg!=null)
            tvMsg.setText(msg);
        return FirstRechargeDialog.this;
    }

    //确定
    public FirstRechargeDialog setSureButton(final View.OnClickListener listener){
        // For a layout without a sure view, this call does nothing.
        if(tvSure==null)return FirstRechargeDialog.this;
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it can still read dialog state.
                if(listener!=null)listener.onClick(v);
                dismiss();
            }
        });
        return FirstRechargeDialog.this;
    }

    //取消按钮
    public FirstRechargeDialog setCancelButton(final View.OnClickListener listener){
        if(tvCancel==null)return FirstRechargeDialog.this;
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onClick(v);
                dismiss();
            }
        });
        return FirstRechargeDialog.this;
    }
}
