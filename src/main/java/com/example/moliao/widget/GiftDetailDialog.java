/*
 * Shows a centered, full-width dialog with a circular image loaded from url, plus title and number
 * texts. Cancel always dismisses. setSureButton makes the sure view visible, and its click runs
 * the caller's listener and then dismisses. dismiss only closes the window when the activity is
 * non-null and not destroyed.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.Global;

public class GiftDetailDialog extends Dialog {
    public static final int TYPE_WX=0;
    public static final int TYPE_PYQ=1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_ZONE=3;
    private String url,title,number;
    private Activity activity;
    private int flag;
    private TextView tvName,tvNumber;
    private View tvSure,tvCancel;
    private ImageView imgPortrait;
    private int type=0;

    /**
     * The fields are assigned before init because init reads url, title and number to fill the
     * views.
     */
    public GiftDetailDialog(Activity activity, String url,String title,String number) {
        super(activity, R.style.Alert_Dialog_Style);
        this.activity = activity;
        flag=0;
        this.url=url;
        this.title=title;
        this.number=number;
        init(activity);
    }

    private void init(Context context){
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        View view = View.inflate(context, R.layout.layout_user_gifts_dialog,null);
        setContentView(view);
        init(view);
    }
    private void init(View view){
        imgPortrait=view.findViewById(R.id.imgPortrait);
        tvName = view.findViewById(R.id.tvName);
        tvNumber=view.findViewById(R.id.tvNumber);
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        Window window = this.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        // An empty or null url skips loading, leaving the image view as inflated.
        if(!TextUtils.isEmpty(url))
            Global.setGlideCirImg(activity,imgPortrait,url);
        tvName.setText(title);
        tvNumber.setText(number);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //确定
    public GiftDetailDialog setSureButton(final View.OnClickListener listener){
        // The sure view is shown only when a handler is attached here.
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onClick(v);
                dismiss();
            }
        });
        return GiftDetailDialog.this;
    }

    @Override
    public void dismiss() {
        // The instanceof check is false for a null activity, which leaves the dialog open. A
        // destroyed activity also skips super.dismiss.
        if(activity instanceof Activity){
            if(!activity.isDestroyed())
                super.dismiss();
        }
    }
}
