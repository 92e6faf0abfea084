/*
 * A camera screen that takes a photo or records a video with a Cameraz view, then opens an edit
 * screen for the captured file. The "flag" extra picks the mode and which permission is checked.
 * The progress control's callbacks trigger capture, while the tvCheck and tvLight buttons switch
 * the camera and toggle the light state. An isBusy flag refuses a second capture while one is
 * running; it is released on failure, pause and restart. When an edit screen returns RESULT_OK
 * under request code 1 or 2, its intent is passed back to this screen's caller.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.Cameraz.Cameraz;
import com.vd.mediaz.Cameraz.CircleProgressView;
import com.vd.mediaz.Cameraz.OnCallback;
import com.vd.mediaz.R;
import com.vd.mediaz.util.MediaPermission;

/**
 * 自定义相机
 */
public class PublicTakeActivity extends BaseAppCompatActivity {
    /**
     * The mode values for the "flag" extra; NONE is also used when the extra is missing.
     */
    public static final int NONE = 0;
    public static final int PICTURE = 1;
    public static final int VIDEO = 2;

    private Cameraz camera;
    private CircleProgressView process;
    private boolean isBusy = false;
    private int flag = NONE;

    public static void openActivity(Activity activity, int requestCode, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, PublicTakeActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_media;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", NONE);
        setTopBarColor(true, R.color.transparent_base);

        // NONE and VIDEO require video permission, and PICTURE requires photo permission. Any
        // other flag value skips both checks.
        if ((flag == NONE || flag == VIDEO)) {
            if (!MediaPermission.getTakeVideo(getActivity())) {
                Global.showToastPermission();
                finish();
                return;
            }
        } else if (flag == PICTURE) {
            if (!MediaPermission.getTakePhoto(getActivity())) {
                Global.showToastPermission();
                finish();
                return;
            }
        }

        camera = (Cameraz) findViewById(R.id.camera);
        process = (CircleProgressView) findViewById(R.id.process);
        process.setFlag(flag);
        findViewById(R.id.tvCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.changeCamera();
                // The light state is read back after the switch so the button's selected look
                // matches the active camera.
                boolean light = camera.getLight();
                findViewById(R.id.tvLight).setSelected(light);
            }
        });

        findViewById(R.id.tvLight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state checkLight returns drives the button's selected look.
                boolean light = camera.checkLight();
                findViewById(R.id.tvLight).setSelected(light);
            }
        });

        process.setOnCallback(new CircleProgressView.OnCallback() {
            @Override
            public void onTakePhoto() {
                if (isBusy()) return;
                Global.showToast("拍照");
                camera.takePhoto(new OnCallback() {
                    @Override
                    public void success(String path) {
                        // Success does not clear the flag; onPause clears it when the edit screen
                        // comes to the front, and onRestart does so again on return.
                        PublicEditImageActivity.openActivity(getActivity(), path, null);
                    }

                    @Override
                    public void fail(String error) {
                        Global.showToast(error);
                        clearBusy();
                    }
                });
            }

            @Override
            public void onTakeVideo() {
                if (isBusy()) return;
                Global.showToast("拍摄");
                camera.takeVideo(new OnCallback() {
                    @Override
                    public void success(String path) {
                        // An empty cover makes the edit screen skip the cover image.
                        PublicEditVideoActivity.openActivity(getActivity(), path, "");
                    }

                    @Override
                    public void fail(String error) {
                        Global.showToast(error);
                        clearBusy();
                    }
                });
            }

            @Override
            public void onFinishVideo() {
                Global.showToast("结束拍摄");
                // The busy flag is left as it is; onPause or a failure callback releases it.
                camera.stopTakeVideo();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        clearBusy();
    }

    private boolean isBusy() {
        boolean busy = isBusy;
        if (busy) {
            Global.showToast("相机忙碌中...");
        } else {
            isBusy = true;
        }
        return busy;
    }

    private void clearBusy() {
        isBusy = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (process != null && isBusy) {
            process.stopVideoCountTime();
        }
        // Both stops depend on isBusy being read before clearBusy below, so a capture in progress
        // is halted when the screen is left.
        if (camera != null && isBusy) {
            camera.stopTakeVideo();
        }
        clearBusy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // getData() must be non-null here; PublicEditVideoActivity sets it to the
                    // video path.
                    Logutil.i("edit.result:" + data.getData().getPath());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onEventBus(String message) {

    }
}
