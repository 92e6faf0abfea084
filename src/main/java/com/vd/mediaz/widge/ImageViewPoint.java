/*
 * Image view that, when built in code without layout params, sets itself up as an 8-by-8 dimension
 * square with a 6-dimension start margin for a LinearLayout parent, and always uses a fixed point
 * drawable as its background.
 */
package com.vd.mediaz.widge;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.R;

public class ImageViewPoint extends AppCompatImageView {
	public ImageViewPoint (Context context) {
		super(context);
		intiView();
	}
	
	/**
	 * Both sizes are read in pixels. The params are created only when none are set, so any params
	 * a caller assigns later replace these.
	 */
	private void intiView() {
		Logutil.i("ImageViewPoint.initView");
		int dp8 = getResources().getDimensionPixelSize(R.dimen.base_dp_8);
		int dp6 = getResources().getDimensionPixelSize(R.dimen.base_dp_6);
		
		if (getLayoutParams() == null){
			Logutil.i("ImageViewPoint.initView1");
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp8, dp8);
			layoutParams.setMarginStart(dp6);
			setLayoutParams(layoutParams);
		}
		setBackground(getResources().getDrawable(R.drawable.md_aml_selcte_point));
	}
}
