/*
 * Tracks wired headset plugging and switches the system audio mode to match. register attaches a
 * new instance to the application context for headset-plug broadcasts. onReceive records the state
 * in the static isHeadset and calls checkMode with 0 on unplug or 3 on plug. checkMode can also be
 * called directly to pick normal, speakerphone call, earpiece call or headset routing.
 */
package com.vd.mediaz.audioz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;

public class AudioReceiver extends BroadcastReceiver {

    /**
     * False until a plug broadcast reports otherwise; it is static, so every registered instance
     * writes the same flag.
     */
    public static boolean isHeadset = false;

    /**
     * 注册当前的耳机状态广播接收者
     */
    public static void register(Context context) {
        // Registering on the application context ties the receiver to the process rather than to
        // the caller's activity, and each call adds another instance.
        AudioReceiver audioReceiver = new AudioReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        context.getApplicationContext().registerReceiver(audioReceiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AudioManager.ACTION_HEADSET_PLUG) && intent.hasExtra("state")) {
            // state 0 means unplugged and 1 means plugged; any other value is ignored, and intents
            // without the extra never reach here.
            if (intent.getIntExtra("state", 0) == 0) {
                //有线耳机断开
                isHeadset = false;
                checkMode(0);
                Logutil.i("audioReceiver.action:"+isHeadset);
            } else if (intent.getIntExtra("state", 0) == 1) {
                //有线耳机已接入
                isHeadset = true;
                Logutil.i("audioReceiver.action:"+isHeadset);
                checkMode(3);
            }
        }
    }

    /**
     * @param type 0:正常模式；1：通话免提，2：通话听筒，3：耳机模式；
     */
    public static void checkMode(int type) {
        try {

            AudioManager audioManager = (AudioManager) MainApplication.context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }

            // Modes 1 and 2 both use MODE_IN_CALL and differ only in the speakerphone flag; values
            // outside 0 to 3 change nothing, and any failure, including getting the service, is
            // only logged.
            switch (type) {
                case 0:
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    break;
                case 1:
                    Logutil.i("checkMode.1");
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    break;
                case 2:
                    Logutil.i("checkMode.2");
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(false);

                    break;
                case 3:
                    Logutil.i("checkMode.3");
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                    break;
            }

        }catch (Exception e){

            Logutil.e("切换模式失败！");
        }
    }
}
