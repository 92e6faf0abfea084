/*
 * Hosts a Camera API preview inside a RelativeLayout, stacked with a FocusView that draws
 * tap-to-focus rings. The preview surface's lifecycle drives the camera: surfaceCreated opens the
 * camera held in curCameraId, surfaceChanged restarts the preview, and surfaceDestroyed releases
 * it. openCamera picks preview, picture and video sizes and resizes the layout to match. takePhoto
 * saves a rotated JPEG bitmap. takeVideo hands the unlocked camera to a MediaRecorder until
 * stopTakeVideo locks it back and reports the result through the stored callback.
 */
package com.vd.mediaz.Cameraz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.util.MediaPermission;
import com.vd.mediaz.util.MediaUtil;

import java.util.List;

/**
 * The Camera object is shared by the surface callbacks, touch focus, torch, photo and video code;
 * each of them checks it for null first, since it is null before a surface exists and after it is
 * destroyed.
 */
public class Cameraz extends RelativeLayout implements SurfaceHolder.Callback {
    private Context context;
    private SurfaceView surfaceView;
    private SurfaceHolder mHolder;
    private Camera.Size preSize;//预览界面大小
    private Camera.Size picSize;//拍摄图片大小
    private Camera.Size videoSize;//拍摄视频大小
    /**
     * 0 and 1 are the only ids changeCamera switches between; 1 is also mirrored in photos, so it
     * is treated as the front camera.
     */
    private int curCameraId = 0;//当前摄像头
    private MediaRecorder mediaRecorder;
    private String videoPath;
    /**
     * isTake is true only while a recording started by takeVideo has not yet been stopped;
     * isSuccess carries that recording's result to stopTakeVideo.
     */
    private boolean isTake = false;
    private boolean isSuccess = false;
    private FocusView focusView;

    /**
     * 聚焦时触发回调
     */
    private final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Logutil.i("onAutoFocus." + success);
            // Cancelling ends this focus pass, so a later tap can start a new autoFocus.
            camera.cancelAutoFocus();
            focusView.setFocusStatus(success ? 2 : 3);
            invalidate();
        }
    };

    /**
     * Every constructor ends in createCamera; the camera itself opens only later, once the surface
     * exists.
     */
    public Cameraz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        createCamera();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Cameraz(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createCamera();
    }

    private Camera camera;

    public Cameraz(Context context) {
        super(context);
        this.context = context;
        createCamera();
    }

    private void createCamera() {
        // ViewGroups skip their own drawing by default; this turns it back on for the invalidate()
        // call in the focus callback.
        setWillNotDraw(false);
        surfaceView = new SurfaceView(context);
        // Added first, so the focus overlay, added next, is drawn above the preview.
        addView(surfaceView);
        focusView = new FocusView(context);
        addView(focusView);
        initHolder(surfaceView.getHolder());
    }

    /**
     * Registering this view as the holder's callback is what makes the surface lifecycle methods
     * below open and release the camera.
     */
    private void initHolder(SurfaceHolder h) {
        mHolder = h;
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logutil.i("SurfaceView.surfaceCreated");
        // The camera needs a live surface for setPreviewDisplay, so it is opened here rather than
        // in the constructor.
        mHolder = holder;
        openCamera(curCameraId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logutil.i("SurfaceView.surfaceChanged.w:" + w, "h:" + h);
        initHolder(holder);
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        if (mHolder.getSurface() == null || camera == null) {
            // preview surface or camera does not exist
            return;
        }
        // stop preview before making changes
        try {
            // The preview must be stopped before the display is reattached; stopping one that
            // never started throws, and that is ignored.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Reapplies the chosen sizes and formats once the preview is running again.
            setCamera();
        } catch (Exception e) {
            Logutil.e("Error starting camera startPreview: ", e);
        }
    }

    /**
     * Needs preSize and picSize from openCamera; while they are still null the
     * NullPointerException is caught and logged, and the current parameters stay in effect.
     */
    private void setCamera() {
        try {
            Camera.Parameters parameters = camera.getParameters();           //获得相机参数
            parameters.setPreviewSize(preSize.width, preSize.height);       // 指定预览图片大小
            parameters.setPictureSize(picSize.width, picSize.height);       //照片尺寸
            parameters.setPreviewFormat(ImageFormat.NV21);                                //预览格式
            parameters.setPictureFormat(PixelFormat.JPEG);                                //照片格式
            parameters.setExposureCompensation(0);   //曝光调节
            camera.setParameters(parameters);       //设置相机参数
        } catch (Exception e) {
            Logutil.e("setParameters.err: ", e);
        }
    }

    /**
     * Stops and releases the camera so other apps can open it; surfaceCreated reopens the same
     * camera id when the surface returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logutil.i("SurfaceView.surfaceDestroyed");
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Among sizes no wider than w + 50, returns the first whose height equals h exactly, or else
     * the one with the smallest height difference. Example with w = 1920, h = 1080 and the list
     * 1280x720, 1920x1080, 2560x1440: 1280x720 is kept with a difference of 360, 1920x1080 matches
     * exactly and is returned, and 2560x1440 is never reached. It would also be skipped, being
     * wider than 1970.
     */
    private Camera.Size getSuitableSize(List<Camera.Size> suitableList, int w, int h) {
        int pos = 0;
        int dif = Integer.MAX_VALUE;
        for (int i = 0; i < suitableList.size(); i++) {
            Camera.Size size = suitableList.get(i);
            Logutil.i("SupportedPreviewSize, width: " + size.width + ", height: " + size.height);
            if (size.width <= w + 50) {
                int curDif = Math.abs(h - size.height);
                if (curDif == 0) {
                    return size;
                }
                if (dif > curDif) {
                    dif = curDif;
                    pos = i;
                }
            }
        }
        // When no size passes the width limit, pos stays 0 and the first entry is returned; an
        // empty list throws here.
        return suitableList.get(pos);
    }

    private float startX, startY;

    /**
     * Press and release within 16 px on each axis count as a tap: the ring is drawn at the tap
     * point and autofocus starts. Other gestures go to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - startX) < 16 && Math.abs(event.getY() - startY) < 16) {
                    if (camera != null) {
                        Logutil.i("onAutoFocus.start");
                        // Size is only used as an (x, y) pair here: width holds x and height holds
                        // y.
                        focusView.setFocusStatus(1, new Size((int)event.getX(), (int)event.getY()));
                        camera.autoFocus(focusCallback);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * focusStatus: 0 draws nothing, 1 a yellow ring while focusing, 2 green on success, 3 red on
     * failure.
     */
    private static class FocusView extends View {
        private int focusStatus = 0;
        private Size focusSize = new Size(0, 0);
        private Canvas canvas;
        private Paint paint;

        public FocusView(Context context) {
            super(context);
            if(paint == null){
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
            }
        }

        private void setFocusStatus(int status) {
            focusStatus = status;
            invalidate();
        }

        private void setFocusStatus(int status, Size pos) {
            focusStatus = status;
            focusSize = pos;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas c) {
            super.onDraw(c);
            // The canvas is only valid during this draw pass; drawFocus uses it synchronously.
            canvas = c;
            Logutil.i("onDraw");
            if (focusStatus == 1) {
                drawFocus(Color.YELLOW);
            } else if (focusStatus == 2) {
                drawFocus(Color.GREEN);
            } else if (focusStatus == 3) {
                drawFocus(Color.RED);
            }
        }

        /**
         * Draws a 60 px ring with a 5 px dot at the focus point.
         */
        private void drawFocus(int color) {
            paint.setColor(color);
            canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 60, paint);
            canvas.drawCircle(focusSize.getWidth(), focusSize.getHeight(), 5, paint);
            // A success or failure ring is drawn once: the status resets to 0, and the redraw 200
            // ms later draws nothing, clearing the ring.
            if(focusStatus == 2 || focusStatus == 3){
                focusStatus = 0;
                postInvalidateDelayed(200);
            }
        }
    }

    /**
     * 更换摄像头
     */
    public void changeCamera() {
        // Toggles between ids 0 and 1. If id 1 cannot be opened, openCamera falls back to the
        // default camera and resets the id to 0.
        curCameraId = curCameraId == 0 ? 1 : 0;
        openCamera(curCameraId);
    }

    /**
     * 打开摄像头
     */
    public void openCamera(int id) {
        // Without the camera permission this returns silently and camera stays as it was.
        if(!Permission_Z.checkPermissionOne(context, Manifest.permission.CAMERA)) return;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // On failure the default camera is tried instead; if that fails too, camera remains null
        // and every feature that checks it does nothing.
        try {
            camera = Camera.open(id);
        } catch (Exception ignored) {
            try {
                camera = Camera.open();
                curCameraId = 0;
            } catch (Exception ignored2) {
                return;
            }
        }
        try {
            Camera.Parameters dembugParameters = camera.getParameters();
            int w = getWidth();
            int h = getHeight();
            Logutil.i("base.size.width:" + w, "height:" + h);
            // Height and width are passed swapped because the preview is rotated 90 degrees below:
            // a size's width runs along the view's height.
            preSize = getSuitableSize(dembugParameters.getSupportedPreviewSizes(), h, w);
            Logutil.i("best.preSize.width:" + preSize.width, "height:" + preSize.height);
            picSize = getSuitableSize(dembugParameters.getSupportedPictureSizes(), h, w);
            Logutil.i("best.preSize.width:" + preSize.width, "height:" + preSize.height);
            // A camera without separate video sizes returns null; its preview sizes serve then.
            videoSize = getSuitableSize(dembugParameters.getSupportedVideoSizes() != null ? dembugParameters.getSupportedVideoSizes() : dembugParameters.getSupportedPreviewSizes(), h, w);
            Logutil.i("best.picSize.width:" + videoSize.width, "height:" + videoSize.height);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)getLayoutParams();
            // Sets the layout height so the rotated preview keeps its aspect ratio. For example,
            // with preSize 1920x1080 and a view width of 1080, the height is 1920 * 1080 / 1080 =
            // 1920. A parent that is not a RelativeLayout makes the cast throw, which the catch
            // below reports.
            p.height = preSize.width * w / preSize.height;
            setLayoutParams(p);
            setCamera();

        } catch (Exception e) {
            Global.showToast("设置相机失败！");
            Logutil.e("设置相机失败", e);
        }

        // Runs even when size selection failed, so a preview is still attempted with the camera's
        // current parameters.
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(mHolder);
            camera.startPreview();
        } catch (Exception e) {
            Global.showToast("打开相机失败！");
        }
    }

    /**
     * Reports whether the flash mode is anything other than off. This applies only to camera 0;
     * null flash mode means no flash support.
     */
    public boolean getLight() {
        if (camera == null || curCameraId != 0) return false;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            return parameters.getFlashMode() != null && !parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF);
        }
        return false;
    }

    public boolean checkLight() {
        if (camera == null || curCameraId != 0) return false;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            // Toggles the torch: off becomes torch, and any other mode becomes off. The return
            // value is the new state, true meaning lit.
            return parameters.getFlashMode() != null && setLight(parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF));
        }
        return false;
    }

    /**
     * Does nothing and returns false on any camera but 0; otherwise it returns the requested state
     * b.
     */
    private boolean setLight(boolean b) {
        if (curCameraId != 0) return false;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            parameters.setFlashMode(b ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            return b;
        }
        return false;
    }

    /**
     * 拍照
     */
    public void takePhoto(final OnCallback onCallback) {
        if (!MediaPermission.getTakePhoto((Activity)context)) {
            Global.showToastPermission();
            return;
        }
        if (camera == null) return;
        // Only the JPEG callback is given, so the shutter and raw stages are skipped.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    // The preview stops after a picture is taken, so it is restarted first; face
                    // detection is started again when the device supports it.
                    camera.startPreview();
                    if (camera.getParameters().getMaxNumDetectedFaces() > 0) camera.startFaceDetection();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // 图像旋转和前置mirror
                    Matrix matrix = new Matrix();
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(curCameraId, info);
                    // Rotates by the sensor orientation around the image centre so the saved photo
                    // is upright. The front camera, id 1, is also flipped horizontally to match
                    // its mirrored preview.
                    matrix.setRotate(info.orientation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    if (curCameraId == 1) matrix.postScale(-1f, 1f);
                    Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    String path = MediaUtil.saveBitmap(rotaBitmap);
                    // Both bitmaps are recycled only after saveBitmap has returned the path.
                    bitmap.recycle();
                    rotaBitmap.recycle();
                    if (onCallback != null) {
                        onCallback.success(path);
                    }
                } catch (Exception e) {
                    if (onCallback != null) {
                        onCallback.fail("拍照失败！");
                    }
                }
            }
        });
    }

    /**
     * 拍录视频
     */
    public void takeVideo(OnCallback onCallback) {
        if (!MediaPermission.getTakeVideo((Activity)context)) {
            Global.showToastPermission();
            return;
        }
        if (camera == null) return;

        // Stored so stopTakeVideo, called later by the caller or on a start failure, reports to
        // the same callback.
        onVideoCallback = onCallback;
        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks it
        // again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setPreviewDisplay(mHolder.getSurface());
        // MediaRecorder requires this order: sources, then the profile, then size and bitrate
        // overrides, then the output file, prepare and start.
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        mediaRecorder.setProfile(mProfile);
        mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
        // Bitrate is one bit per second for each pixel: 1920x1080 gives 2,073,600 bps.
        mediaRecorder.setVideoEncodingBitRate(videoSize.width * videoSize.height);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(curCameraId, info);
        mediaRecorder.setOrientationHint(info.orientation);
        videoPath = MediaUtil.getVideoNewPath();
        mediaRecorder.setOutputFile(videoPath);
        try {
            // Both flags are set before prepare so that, if prepare or start throws, stopTakeVideo
            // still runs and reports failure.
            isTake = true;
            isSuccess = true;
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Throwable e) {
            Logutil.e("recorder.err", e);
            isSuccess = false;
            stopTakeVideo();
        }
    }

    /**
     * Acts only while a recording is active; clearing isTake first makes repeated calls do
     * nothing. The callback receives the file path on success.
     */
    public void stopTakeVideo() {
        if (isTake) {
            isTake = false;
            if (mediaRecorder != null) {
                try {
                    // stop() exceptions mark the recording as failed; the result is reported from
                    // isSuccess.
                    mediaRecorder.stop();
                } catch (Exception ignored) {
                    isSuccess = false;
                }
            }
            releaseRecorder();
            if (onVideoCallback != null) {
                Logutil.i("stop.isSuccess:" + isSuccess);
                if (isSuccess) {
                    onVideoCallback.success(videoPath);
                } else {
                    onVideoCallback.fail("拍摄失败!");
                }
            }
        }
    }

    /**
     * 释放录制器
     */
    private void releaseRecorder() {
        // Locking the camera back before release returns it to this process for preview and
        // photos; any error here is swallowed.
        if (mediaRecorder != null) {
            try {
                if (camera != null) camera.lock();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Throwable ignored) {}
        }
    }

    private OnCallback onVideoCallback;


}
