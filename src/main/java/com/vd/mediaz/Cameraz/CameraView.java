/*
 * A full-size RelativeLayout that holds a GLSurfaceView and the controller's focus overlay, and
 * acts as the GL renderer itself. When the GL surface is first created it opens the camera, points
 * the preview at the drawer's SurfaceTexture and requests a render for each new frame. isSetParm,
 * set once a non-zero preview size is known, gates drawing and reopening on resume. Recording and
 * pause/resume calls are queued onto the GL thread, so the drawer runs them there.
 */
package com.vd.mediaz.Cameraz;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vd.baselibrary.utils.z_utils.Logutil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraView extends RelativeLayout implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    private Context mContext;
    private GLSurfaceView glSurfaceView;
    private CameraDrawer0 mCameraDrawer0;
    private CameraController mCamera;

    private int previewWidth = 0, previewHeight = 0, cameraId = 0;

    /**
     * Becomes true only after a first open that yielded a positive preview size. Until then frames
     * are not drawn and onResume does not reopen.
     */
    private boolean isSetParm = false;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CameraView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {

        mCameraDrawer0 = new CameraDrawer0(getResources());
        mCamera = new CameraController();

        glSurfaceView = new GLSurfaceView(mContext);
        //设置Opengles版本
        glSurfaceView.setEGLContextClientVersion(2);
        //设置渲染器
        glSurfaceView.setRenderer(this);
        //渲染模式--手动
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        //onPause()加上这个属性后当前渲染内容能够被保存，界面可以恢复到原样
        glSurfaceView.setPreserveEGLContextOnPause(true);
        glSurfaceView.setCameraDistance(100);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        glSurfaceView.setLayoutParams(params);
        this.addView(glSurfaceView);

        addView(mCamera.getFocusView(mContext));
        //允许ViewGroup执行onDraw
        this.setWillNotDraw(false);
    }

    /**
     * The current camera is closed first, so switching ids releases the old one before opening the
     * new one.
     */
    private void open(int cameraId) {
        mCamera.close();
        // The view's current size is used; it is zero if layout has not happened yet.
        mCamera.open(cameraId, this.getWidth(), this.getHeight());
        Point point = mCamera.getPreviewSize();

        // Because of the controller's swap, previewWidth is the camera-reported height.
        previewWidth = point.x;
        previewHeight = point.y;
        // 摄像头画面显示在Surface上，这里简单的将SurfaceTexture与Surface进行绑定
        SurfaceTexture surfaceTexture = mCameraDrawer0.getTexture();

        // 有新的一帧时请求渲染
        surfaceTexture.setOnFrameAvailableListener(this);
        // 绑定摄像头预览输出的SurfaceTexture
        mCamera.setPreviewTexture(surfaceTexture);
        mCamera.preview();
    }

    public void changeCamera() {
        // The drawer receives the controller's id rather than this field, because a failed open
        // falls back to id 0.
        cameraId = cameraId == 0 ? 1 : 0;
        open(cameraId);
        mCameraDrawer0.switchCamera(mCamera.getCurCameraId());
    }

    public boolean checkLight() {
        return mCamera.checkLight();
    }

    public boolean getLightMode() {
        return mCamera.getLight();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        glSurfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mCameraDrawer0.onSurfaceCreated(gl, config);
        // With the EGL context kept across pauses, this callback can run again. The flag stops a
        // second open once setup has succeeded.
        if (!isSetParm) {
            try {
                open(cameraId);
            } catch (Exception e) {
                // If open throws, the preview size stays 0, so stickerInit leaves isSetParm false
                // and nothing is drawn.
                Log.e("Logutil_e", "onSurfaceCreated: ", e);
            }
            stickerInit();
        }
        // This runs on every surface creation, even when no camera was opened, in which case it
        // passes 0 x 0.
        mCameraDrawer0.setPreviewSize(previewWidth, previewHeight);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mCameraDrawer0.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isSetParm) {
            mCameraDrawer0.onDrawFrame(gl);
        }
    }

    /**
     * The first open happens in onSurfaceCreated, so this only reopens a camera that onStop
     * released.
     */
    public void onResume() {
        if (isSetParm) {
            open(cameraId);
        }
    }

    public void onStop() {
        if (mCamera != null) {
            mCamera.close();
        }
    }

    public void startRecord() {
        // The drawer is called through queueEvent so that its work runs on the GL thread that owns
        // the context.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer0.startRecord();
            }
        });
    }

    public void resume(boolean auto) {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer0.onResume(auto);
            }
        });
    }

    public void pause(boolean auto) {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraDrawer0.onPause(auto);
            }
        });
    }


    private void stickerInit() {
        if (previewWidth > 0 && previewHeight > 0) {
            isSetParm = true;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logutil.i("onTouchEvent");
        // mCamera is assigned in init, so touches normally go to the controller's tap-to-focus
        // handling.
        return mCamera != null ? mCamera.onTouchEvent(event) : super.onTouchEvent(event);
    }

}
