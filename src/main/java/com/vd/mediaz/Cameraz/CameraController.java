/*
 * Wraps the legacy android.hardware.Camera API: it opens a camera, picks preview and picture sizes
 * close to the view's dimensions, and sends preview frames to a SurfaceTexture. It also toggles
 * the torch on camera id 0 and turns short taps into auto-focus requests that a FocusView shows.
 * open must run before setPreviewTexture and preview take effect, because each of them does
 * nothing while no camera is held. getFocusView must be called before taps can focus. close
 * releases the camera so that open can be called again.
 */
package com.vd.mediaz.Cameraz;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.IOException;
import java.util.List;

public class CameraController {

    private Camera.Size preSize;
    private Camera.Size picSize;
    private Camera.Size videoSize;
    /**
     * These are set only by open, and only when a camera was obtained; until then both are null.
     */
    private Point mPreSize;
    private Point mPicSize;

    private Camera camera;
    /**
     * Holds the id that was actually opened, which falls back to 0 when opening the requested id
     * throws. Flash control works only while this is 0.
     */
    private int curCameraId = 0;
    /**
     * Records the touch-down position, which touch-up compares against to tell a tap from a drag.
     */
    private float startX, startY;
    private FocusView focusView;

    public CameraController() {
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 开启相机
     *
     * @param cameraId
     */
    public void open(int cameraId, int w, int h) {
        try {

            // If the requested id fails to open, the no-argument open is tried instead, and the
            // stored id is reset to 0 to match.
            camera = Camera.open(cameraId);
            curCameraId = cameraId;

        } catch (Exception e) {
            camera = Camera.open();
            curCameraId = 0;
        }

        if (camera != null) {

            // 取得相机拍照参数的封装类
            Camera.Parameters parameters = camera.getParameters();

            // The arguments go in as (h, w), so getSuitableSize sees the view height as
            // screenWidth and the view width as padding.
            preSize = getSuitableSize(parameters.getSupportedPreviewSizes(), h, w);

            Logutil.i("best.preSize.width:" + preSize.width, "height:" + preSize.height);

            picSize = getSuitableSize(parameters.getSupportedPictureSizes(), h, w);
            Logutil.i("best.preSize.width:" + preSize.width, "height:" + preSize.height);


            // A camera without separate video sizes returns null; its preview sizes serve then.
            videoSize = getSuitableSize(parameters.getSupportedVideoSizes() != null ? parameters.getSupportedVideoSizes() : parameters.getSupportedPreviewSizes(), h, w);


            parameters.setPictureSize(picSize.width, picSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
            // The parameters are applied before being read back, so tmp and tmp1 reflect the sizes
            // the camera actually kept.
            camera.setParameters(parameters);

            Camera.Size tmp = parameters.getPreviewSize();
            Camera.Size tmp1 = parameters.getPictureSize();

            // Width and height are swapped, so x holds the reported height; a 1920x1080 preview is
            // stored as (1080, 1920).
            mPicSize = new Point(tmp1.height, tmp1.width);
            mPreSize = new Point(tmp.height, tmp.width);
        }
    }

    /***
     * 设置绑定的纹理
     * @param surfaceTexture
     */
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // 设置用于显示拍照摄像的SurfaceTexture对象
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                Logutil.i("setPreviewTexture");
            } catch (IOException e) {
                Logutil.e("setPreviewTexture", e);
            }
        }
    }

    public void preview() {
        if (camera != null) {
            // 开始摄像
            camera.startPreview();
        }
    }

    public Point getPreviewSize() {
        return mPreSize;
    }

    public Point getPictureSize() {
        return mPicSize;
    }

    /**
     * Stops the preview before releasing the camera. Clearing the field turns the camera-dependent
     * calls into no-ops until open runs again.
     */
    public boolean close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        return false;
    }


    public int getCurCameraId() {
        return curCameraId;
    }

    public boolean getLight() {

        if (camera != null && curCameraId == 0) {
            Camera.Parameters parameter = camera.getParameters();
            if (parameter != null) {
                String mode = parameter.getFlashMode();
                return mode != null && !mode.equals(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        return false;
    }

    public boolean checkLight() {
        if (camera != null && curCameraId == 0) {
            Camera.Parameters parameter = camera.getParameters();
            if (parameter != null) {
                String mode = parameter.getFlashMode();
                // This toggles the flash: when the mode is off, setLight(true) switches to torch
                // and returns true. Any other mode is switched off and false is returned, so the
                // result is the new on state.
                return mode != null && setLight(mode.equals(Camera.Parameters.FLASH_MODE_OFF));
            }
        }
        return false;
    }

    /**
     * Callers check for a non-null camera before calling this; it returns the requested state only
     * when the parameters were applied.
     */
    private boolean setLight(boolean isopen) {
        if (curCameraId == 0) {
            Camera.Parameters parameter = camera.getParameters();
            if (parameter != null) {
                parameter.setFlashMode(isopen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameter);
                return isopen;
            }
        }
        return false;
    }

    public View getFocusView(Context context) {
        this.focusView = new FocusView(context);
        return focusView;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // Consuming the down event is what lets this view receive the matching up event.
                return true;

            // A release within 16 px of the press on both axes counts as a tap. A longer drag
            // returns false and starts no focus.
            case MotionEvent.ACTION_UP:
                // 手指抬起
                if (Math.abs(event.getX() - startX) < 16 &&
                        Math.abs(event.getY() - startY) < 16) {
                    if (camera != null && focusView != null) {
                        Logutil.i("onAutoFocus.start");
                        // Status 1 shows the marker at the tap point; the callback later replaces
                        // it with 2 on success or 3 on failure.
                        focusView.setFocusStatus(1, new Size((int) event.getX(), (int) event.getY()));
                        camera.autoFocus(focusCallback);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The camera argument here shadows the field. Focus is cancelled once the result
            // arrives, and then the marker shows the outcome.
            Logutil.i("onAutoFocus." + success);
            // success表示对焦成功
            camera.cancelAutoFocus();
            focusView.setFocusStatus(success ? 2 : 3);
        }
    };

    /**
     * Skips sizes whose width exceeds screenWidth + 50 and keeps the size whose height is nearest
     * to padding, returning at once on an exact match. With screenWidth 1920 and padding 1080,
     * 1920x1080 passes (1920 ≤ 1970) with diff 0 and is returned. 2560x1440 would be skipped.
     */
    private Camera.Size getSuitableSize(List<Camera.Size> sizes, int screenWidth, int padding) {
        int diffMin = Integer.MAX_VALUE;
        int pos = 0;
        for (int i = 0; i < sizes.size(); ++i) {
            Camera.Size size = sizes.get(i);
            Logutil.i("SupportedPreviewSize, width: " + size.width + ", height: " + size.height);
            if (size.width > screenWidth + 50) {
                continue;
            }
            int diff = Math.abs(padding - size.height);

            if (diff == 0) {
                return size;
            }
            if (diffMin > diff) {
                pos = i;
                diffMin = diff;
            }
        }
        // When every size is skipped, pos is still 0, so the first supported size is returned.
        return sizes.get(pos);
    }
}
