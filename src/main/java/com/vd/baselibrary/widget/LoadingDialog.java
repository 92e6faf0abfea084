/*
 * A modal loading dialog built in code: a vertical layout on a rounded, translucent dark card,
 * holding a spinner and a tip line. The tip shows only when non-empty, and setTips is the one
 * place that changes it. Touching outside never cancels; the back key cancels only when cancelable
 * is true.
 */
package com.vd.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.DensityUtils;

/**
 * Loading dialog of BaseUiClass: a spinner with an optional tip below it.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvTips;
    /**
     * Holds the last text passed to setTips, which isWithTitle and isNewTips compare against.
     */
    private String tips;

    public LoadingDialog(Activity activity, String tips, boolean cancelable) {
        super(activity, R.style.Alert_Dialog_Style);
        // All spacing comes from this value. At density 2 it is 32 px of padding, 16 px corners
        // and a 16 px gap above the tip.
        int pad = DensityUtils.dp2px(activity, 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable back = new GradientDrawable();
        // Black at alpha 0xCC, about 80% opaque.
        back.setColor(Color.parseColor("#CC000000"));
        back.setCornerRadius(pad / 2f);
        layout.setBackground(back);
        layout.addView(new ProgressBar(activity));
        tvTips = new TextView(activity);
        tvTips.setTextColor(Color.WHITE);
        tvTips.setPadding(0, pad / 2, 0, 0);
        layout.addView(tvTips);
        setContentView(layout);
        // Must come after tvTips exists, since setTips writes to it.
        setTips(tips);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 是否显示了提示文字
     */
    public boolean isWithTitle() {
        return !TextUtils.isEmpty(tips);
    }

    /**
     * 提示文字是否与当前不同
     */
    public boolean isNewTips(String tips) {
        // TextUtils.equals treats two nulls as equal but null and "" as different, so
        // isNewTips(null) with "" stored returns true.
        return !TextUtils.equals(this.tips, tips);
    }

    public void setTips(String tips) {
        this.tips = tips;
        tvTips.setText(tips);
        // GONE rather than INVISIBLE, so an empty tip takes no space and the card shrinks to the
        // spinner.
        tvTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }
}
