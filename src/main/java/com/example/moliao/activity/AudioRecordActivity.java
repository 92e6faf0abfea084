/*
 * Records a short voice signature while showing a random phrase to read, plays it back and uploads
 * it. A single status field drives the screen and the record button: 0 idle, 1 recording, 2
 * playing back, 3 stopped after playback, 4 failed; changeStatus sets it and redraws the buttons.
 * A finished recording arrives in done, which stores the path and starts playback; the playback
 * start callback then sets second from the file duration, and that value gates the upload at five
 * seconds. Leaving with a recording asks for confirmation, and onPause stops both recorder and
 * player.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.UpdataVoiceEntity;
import com.example.moliao.utils.WordDataUtil;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.mediaz.audioz.Audioz;
import com.vd.mediaz.audioz.VoicePlayer;
import com.vd.mediaz.util.MediaPermission;
import com.vd.mediaz.util.MediaUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 录音签名
 */
public class AudioRecordActivity extends BaseAppCompatActivity {
    private TextView tvWord, tvTime, tvSure, tvRest, tvRecord;
    private List<String> words;
    private Random random;
    private int second;
    private String voicePath;
    /**
     * Each playback callback posts its UI work with runOnUiThread and does nothing once the
     * activity is finishing.
     */
    private final VoicePlayer.OnCallback onCallback = new VoicePlayer.OnCallback() {
        @Override
        public void start() {
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeStatus(2);
                    // second is the playback duration in whole seconds, truncated: 7350 gives 7,
                    // while 4999 gives 4 and shows the too-short toast.
                    long duration = VoicePlayer.getDuration();
                    second = (int) (duration / 1000);
                    setSecondTime(second);

                    if (second < 5) Global.showToast("录音长度必须大于5秒哦！");

                    // If the activity was paused before playback began, the playback that just
                    // started is stopped at once.
                    if (isPause) {
                        VoicePlayer.stopVoice();
                    }
                }
            });
        }

        @Override
        public void onCompletion(int i) {
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The completion time is shown first, but changeStatus(3) then rewrites the
                    // label with the stored second total.
                    setSecondTime(i);
                    changeStatus(3);
                }
            });
        }

        @Override
        public void onProcess(int i) {
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSecondTime(i);
                }
            });
        }

        @Override
        public void error(final String s) {
            if (isFinishing()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Global.showToast(s);
                }
            });
        }
    };
    /**
     * True while an upload request is in flight; onDestroy then leaves the ReleaseNewsActivity
     * cache alone.
     */
    private boolean isUpdateing = false;

    public static void openActivity(Activity mThis) {
        Intent i = new Intent();
        i.setClass(mThis, AudioRecordActivity.class);
        mThis.startActivity(i);
    }

    /**
     * On a successful upload the caller gets RESULT_OK with an empty intent.
     */
    public static void openActivity(Activity mThis, int reqcode) {
        Intent i = new Intent();
        i.setClass(mThis, AudioRecordActivity.class);
        mThis.startActivityForResult(i, reqcode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_record;
    }

    @Override
    protected void onEventBus(String msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("语音签名");
        setTopBarColor(true, R.color.transparent_base);

        tvWord = findViewById(R.id.tvWord);
        tvTime = findViewById(R.id.tvTime);
        tvSure = findViewById(R.id.tvSure);
        tvRest = findViewById(R.id.tvRest);
        tvRecord = findViewById(R.id.tvRecord);

        findViewById(R.id.tvChange).setOnClickListener(this);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvRest).setOnClickListener(this);
        findViewById(R.id.tvRecord).setOnClickListener(this);

        tvWord.setText(getNext());
        changeStatus(0);
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvChange:
                tvWord.setText(getNext());
                break;

            // The button's action depends on status: start recording, stop recording, stop
            // playback, or replay the saved file if it still exists; in status 4 it does nothing.
            case R.id.tvRecord:
                if (status == 0) startRecord();
                else if (status == 1) stopRecord();
                else if (status == 2) VoicePlayer.stopVoice();
                else if (status == 3) {
                    if (!TextUtils.isEmpty(voicePath) && new File(voicePath).exists())
                        VoicePlayer.startAudioVoice(voicePath, onCallback);
                }
                break;

            case R.id.tvRest:
                // Stops any recording or playback and returns to status 0, which also clears the
                // path and the second count.
                stopAll();
                changeStatus(0);
                break;

            case R.id.tvSure:
                uploadVoice();
                break;
        }
    }

    private void uploadVoice() {
        Logutil.isUIprocess();
        // Recorder and player are stopped first; then the path must be set, the file must exist
        // and second must be at least 5, and each failure shows a toast and sends nothing.
        stopAll();
        if (TextUtils.isEmpty(voicePath)) {
            Global.showToast("你还没有录制呢！");
            return;
        }

        Logutil.isUIprocess();

        final File file = new File(voicePath);
        if (!file.exists()) {
            Logutil.i("录音文件不存在");
            Global.showToast(getActivity(), "录音文件不存在！");
            return;
        }

        if (second < 5) {
            Global.showToast("上传录音长度必须大于5秒哦！");
            return;
        }

        Logutil.i("second:" + second);

        Logutil.isUIprocess();

        // The file goes as one multipart part named mediaFile with its name URI-encoded, and the
        // length travels separately as the second entry of the map.
        RequestBody body1 = RequestBody.create(MediaType.parse("audio/*"), file);

        MultipartBody.Part body;
        body = MultipartBody.Part.createFormData("mediaFile", Uri.encode(file.getName()), body1);
        Logutil.i("filename:" + Uri.encode(file.getName()));

        Map<String, Integer> map = new HashMap<>();
        map.put("second", second);

        showLoading("上传中");
        isUpdateing = true;
        RetrofitFactory.request(RetrofitFactory.getInstanceLoad().uploadVoice(LoginModel.getSessionId(), map, body), new RetrofitFactory.Subscribea<UpdataVoiceEntity>
                (getActivity()) {

            // Posts the profile reload event, copies the new voice URL and review status into the
            // cached main data when present, and leaves through toFinish so no exit dialog
            // appears.
            @Override
            protected void onHandleSuccess(UpdataVoiceEntity stringBaseBean) {
                isUpdateing = false;
                hideLoading();
                Global.showToastLong("上传录音成功，请静待审核通过！");

                EventBus.getDefault().post("RELOAD_MY_INFO");
                if (LoginModel.getMainData() != null) {
                    LoginModel.getMainData().setVoice(stringBaseBean.getData().getVoiceUrl());
                    LoginModel.getMainData().setVoiceStatus(stringBaseBean.getData().getStatus());
                }

                Intent i = new Intent();
                setResult(Activity.RESULT_OK, i);
                toFinish();
            }

            // Only the flag and loading view are reset; the recording stays so the user can try
            // again.
            @Override
            protected void onHandleError(String message) {
                super.onHandleError(message);
                isUpdateing = false;
                hideLoading();
            }
        });
    }

    private void startRecord() {
        // Returns early when MediaPermission.getTakeRecord reports false.
        if (!MediaPermission.getTakeRecord(getActivity())) return;

        Audioz.Config config = new Audioz.Config();
        // Each recording goes to a new path from MediaUtil, capped at a maximum length of 120000
        // as the recorder config counts it.
        config.setMaxLength(120000);
        config.setPath(MediaUtil.getAudioNewPath());
        Audioz.getInstance().start(config, new Audioz.OnCallback() {
            @Override
            public void process(final int second) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick of 0 marks recording as begun and switches to status 1; later
                        // ticks only update the timer.
                        if (second == 0) changeStatus(1);
                        else setSecondTime(second);
                    }
                });
            }

            @Override
            public void done(final String path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logutil.i("second:done");
                        // The finished file is kept and played back at once; the start callback
                        // then fills in second.
                        voicePath = path;
                        changeStatus(2);
                        VoicePlayer.startAudioVoice(voicePath, onCallback);
                    }
                });
            }

            @Override
            public void fails(final String err) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Global.showToast(err);
                        // Failure moves to status 4, which clears the path and the second count as
                        // status 0 does.
                        changeStatus(4);
                    }
                });
            }
        });
    }

    private void stopRecord() {
        Audioz.getInstance().stop();
    }

    /**
     * Formats whole seconds as zero-padded mm:ss, e.g. 125 gives m = 2 and s = 5, shown as 02:05;
     * 0 shows 00:00.
     */
    private void setSecondTime(int second) {
        int m = second / 60;
        int s = second % 60;
        String sm = m < 10 ? "0" + m : m + "";
        String sS = s < 10 ? "0" + s : s + "";
        tvTime.setText(sm + ":" + sS);
    }

    /**
     * Stores the new status before redrawing; states 0 and 4 also drop any recording, while 2 and
     * 3 show the confirm and reset buttons.
     */
    private void changeStatus(int roleId) {
        status = roleId;
        switch (roleId) {
            case 0:
                setSecondTime(0);
                tvSure.setVisibility(View.GONE);
                tvRest.setVisibility(View.GONE);
                MyUtils.setTextViewDrawableTopMap1(getActivity(), tvRecord, R.mipmap.icon_record_start, 50, 50);
                tvRecord.setText("点击开始录制");
                voicePath = "";
                second = 0;
                break;

            case 1:
                setSecondTime(0);
                tvSure.setVisibility(View.GONE);
                tvRest.setVisibility(View.GONE);
                MyUtils.setTextViewDrawableTopMap1(getActivity(), tvRecord, R.mipmap.icon_record_recording, 50, 50);
                tvRecord.setText("录制中");
                break;

            case 2:
                tvSure.setVisibility(View.VISIBLE);
                tvRest.setVisibility(View.VISIBLE);
                MyUtils.setTextViewDrawableTopMap1(getActivity(), tvRecord, R.mipmap.icon_record_pause, 50, 50);
                tvRecord.setText("试听中");
                break;

            case 3:
                // Shows the full length from second rather than the last playback position.
                setSecondTime(second);
                tvSure.setVisibility(View.VISIBLE);
                tvRest.setVisibility(View.VISIBLE);
                MyUtils.setTextViewDrawableTopMap1(getActivity(), tvRecord, R.mipmap.icon_record_play, 50, 50);
                tvRecord.setText("暂停");
                break;

            case 4:
                setSecondTime(0);
                tvSure.setVisibility(View.GONE);
                tvRest.setVisibility(View.GONE);
                MyUtils.setTextViewDrawableTopMap1(getActivity(), tvRecord, R.mipmap.icon_record_start, 50, 50);
                tvRecord.setText("录制失败");
                voicePath = "";
                second = 0;
                break;
        }
    }

    /**
     * Returns a random phrase from the word list, loaded once, or a prompt to record your own
     * words when the list is null or empty.
     */
    private String getNext() {
        if (words == null) {
            words = WordDataUtil.getWordData();
        }

        if (words == null || words.isEmpty()) return "请自定一段话录制！";

        if (random == null) random = new Random();

        int r = random.nextInt(words.size());
        if (r >= words.size() || r < 0) r = 0;
        return words.get(r);
    }

    private boolean isPause = false;

    @Override
    protected void onResume() {
        super.onResume();

        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPause also lets the playback start callback stop audio that begins while the screen is
        // hidden.
        isPause = true;
        stopAll();
    }

    /**
     * Asks before leaving while recording, while playing back, or when a saved recording of at
     * least 5 seconds exists; otherwise the activity closes directly.
     */
    @Override
    public void finish() {
        if (status == 1 || status == 2 || (!TextUtils.isEmpty(voicePath) && second >= 5)) {

            new PublicSureDialog(getActivity())
                    .setTitle("温馨提示")
                    .setMsg("您正在录制音频，确定放弃当前录制退出？")
                    .setSureButton("确定退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toFinish();
                        }
                    })
                    .setCancelButton("点错了", null)
                    .show();
        } else super.finish();
    }

    /**
     * Clears voicePath, second and status before calling finish, so the check in finish is false
     * and super.finish runs without the dialog.
     */
    private void toFinish() {
        voicePath = null;
        second = 0;
        status = 0;
        finish();
    }

    /**
     * Stops recorder and player together; used on reset, before upload and on pause.
     */
    private void stopAll() {
        Audioz.getInstance().stop();
        VoicePlayer.stopVoice();
    }

    private int status = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ReleaseNewsActivity cache is cleared on destroy unless an upload is still running.
        if (!isUpdateing) ReleaseNewsActivity.clearCache();
    }
}
