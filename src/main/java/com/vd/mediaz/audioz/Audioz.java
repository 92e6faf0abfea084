/*
 * Records microphone audio to a file through one shared MediaRecorder and reports progress. start
 * checks permission, config and path, deletes any old file at the path, and configures mono AAC at
 * 44.1 kHz and 96 kbps. It then starts recording together with a one-second countdown timer of the
 * same maximum length. The timer reports elapsed seconds and calls stop when it runs out; stop
 * reports done with the path or fails, then release drops the recorder, config and callback. A new
 * start must therefore supply them again, and isRecording allows only one recording at a time.
 */
package com.vd.mediaz.audioz;

import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.File;

public class Audioz {

    /**
     * process gets elapsed whole seconds, done gets the output path, and fails gets a message.
     */
    public interface OnCallback{
        void process(int current);
        void done(String path);
        void fails(String error);
    }

    public static class Config {
        /**
         * In milliseconds, with a default of 30 seconds; the same value caps the recorder and sets
         * the timer's length.
         */
        private int maxLength = 30 * 1000 ;
        /**
         * Must be non-empty; an existing file here is deleted when recording starts.
         */
        private String path ;

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    private static Audioz instance = null ;
    private MediaRecorder audioRecord ;
    private Config config ;
    private OnCallback onCallback ;
    private boolean isRecording = false ;
    private CountDownTimer countDownTimer ;

    public static synchronized Audioz getInstance() {
        if (instance == null) {
            instance = new Audioz();
        }
        return instance;
    }

    /**
     * These helpers go through the stored callback, which is null until start stores it and again
     * after release.
     */
    private void process(int current) {

        if (onCallback != null) {
            onCallback.process(current);
        }
    }

    private void done(String path){

        if (onCallback != null) {
            onCallback.done(path);
        }

    }
    private void fails(String err){

        if (onCallback != null) {
            onCallback.fails(err);
        }
    }

    public void start(Config config, OnCallback onCallback) {
        if (!Permission_Z.checkPermissionOne(MainApplication.context, "android.permission.RECORD_AUDIO")){
            if (onCallback != null) {
                onCallback.fails("have not record audio permission! ");
            }
            return;
        }
        if (config == null) {
            if (onCallback != null) {
                onCallback.fails("config can not be null! ") ;
            }
            return;
        }
        // The old file is removed only when no recording is running, so a rejected second start
        // leaves the current output untouched.
        if (TextUtils.isEmpty(config.path)){

            if (onCallback != null) {
                onCallback.fails("音频路径不存在！");
            }
            return;
        }else if (!isRecording) {

            Logutil.i("record.path:"+config.path);

            File audioFile = new File(config.path);
            if (audioFile.exists()) { //Try to delete the file if it existed
                audioFile.delete();
            }
        }

        if (isRecording){

            // This rejection goes to the callback of the recording already running, because the
            // new callback has not been stored yet.
            fails("录制中...");
            return;
        }

        this.config = config ;
        this.onCallback = onCallback ;

        try {

            audioRecord = new MediaRecorder();
            audioRecord.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            audioRecord.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            audioRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            //音频通道(单声道)
            audioRecord.setAudioChannels(1);

            //设置采样率
            audioRecord.setAudioSamplingRate(44100);
            //自定义码率
            audioRecord.setAudioEncodingBitRate(96000);

            //录制时长
            audioRecord.setMaxDuration(this.config.maxLength);
            audioRecord.setOutputFile(this.config.path);

            audioRecord.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                //错误监听
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {

                    // isRecording is cleared first, so the stop below reports neither done nor a
                    // second failure.
                    isRecording = false;
                    fails("录制失败！");
                    Logutil.e("onError.录制失败！.what:"+what);
                    stop();
                }

            });

            audioRecord.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {

                    Logutil.i("process.what:"+what+",extra:"+extra);
                }
            });

            audioRecord.prepare();
            audioRecord.start();
            isRecording = true;

            startTime(this.config.maxLength);

        }catch (Exception e){
            Logutil.e("startRecord.err", e);

            fails("开启录制失败！");
            // release also clears the callback, so fails has to run before it.
            release();
        }
    }

    public void startTime(final long maxTime){

        process(0);

        countDownTimer = new CountDownTimer(maxTime,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Elapsed time is maxTime minus the remaining time, truncated to seconds: with
                // 30000 ms and 28500 ms left it reports 1.
                long myMaxTime = maxTime - millisUntilFinished ;
                process((int) (myMaxTime/1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, stop delivers the file through done.
                stop() ;
            }
        };
        countDownTimer.start();
    }

    public void stop() {

        if (audioRecord != null) {
            try {
                // MediaRecorder.stop throws when no valid data was recorded; a failure while still
                // recording is reported once and suppresses done.
                audioRecord.stop();
            } catch (Exception e) {
                Logutil.e("stop.err", e);
                if (isRecording){
                    isRecording = false;
                    fails("录制失败！");
                }
            }

            // done runs before release because release clears config and the callback.
            if (isRecording){
                if (config != null){
                    done(config.path);
                }
            }
            release() ;
        }
        // Cleared even when there is no recorder, so a later start is not blocked by a stale flag.
        isRecording = false;

        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public void release() {

        if (audioRecord != null) {

            try{
                audioRecord.release();
                // Nulling the fields makes a repeated stop or release skip its work; if release
                // throws, they stay set.
                audioRecord =null;
                config = null ;
                onCallback = null ;
            }catch (Exception e){
                Logutil.e("释放录音err",e);
            }

        }
    }
}
