/*
 * Plays one sound at a time through a static MediaPlayer: a local file, a URI string or the
 * default ringtone. startVoice stops any current sound, asks for audio focus when using the music
 * stream, and prepares the new player on a worker thread. A generation counter lets a later start
 * or stop invalidate a prepare still in flight, whose player is then released instead of
 * installed. While playing, the callback gets start, then the remaining seconds each second from a
 * UI-thread countdown, and then onCompletion with the total seconds when the timer ends or
 * stopVoice runs. stopVoice releases the player, clears the callback and gives up focus.
 */
package com.vd.mediaz.audioz;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.File;

public class VoicePlayer {

    /**
     * onProcess counts down whole seconds remaining rather than position; onCompletion gets the
     * total length in seconds.
     */
    public interface OnCallback{
        /**
         * 播放开始
         */
        void start();
        void onProcess(int current);

        /**
         * 播放结束
         * @param max 时长
         */
        void onCompletion(int max);
        void error(String err);

    }

    private static MediaPlayer mMediaPlayer ;
    private static AudioManager audioManager ;
    private static AudioManager.OnAudioFocusChangeListener listener;
    private static OnCallback onCallback ;
    private static CountDownTimer countDownTimer ;
    /**
     * Bumped by every start and stop; a worker installs its player only if the value still equals
     * the token it took. The increment and the worker's check both lock VoicePlayer.class, since a
     * static synchronized method locks the class object.
     */
    private static int generation;

    private static synchronized int nextGeneration(){
        return ++generation;
    }

    /**
     * A missing path or file is only logged; the callback gets no error in these cases.
     */
    public static void startAudioVoice(String paths, OnCallback onCallback){
        if (TextUtils.isEmpty(paths)){
            Logutil.e("startVoice.err: path is null or isEmpty!");
            return;
        }
        File file = new File(paths);
        if (!file.exists()){
            Logutil.e("startVoice.err: file is no exists!");
            return;
        }
        startVoice(Uri.fromFile(file),AudioManager.STREAM_MUSIC,false,onCallback);
    }

    /**
     * Errors go through the callback here; this catch covers failures before the worker starts,
     * while preparation errors are reported by the worker itself.
     */
    public static void startAudioUrl(String paths,boolean islooping, OnCallback onCallback){

        if (TextUtils.isEmpty(paths)){
            if (onCallback != null){
                onCallback.error("路径错误！");
            }
            return;
        }
        try{

            startVoice(Uri.parse(paths),AudioManager.STREAM_MUSIC,islooping,onCallback);
        }catch (Exception e){

            if (onCallback != null){
                onCallback.error("路径错误！");
            }
        }
    }

    /**
     * Loops the default ringtone on the ring stream with no callback and no focus request, so it
     * plays until stopVoice.
     */
    public static void startCallVoice(){

        startVoice(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),AudioManager.STREAM_RING,true,null);
    }

    private static void startVoice(final Uri alert, final int type, final boolean isLooper, final OnCallback onCallback) {
        if (alert == null) {
            Logutil.e("startVoice.err:");
            return;
        }

        // Stopping first also bumps the generation, so a prepare still running for the old sound
        // is discarded.
        if (mMediaPlayer != null){
            stopVoice();
        }

        // Only the music stream asks for focus, and a refusal is shown to the user but does not
        // stop playback.
        if (type == AudioManager.STREAM_MUSIC){
            if (!requestFocus()){
                Logutil.i("获取音频焦点失败！");
                Global.showToast("获取音频焦点失败！");
            }
        }

        try {
            // The token taken here identifies this request; any later start or stop changes
            // generation.
            final int token = nextGeneration();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    MediaPlayer player = null;
                    try	{
                        player = new MediaPlayer();
                        player.setDataSource(MainApplication.context, alert);
                        player.setAudioStreamType(type);
                        player.setLooping(isLooper);
                        // prepare blocks while loading the source, which is why this runs off the
                        // calling thread.
                        player.prepare();
                        synchronized (VoicePlayer.class){
                            // A newer start or stop happened during preparation, so this player is
                            // dropped and shared state is left alone.
                            if (token != generation){
                                player.release();
                                return;
                            }
                            mMediaPlayer = player;
                            mMediaPlayer.start();
                        }

                        if (onCallback != null){

                            // The callback is stored only after the player has started, so the
                            // timer and stopVoice report to it; without a callback no timer runs.
                            VoicePlayer.onCallback =  onCallback;

                            // CountDownTimer needs a thread with a Looper, so it is created on the
                            // current activity's UI thread, where the duration is also read.
                            AppManager.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    startCountTimer(getDuration());
                                }
                            });
                        }
                        
                    }catch (Exception e){

                        Logutil.e("startCallVoice.err",e);
                        synchronized (VoicePlayer.class){
                            // A player that was already installed stays for stopVoice to release,
                            // and stopVoice runs only when this request is still current, so a
                            // failure never tears down a newer sound.
                            if (player != null && player != mMediaPlayer){
                                player.release();
                            }
                            if (token == generation){
                                stopVoice();
                            }
                        }

                        if (onCallback != null){
                            onCallback.error("播放错误！");
                        }
                    }
                }
            }).start();


        }catch (Exception e){

            Logutil.e("startCallVoice.err",e);
            if (onCallback != null){
                onCallback.error("播放错误！");
            }
        }
    }

    private static boolean requestFocus(){
        try {

            audioManager = (AudioManager) MainApplication.context.getSystemService(Context.AUDIO_SERVICE);
            listener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {

                    // AUDIOFOCUS_LOSS_TRANSIENT has no break and falls into AUDIOFOCUS_LOSS, so
                    // both abandon focus; other changes are ignored and playback is not paused
                    // here.
                    switch (focusChange){
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Logutil.i("AUDIOFOCUS_LOSS_TRANSIENT");

                        case AudioManager.AUDIOFOCUS_LOSS:
                            Logutil.i("AUDIOFOCUS_LOSS");

                            if (audioManager != null && listener != null) {
                                audioManager.abandonAudioFocus(listener);
                            }
                            break;
                    }
                }
            };
            // audioManager and listener are kept in static fields so stopVoice can abandon the
            // same request.
            if (audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){

                return true;
            }
        }catch (Exception ignore){ }
        return false;
    }

    private static void startCountTimer(long duration){

        // A zero length skips both the start callback and the timer.
        if (duration == 0){
            return;
        }
        if (onCallback != null){
            onCallback.start();
        }

        countDownTimer = new CountDownTimer(duration,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (onCallback != null){
                    // Remaining time is truncated to seconds: with 5000 ms total and 3400 ms left
                    // it reports 3.
                    onCallback.onProcess((int)(millisUntilFinished/1000));
                }
            }

            @Override
            public void onFinish() {

                if (onCallback != null){
                    // Reports the total length read from the player, so 5000 ms gives 5.
                    onCallback.onCompletion((int)(getDuration()/1000));
                }
            }
        };
        countDownTimer.start();
    }


    /**
     * Milliseconds; falls back to 1 when there is no player or the query throws.
     */
    public static long getDuration(){

        if (mMediaPlayer != null){
            try {

                return mMediaPlayer.getDuration();
            }catch (Exception ignore){}
        }
        return 1;
    }

    /**
     * Playback position in milliseconds, with the same fallback of 1.
     */
    public static long getCurrent(){

        if (mMediaPlayer != null){
            try {

                return mMediaPlayer.getCurrentPosition();
            }catch (Exception ignore){}
        }
        return 1;
    }


    public static void stopVoice(){

        try {

            // Invalidates any prepare still in flight before the current player is torn down.
            nextGeneration();
            if (countDownTimer != null){
                countDownTimer.cancel();
            }

            // Completion is reported before release because getDuration needs the player to return
            // the real length.
            if (onCallback != null){
                onCallback.onCompletion((int)(getDuration()/1000));
            }

            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }


            // Both fields are cleared even when there was no player, so later calls see no player
            // and no callback.
            mMediaPlayer = null;
            onCallback = null ;

            // Focus is given up only when requestFocus stored a request, and both fields are
            // cleared so it is not abandoned twice.
            if (audioManager != null && listener != null) {
                audioManager.abandonAudioFocus(listener);
                audioManager = null ;
                listener = null ;
            }
        }catch (Exception e){
            Logutil.e("stopCallVoice.err",e);
        }
    }



}
