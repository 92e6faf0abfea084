/*
 * Shows one image, taken from the url extra, and returns its path to the caller when saved.
 * openActivity starts it for result with request code 1 and the caller's transition options. Glide
 * loads the image while the enter transition is postponed. The save button is wired only for an
 * existing local file, and pressing it returns RESULT_OK with the path as the intent data.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.R;

import java.io.File;

public class PublicEditImageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView imgPortrait;
    private String imgUrl;

    public static void openActivity(Activity activity, String url, Bundle bundle) {
        Intent intent = new Intent(activity, PublicEditImageActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, 1, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_edit_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The shared-element animation waits for the image. It is resumed in onResourceReady,
        // so it runs with the loaded drawable in place, or in onLoadFailed when the load fails.
        postponeEnterTransition();
        setTopBarColor(true, R.color.transparent_base);
        imgUrl = getIntent().getStringExtra("url");
        // An empty or missing url closes the screen at once, before any view is looked up.
        if (TextUtils.isEmpty(imgUrl)) {
            Global.showToast("图片路径不存在");
            finish();
            return;
        }
        Logutil.i("imgUrl:", imgUrl);
        imgPortrait = findViewById(R.id.nav_left_region1);
        if (imgUrl != null) {
            Glide.with(this).load(imgUrl).into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Skips setting the image when the activity is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    imgPortrait.setImageDrawable(resource);
                    startPostponedEnterTransition();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    startPostponedEnterTransition();
                }
            });
        }
        // Any path without http in it is treated as a local file. Remote URLs and missing files
        // leave the save button with no listener, so nothing can be saved.
        if (!imgUrl.contains("http")) {
            File file = new File(imgUrl);
            if (file.exists()) {
                findViewById(R.id.tvSave).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSave) {
            Intent intent = new Intent();
            // The raw path string is parsed as the Uri, so a plain file path comes back with no
            // scheme.
            intent.setData(Uri.parse(imgUrl));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onEventBus(String message) {

    }

}
