/*
 * Bottom-anchored list dialog whose rows the caller builds at run time. addButton appends a
 * full-width text row that can be tapped, and addLine appends a thin divider; both go into
 * layoutGroup in call order. Each row runs its listener and then closes the dialog, while the
 * fixed cancel view only closes it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.moliao.R;

public class PublicSelectDialog extends Dialog {
    private TextView    tvCancel;
    private LinearLayout layoutGroup;
    private Context context;

    public PublicSelectDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_public_choose_list, null);
        setContentView(view);
        init(view);

    }

    /**
     * layoutGroup is the container every added row and divider goes into; it must be found here
     * before any addButton call.
     */
    private void init(View view) {
        tvCancel = view.findViewById(R.id.tvCancel);
        layoutGroup = view.findViewById(R.id.layoutGroup);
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
     * Closes only for an Activity context that is not finishing; for any other context the call
     * does nothing.
     */
    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
            super.dismiss();
        }
    }

    /**
     * Row height comes from the dp_50 dimension resource, converted to pixels and truncated to
     * int, and the text is centred at 16sp. E.g. addButton(a, l1).addLine().addButton(b, l2)
     * yields row, divider, row.
     */
    public PublicSelectDialog addButton(String s, final View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_50)));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(context.getResources().getColor(R.color.gray_30_base));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still leaves the row closing the dialog.
                if (listener != null)
                    listener.onClick(v);
                dismiss();
            }
        });
        layoutGroup.addView(tv);
        return this;
    }

    /**
     * Divider height comes from the dp_0_5 dimension and is truncated to whole pixels by the int
     * cast; e.g. 1.5 px becomes 1.
     */
    public PublicSelectDialog addLine() {

        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_0_5)));
        view.setBackgroundResource(R.color.gray_cc_base);
        layoutGroup.addView(view);
        return this;
    }

    /**
     * Called from init; a later call just sets the same close-only listener again.
     */
    public PublicSelectDialog setCancelButton() {

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }
}
