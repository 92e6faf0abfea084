package com.example.moliao.rongyun;

import com.vd.mediaz.filter.filters.MagicBeautyFilter;

/**
 * 通话视频美颜：通话的每一帧经 MagicBeautyFilter 画到滤镜自己的纹理上。
 * drawVideoBeautyFilter runs on the call's video thread, which holds the GL context.
 */
public class BeautyUtil {
    private static final int BEAUTY_LEVEL = 5;
    private static MagicBeautyFilter beautyFilter;
    private static int frameWidth, frameHeight;

    /**
     * Returns the texture holding the smoothed frame. The filter is built on the first frame and
     * follows the frame size.
     */
    public static synchronized int drawVideoBeautyFilter(int oesTextureId, float[] transformMatrix, int width, int height) {
        if (beautyFilter == null) {
            beautyFilter = new MagicBeautyFilter();
            beautyFilter.init();
            beautyFilter.setBeautyLevel(BEAUTY_LEVEL);
            frameWidth = 0;
            frameHeight = 0;
        }
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            beautyFilter.onInputSizeChanged(width, height);
        }
        return beautyFilter.drawToTexture(oesTextureId, transformMatrix);
    }

    /**
     * Drops the filter, so the next call's first frame builds a new one. Its GL objects belong to
     * the ended call's GL context and go with it; this thread holds no context to delete them.
     */
    public static synchronized void removeBeauty() {
        beautyFilter = null;
    }
}
