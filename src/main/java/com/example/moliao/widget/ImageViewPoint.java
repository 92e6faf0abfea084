/*
 * Small indicator dot whose look comes from a selector drawable, sized and given a start margin in
 * code when it is created programmatically.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.moliao.R;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class ImageViewPoint extends AppCompatImageView {
    public ImageViewPoint(Context context) {
        super(context);
        intiView();
    }

    private void intiView() {

        Logutil.i("ImageViewPoint.initView");

        int size = getResources().getDimensionPixelSize(R.dimen.dp_8);
        int leftDis = getResources().getDimensionPixelSize(R.dimen.dp_6);
        // A freshly constructed view has no layout params yet, so this branch gives it a square
        // LinearLayout size from dp_8 and a start margin from dp_6. Params set later by a parent
        // replace these.
        if (getLayoutParams() == null) {
            Logutil.i("ImageViewPoint.initView1");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginStart(leftDis);
            setLayoutParams(params);
        }
        setBackground(getResources().getDrawable(R.drawable.aml_selcte_point));
    }
}
