/*
 * Receives call-launch intents and hands each one on once. An outgoing call with a target is first
 * cleared with the server through CallIntercept.intercept; anything else goes straight to
 * CallIntercept.startCall. The activity then finishes, so the real call screen is only ever
 * started by CallIntercept. The media type comes from the intent action: the audio interceptor
 * action means audio, and any other action means video.
 */
package com.example.moliao.rongyun.sendIntercept;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.callkit.RongCallAction;

/**
 * 拦截通话界面的跳转
 */
public class CallInterceptActivity extends BaseAppCompatActivity {

    /**
     * Starts this activity with no action or extras. initView then treats it as video with no
     * targetId and passes it to startCall.
     */
    public static void openActivity(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,CallInterceptActivity.class);
        activity.startActivity(intent);
    }

    public static final String this_action = "com.example.moliao.rongyun.sendIntercept.CallInterceptActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_a_example;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tvExample = findViewById(R.id.tvExample);
        tvExample.setText("通话中...");
        Intent intent = getIntent();
        // The marker is written into this activity's own intent, so a later initView run with that
        // same intent skips both the server request and the relaunch.
        if(intent.getIntExtra("msgCanche",0) == 0){//防止二次启动
            intent.putExtra("msgCanche",1);
            String targetId = intent.getStringExtra("targetId");
            String callAction = intent.getStringExtra("callAction");
            String action = intent.getAction();
            // Example: action CallAUDIOInterceptActivity gives TYPE_AUDIO (2); a null or different
            // action gives TYPE_VIDEO (3).
            int type = ("com.example.moliao.rongyun.sendIntercept.CallAUDIOInterceptActivity".equals(action))?CallIntercept.TYPE_AUDIO:CallIntercept.TYPE_VIDEO;
            if(!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(callAction)
                    && RongCallAction.ACTION_OUTGOING_CALL.getName().equals(callAction)
            ){
                //主动发起的电话，需要做阻断
                CallIntercept.intercept(getActivity(),intent,type,targetId);
            }else{
                Logutil.i("来电.action:",action);
                //非主动拨出，直接拉起通话界面
                CallIntercept.startCall(getActivity(),intent,type,null);
            }
        }
        // finish runs on every path, including the skipped repeat, so this screen never stays
        // open.
        finish();
    }

    @Override
    protected void onEventBus(String tag) {
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }
}
