/*
 * Pages through a list of image URLs in a ViewPager2, with one dot indicator per image and a
 * shared-element transition on entry and exit. openActivity either wraps a single URL in a
 * one-item list at position 0 or takes a list and a start index. initView checks the list, builds
 * the adapter and the dots, and jumps to the start page without animation. The page-change
 * callback keeps the selected dot in step with the visible page. Tapping an image finishes with
 * the reverse transition.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.R;
import com.vd.mediaz.widge.ImageViewPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看原图
 */
public class PublicPageImageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ArrayList<CharSequence> imgUrls;
    private LinearLayout pointLayout;
    private ViewPager2 viewPager2;
    private int position = 0;

    public static void openActivity(Activity activity, String urls, Bundle bundle) {
        ArrayList<CharSequence> stringArrayList = new ArrayList<>();
        stringArrayList.add(urls);
        openActivity(activity, stringArrayList, 0, bundle);
    }

    public static void openActivity(Activity activity, ArrayList<CharSequence> urls, int position, Bundle bundle) {
        Intent intent = new Intent(activity, PublicPageImageActivity.class);
        // The list goes in as a CharSequence list extra, matching getCharSequenceArrayListExtra in
        // initView.
        intent.putCharSequenceArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        activity.startActivity(intent, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_page_images;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imgUrls = getIntent().getCharSequenceArrayListExtra("urls");
        // The position must lie in 0..size-1, because imgUrls.get(position) below is called
        // without a bounds check.
        position = getIntent().getIntExtra("position", 0);
        setTopBarColor(true, R.color.transparent_base);

        if (imgUrls == null || imgUrls.isEmpty()) {
            Global.showToast("图片路径不存在");
            finish();
            return;
        }
        postponeEnterTransition();
        Logutil.i("imgUrl:" + imgUrls.size());

        viewPager2 = findViewById(R.id.viewPager2);
        pointLayout = findViewById(R.id.pointLayout);

        // The adapter is created only when the start entry is non-empty; otherwise the pager has
        // no pages but the dots are still built.
        if (imgUrls.get(position) != null && !TextUtils.isEmpty(imgUrls.get(position))) {
            refreshRecyclerView();
        }
        setPointNumber(imgUrls.size());
        chooseWhich(position);

        // Keeps two pages on each side alive, so neighbouring images stay loaded while swiping.
        viewPager2.setOffscreenPageLimit(2);
        viewPager2.registerOnPageChangeCallback(changeCallback);
        // With false the pager jumps straight to the page; opening at index 3 does not scroll past
        // pages 0 to 2.
        viewPager2.setCurrentItem(position, false);

        viewPager2.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPostponedEnterTransition();
            }
        }, 200);
    }

    /**
     * 查看图片ViewPager刷新
     */
    private BaseRecyclerAdapter1<CharSequence> adapterz;

    private void refreshRecyclerView() {
        if (adapterz == null) {
            adapterz = new BaseRecyclerAdapter1<CharSequence>(getActivity(), R.layout.md_item_imgs_show_view, imgUrls) {
                @Override
                protected void setView(View view, CharSequence item) {
                    ImageView imgCover = view.findViewById(R.id.imgCover);
                    // The name "imgPortrait" plus the index must match the caller's shared
                    // element. indexOf returns the first match, so in [a, b, a] the third page is
                    // also named "imgPortrait0".
                    imgCover.setTransitionName("imgPortrait" + PublicPageImageActivity.this.imgUrls.indexOf(item));
                    if (!TextUtils.isEmpty(item)) {
                        Global.setGlideImgNone(PublicPageImageActivity.this.getActivity(), imgCover, item.toString());
                    }
                    imgCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays the shared-element return animation before the activity
                            // closes.
                            ActivityCompat.finishAfterTransition(PublicPageImageActivity.this.getActivity());
                        }
                    });
                }
            };
            viewPager2.setAdapter(adapterz);
        } else
            adapterz.notifyDataSetChanged();
    }

    private final ViewPager2.OnPageChangeCallback changeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Ignores any page index past the URL list; chooseWhich also checks its range.
            if (position < imgUrls.size()) chooseWhich(position);
        }
    };

    /**
     * 点
     */
    private final List<View> points = new ArrayList<>();

    private void setPointNumber(int number) {
        // Clearing both the list and the layout first lets this run again without doubling the
        // dots.
        points.clear();
        pointLayout.removeAllViews();
        for (int i = 0; i < number; i++) {
            View view = new ImageViewPoint(getActivity());
            points.add(view);
        }
        for (int i = 0; i < points.size(); i++) {
            pointLayout.addView(points.get(i));
        }
    }

    /**
     * 改变状态
     */
    private void chooseWhich(int which) {
        // An index out of range leaves every dot as it was; otherwise exactly one dot is selected,
        // so which=1 of 3 gives false, true, false.
        if (which < points.size() && which >= 0) {
            for (int i = 0; i < points.size(); i++) {
                points.get(i).setSelected(which == i);
            }
        }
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
