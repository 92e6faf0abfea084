/*
 * Shows a full-size auto-playing Banner carousel of three bundled mipmap images and reports taps
 * on an image to an optional callback. Every constructor runs init, which builds and starts the
 * banner at once. The click listener reads clickCallback only when a tap happens, so
 * setClickCallback can be called at any time after construction. A tap reports the image's index
 * in ids.
 */
package com.vd.game.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.vd.baselibrary.Global;
import com.vd.game.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GamesPop extends RelativeLayout {
    private Context context;
    private OnClickCallback clickCallback;
    private ViewPager2 viewPager2;
    /**
     * Holds the image resource ids in display order. The click handler also uses this list to turn
     * a tapped image back into a position, so a repeated id would always report its first index.
     */
    private List<Integer> ids = new ArrayList<>();
    private Banner myBanner;

    public GamesPop(Context context) {
        super(context);
        init(context);
    }

    public GamesPop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GamesPop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置点击事件接口
     *
     * @param clickCallback
     */
    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    private void init(Context context) {
        this.context = context;
        viewPager2 = new ViewPager2(context);
        viewPager2.setOffscreenPageLimit(1);
        //添加测试数据
        ids.add(R.mipmap.gm_icon_get_wawa1);
        ids.add(R.mipmap.gm_icon_community_parise1);
        ids.add(R.mipmap.gm_icon_diamond_big2);
        //添加数据用于显示indicator
        List<String> secureList = new ArrayList<>();
        // Adds one title entry per image so the titles list is the same length as the image list.
        for (int i = 0; i < ids.size(); i++) {
            secureList.add("");
        }

        // The banner is the only child added here, and it is sized to fill this layout.
        myBanner = new Banner(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        myBanner.setLayoutParams(lp);
        addView(myBanner);
        myBanner.setBannerStyle(5);
        // IndicatorGravity.CENTER_HORIZONTAL : 代表指示器居中显示
        myBanner.setImages(ids);
        myBanner.setBannerTitles(secureList);
        myBanner.setBannerAnimation(Transformer.Default);
        // 设置轮播间隔时间
        myBanner.setDelayTime(3000);
        myBanner.isAutoPlay(true);
        myBanner.setIndicatorGravity(6);

        myBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // path is one of the Integer ids given to setImages, and it is handed straight to
                // the shared Glide helper.
                Global.setGlideImg(context, imageView, path, R.drawable.glide_none);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (GamesPop.this.clickCallback != null) {
                            // path is a boxed Integer, so indexOf matches by value: a tap on
                            // gm_icon_diamond_big2 reports position 2, and a path not found in ids
                            // reports -1.
                            GamesPop.this.clickCallback.onclick(v, ids.indexOf(path));
                        }
                    }
                });
            }
        });

        // Called last so that playback begins only after images, titles, loader and timing have
        // all been set.
        myBanner.start();
    }

    /**
     * The position argument is an index into the ids list, not a page counter.
     */
    public interface OnClickCallback {
        void onclick(View v, int position);
    }
}
