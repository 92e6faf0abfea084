package com.vd.mediaz.Cameraz;

import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.vd.mediaz.filter.OpenGlUtils;
import com.vd.mediaz.filter.filters.MagicBeautyFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * CameraView's drawer: the camera writes into an OES texture through getTexture(), and each frame
 * is drawn to the screen through the beauty filter. All methods but the constructor, getTexture
 * and switchCamera run on the GL thread.
 */
public class CameraDrawer0 {
    /** Texture matrices (column-major) that turn the landscape sensor image upright, as
     * DirectDrawer maps it: (s, t) to (1 - t, 1 - s) for the back camera, and mirrored for the
     * front one: (s, t) to (1 - t, s). */
    private static final float[] BACK_MATRIX = {0, -1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1};
    private static final float[] FRONT_MATRIX = {0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1};
    private static final int BEAUTY_LEVEL = 5;

    private final MagicBeautyFilter beautyFilter;
    private final float[] surfaceMatrix = new float[16];
    private final float[] drawMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private int oesTexture = OpenGlUtils.NO_TEXTURE;
    private volatile int cameraId = 0;

    public CameraDrawer0(Resources resources) {
        // Reads the beauty shader from R.raw.beauty; its program is built in onSurfaceCreated.
        beautyFilter = new MagicBeautyFilter();
    }

    /** The camera's preview target; null until the surface is created. */
    public SurfaceTexture getTexture() {
        return surfaceTexture;
    }

    /** Id 1 is the front camera, drawn mirrored. */
    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        oesTexture = OpenGlUtils.getExternalOESTextureID();
        if (surfaceTexture != null) surfaceTexture.release();
        surfaceTexture = new SurfaceTexture(oesTexture);
        beautyFilter.init();
        beautyFilter.setBeautyLevel(BEAUTY_LEVEL);
    }

    /**
     * width and height in portrait order as CameraController gives them; the texture holds the
     * sensor's landscape image, so the filter's texel size takes them swapped.
     */
    public void setPreviewSize(int width, int height) {
        if (width > 0 && height > 0) {
            beautyFilter.onInputSizeChanged(height, width);
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null) return;
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(surfaceMatrix);
        Matrix.multiplyMM(drawMatrix, 0, surfaceMatrix, 0, cameraId == 1 ? FRONT_MATRIX : BACK_MATRIX, 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        beautyFilter.draw(oesTexture, drawMatrix);
    }

    /**
     * Recording is not built: no video encoder is attached to this drawer, and the demo screen
     * that uses it only shows toasts. startRecord, onResume and onPause leave the preview as is.
     */
    public void startRecord() {
    }

    public void onResume(boolean auto) {
    }

    public void onPause(boolean auto) {
    }
}
