/*
 * Demo screen that pairs a camera preview with a round progress button, which reports photo,
 * video-start and video-end events. initView asks for storage, camera and microphone permissions
 * and binds both views. It wires the switch-camera and flash buttons, and each of them rereads the
 * flash button's selected state from the camera afterwards. The progress callbacks only show
 * toasts here. onResume and onStop are forwarded to the camera so the preview follows the screen's
 * lifecycle.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.mediaz.Cameraz.CameraView;
import com.vd.mediaz.Cameraz.CircleProgressView;
import com.vd.mediaz.R;

/**
 *
 * 长按录制，单点拍照演示DEMO
 */
public class PublicTakeGLActivity extends BaseAppCompatActivity {

    private CameraView camera ;
    private CircleProgressView process ;

    /**
     * Starts the screen from the given activity with an explicit intent and no extras.
     */
    public static void openActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,PublicTakeGLActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_glmedia;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTopBarColor(true, R.color.transparent_base);

        // All four runtime permissions are requested up front, before the camera view is looked
        // up.
        Permission_Z.getPermissions(getActivity(), new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        }) ;

        camera = findViewById(R.id.camera) ;
        process = findViewById(R.id.process) ;

        findViewById(R.id.tvCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After switching lenses, the flash button's selected state is reread from the
                // camera rather than kept, so it matches whatever light mode the camera reports
                // for the new lens.
                camera.changeCamera();

                findViewById(R.id.tvLight).setSelected(camera.getLightMode());
            }
        });
        findViewById(R.id.tvLight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the light, then mirrors the camera's reported mode onto the button's
                // selected state.
                camera.checkLight();

                findViewById(R.id.tvLight).setSelected(camera.getLightMode());
            }
        });

        process.setOnCallback(new CircleProgressView.OnCallback() {
            @Override
            public void onTakePhoto() {
                Global.showToast("拍照");
            }

            @Override
            public void onTakeVideo() {
                Global.showToast("拍摄");
            }

            @Override
            public void onFinishVideo() {
                Global.showToast("结束拍摄");
            }
        });
    }

    @Override
    protected void onEventBus(String event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // camera is only assigned in initView, so the check keeps the forwarding from failing if a
        // lifecycle call arrives before that.
        if (camera != null){
            camera.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null){
            camera.onStop();
        }
    }
}
