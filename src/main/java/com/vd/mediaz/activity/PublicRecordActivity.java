/*
 * Records a voice clip of up to 30 seconds with the circular progress control, plays it back when
 * recording ends, and returns the file path to the caller. The control's video-start callback
 * starts Audioz on a new path, its finish callback stops it, and its photo callback stops
 * playback. isBusy() tests and claims a flag so overlapping actions are refused; the flag is
 * cleared on stop, failure, pause and restart. Save returns the path as the "voicePath" extra,
 * with result code 1, only if the file exists.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.Cameraz.CircleProgressView;
import com.vd.mediaz.R;
import com.vd.mediaz.audioz.Audioz;
import com.vd.mediaz.audioz.VoicePlayer;
import com.vd.mediaz.util.MediaUtil;

import java.io.File;

public class PublicRecordActivity extends BaseAppCompatActivity {
    private CircleProgressView process;
    /**
     * Set to true by isBusy() when an action is allowed, and reset only through clearBusy.
     */
    private boolean isBusy = false;
    private String voicePath;

    public static void openActivity(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PublicRecordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_audio;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        process = (CircleProgressView) findViewById(R.id.process);

        process.setOnCallback(new CircleProgressView.OnCallback() {
            @Override
            public void onTakePhoto() {
                // isBusy() claims the flag, so this handler releases it again right after stopping
                // playback.
                if (isBusy()) return;
                Global.showToast("单击,停止播放");
                VoicePlayer.stopVoice();
                clearBusy();
            }

            @Override
            public void onTakeVideo() {
                if (isBusy()) return;
                Global.showToast("长按,录制");
                Audioz.Config config = new Audioz.Config();
                // The length is in milliseconds: 30 * 1000 caps a recording at 30 seconds.
                config.setMaxLength(30 * 1000);
                config.setPath(MediaUtil.getAudioNewPath());

                Audioz.getInstance().start(config, new Audioz.OnCallback() {
                    @Override
                    public void done(String path) {
                        Logutil.i("path:", path);
                        Global.showToast("录制成功！");
                        // The clip is played back at once; voicePath is assigned only here, so
                        // Save works only after a recording has completed.
                        VoicePlayer.startAudioVoice(path, null);
                        voicePath = path;
                    }

                    @Override
                    public void fails(String e) {
                        Logutil.i("record.err:" + e);
                        // On failure the recorder is stopped and the flag released so the user can
                        // try again.
                        Audioz.getInstance().stop();
                        clearBusy();
                    }

                    @Override
                    public void process(int process) {

                    }
                });
            }

            @Override
            public void onFinishVideo() {
                // This does not check the flag, so a finish event always stops the recorder and
                // clears busy.
                Global.showToast("结束拍摄");
                Audioz.getInstance().stop();
                clearBusy();
            }
        });
        findViewById(R.id.tvSave).setOnClickListener(this);
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvSave) {
            // Save is refused if nothing was recorded or the file has since been removed.
            if (TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
                Global.showToast("你还没完成录音哦！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("voicePath", voicePath);
            // Result code 1 is RESULT_FIRST_USER, not RESULT_OK (-1), so callers must test for 1.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        clearBusy();
    }

    /**
     * Returns the earlier state. When it was false, the flag is set as a side effect; a true
     * result means the caller must back off.
     */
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
        // The flag is read before clearBusy, so the progress timer is stopped only when an action
        // was running.
        if (process != null && isBusy) {
            process.stopVideoCountTime();
        }
        clearBusy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1 or 2 is forwarded with its intent to this screen's
        // caller. The log line dereferences getData(), so that intent must carry data.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Logutil.i("edit.result:" + data.getData().getPath());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder and the player so neither runs on after the screen is destroyed.
        Audioz.getInstance().stop();
        VoicePlayer.stopVoice();
    }

    @Override
    protected void onEventBus(String message) {

    }
}
