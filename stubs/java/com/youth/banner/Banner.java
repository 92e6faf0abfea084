/*
 * Stand-in for the Banner library's carousel (com.youth.banner.Banner), which no registry serves.
 * A small working banner: start() builds one ImageView per image, filled through the given
 * ImageLoader, shows one at a time, and while attached to a window with auto-play on turns to
 * the next every delay time (ms). Style, titles and indicator gravity are kept but no indicator
 * is drawn.
 */
package com.youth.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private Transformer transformer = Transformer.Default;
    private int bannerStyle;
    private int indicatorGravity;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean started;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                show((current + 1) % getChildCount());
            }
            schedule();
        }
    };

    /**
     * The Banner library also offers constructors that take an AttributeSet, which layout
     * inflation needs; this class has only the Context one, so it can be built in code but not
     * declared in XML.
     */
    public Banner(Context context) {
        super(context);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        return this;
    }

    /**
     * The transition is stored but show() never reads it, so every page change is a plain
     * visibility swap. The library applies its Transformer to the page turn instead.
     */
    public Banner setBannerAnimation(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner start() {
        removeCallbacks(turn);
        removeAllViews();
        for (Object image : images) {
            ImageView imageView = new ImageView(getContext());
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), image, imageView);
            }
        }
        started = true;
        show(0);
        schedule();
        return this;
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void schedule() {
        removeCallbacks(turn);
        if (started && autoPlay && getChildCount() > 1 && isAttachedToWindow()) {
            postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
