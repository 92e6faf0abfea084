/*
 * Shows one image full screen from the "url" extra, with a shared-element enter transition.
 * openActivity passes the caller's options bundle to startActivity. initView closes the screen on
 * an empty URL; otherwise it postpones the transition, starts the Glide load and resumes the
 * transition after a fixed delay.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.R;

/**
 * 查看原图
 */
public class PublicImageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private String imgUrl;
    private ImageView imgPortrait;

    public static void openActivity(Activity activity, String url, Bundle bundle) {
        Intent intent = new Intent(activity, PublicImageActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imgUrl = getIntent().getStringExtra("url");

        if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {
            Global.showToast("图片路径不存在");
            finish();
            return;
        }
        setTopBarColor(true, R.color.transparent_base);
        // The transition waits until the image view has had time to receive the loaded picture.
        postponeEnterTransition();
        Logutil.i("imgUrl:", imgUrl);

        imgPortrait = findViewById(R.id.nav_left_region);
        Global.setGlideImgNone(this, imgPortrait, imgUrl);
        // After 200 ms the transition resumes whether or not the image has loaded; without this
        // call the postponed transition would never start.
        imgPortrait.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPostponedEnterTransition();
            }
        }, 200);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onEventBus(String message) {

    }
}
