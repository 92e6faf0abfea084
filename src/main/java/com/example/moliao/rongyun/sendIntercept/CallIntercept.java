/*
 * Routes single audio and video calls through the app's server before any call screen opens, and
 * reacts to call events and custom chat messages. intercept asks the server through msgSend. On
 * success, startCall relaunches the call activity by action name with the original intent's
 * extras; on error, a delayed dialog keyed on the error code appears on whichever activity is
 * current. jxMessage reads a JSON type from a custom message and starts a direct video call,
 * forces a hang-up, plays a gift animation or shows a medal dialog. callHandUp and callHandDown
 * report answer and close to the server, and close also checks video rewards after a two-second
 * wait.
 */
package com.example.moliao.rongyun.sendIntercept;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.moliao.Config;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.WealthCharmActivity;
import com.example.moliao.bean.GiftBean;
import com.example.moliao.bean.MLBean;
import com.example.moliao.bean.WCBean;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.EncounterEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.rongyun.BeautyUtil;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.widget.EncounterDialog;
import com.example.moliao.widget.GivePresentDialog;
import com.example.moliao.widget.PublicSureDialog;
import com.example.moliao.widget.SVGAplayer;
import com.google.gson.Gson;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.filter.OpenGlUtils;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 融云拨打电话拦截
 */
public class CallIntercept {
    /**
     * These call type codes are sent to msgSend and used by startCall to choose the call activity.
     * callHandUp reports the same numbers, 2 for audio and 3 for any other media.
     */
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * 拦截请求
     */
    public static void intercept(Activity activity, Intent intent, int type,String targetId) {
        // No call screen opens here, only from the success callback. A result whose isSuccess is
        // false therefore opens nothing, and an error shows only the toast and dialogs.
        RetrofitFactory.request(RetrofitFactory.getInstance().msgSend(targetId, type), new RetrofitFactory.Subscribea<ResultEntity>(true) {

            @Override
            protected void onHandleSuccess(final ResultEntity resultEntity) {
                // token stays null unless the result carries data. Any exception while turning the
                // data into a string is swallowed and treated as no token.
                String token = null;
                if (resultEntity.isSuccess()) {
                    try{
                        if(resultEntity.getData() != null){
                            token = String.valueOf(resultEntity.getData());
                        }
                    }catch (Exception e){}
                    //如果ID为空，那么就直接拉起界面
                    if(TextUtils.isEmpty(token) || token.equals("0")){
                        // Example: with no data, or data that reads "0", null is passed and
                        // startCall keeps the intent's targetId. With data 123, "123" becomes the
                        // targetId extra instead.
                        startCall(activity, intent, type, null);
                    }else{
                        startCall(activity, intent, type, token);//有ID,带ID拉起界面
                    }
                }
            }

            @Override
            protected void onHandleError(final int code,final String err) {
                // The server message is toasted for every error code. The code-specific dialogs
                // below come in addition to it.
                Global.showToastLong(err);
                // A background thread waits 500 ms, then posts to the UI thread of the activity
                // that is current at that moment, not the one that made the call. Any exception,
                // including an interrupted sleep, is dropped without a dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            AppManager.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes not listed here get only the toast.
                                    switch (code){
                                        case 10007:
                                            // This dialog shows the server message, and its sure
                                            // button opens the gift dialog for the same targetId.
                                            new PublicSureDialog(AppManager.getCurrentActivity()).setTitle("提示").setMsg(err)
                                                    .setSureButton("去解锁", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            //打开礼物弹窗
                                                            GivePresentDialog present = new GivePresentDialog(AppManager.getCurrentActivity(), targetId,"");
                                                            present.show();
                                                        }
                                                    }).setCancelButton("再看看",null).show();
                                            break;
                                        case 10008:
                                            // This dialog shows the same server message with the
                                            // sure button hidden, so only the dismiss button is
                                            // left.
                                            new PublicSureDialog(AppManager.getCurrentActivity()).setTitle("提示").setMsg(err)
                                                    .hideSure().setCancelButton("知道了",null).show();
                                            break;
                                        case 10009://我的钱不足了
                                        // 10009 and 10020 share this branch and show the same
                                        // low-balance prompt.
                                        case 10020:
                                            TaskWorkManager.showNoMoney(AppManager.getCurrentActivity());
                                            break;
                                        case 10021:
                                            new PublicSureDialog(AppManager.getCurrentActivity())
                                                    .setTitle("温馨提示").setMsg("对方暂未开通语音接听功能快去邀请她开通吧~")
                                                    .setSureButton("邀请她", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // The check avoids opening a second
                                                            // ConversationActivity when the current screen
                                                            // already is one. The 10022 and 10023 branches use
                                                            // the same guard.
                                                            if(!(AppManager.getCurrentActivity() instanceof ConversationActivity)) {
                                                                ConversationActivity.openActivity(AppManager.getCurrentActivity(), targetId, "");
                                                            }
                                                        }
                                                    }).setCancelButton("知道了", null).show();
                                            break;
                                        case 10022:
                                            new PublicSureDialog(AppManager.getCurrentActivity())
                                                    .setTitle("温馨提示").setMsg("对方暂未开通视频接听功能快去邀请她开通吧~")
                                                    .setSureButton("邀请她", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if(!(AppManager.getCurrentActivity() instanceof ConversationActivity)){
                                                                ConversationActivity.openActivity(AppManager.getCurrentActivity(),targetId,"");
                                                            }
                                                        }
                                                    }).setCancelButton("知道了", null).show();
                                            break;
                                        case 10023:
                                            new PublicSureDialog(AppManager.getCurrentActivity())
                                                    .setTitle("温馨提示").setMsg("对方暂未完成真人认证，快去邀请她认证吧~")
                                                    .setSureButton("邀请她", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            if(!(AppManager.getCurrentActivity() instanceof ConversationActivity)){
                                                                ConversationActivity.openActivity(AppManager.getCurrentActivity(),targetId,"");
                                                            }
                                                        }
                                                    }).setCancelButton("知道了", null).show();
                                            break;
                                        case 10024:
                                            new PublicSureDialog(AppManager.getCurrentActivity())
                                                    .setTitle("温馨提示").setMsg("你还未完成真人认证，先去认证吧~")
                                                    .setSureButton("立即认证", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // This opens the verification screen for the current
                                                            // user, not for the target.
                                                            RealAuthActivity.openActivity(AppManager.getCurrentActivity());
                                                        }
                                                    }).setCancelButton("知道了", null).show();
                                            break;
                                    }
                                }
                            });
                        }catch (Exception e){}
                    }
                }).start();
            }
        });
    }

    /**
     * The extra is parsed as a JSON object, and the integer field type picks the branch. An empty
     * extra does nothing beyond the first log line. Any Throwable from parsing or from a branch is
     * caught and logged, so it never reaches the caller. Type values without a case have no
     * effect.
     */
    public static void jxMessage(MLMessage message) {
        String extra = message.getExtra();

        Logutil.i("content:",message.getContent(),"getExtra:",message.getExtra(),"extra",message.extra);

        if (!TextUtils.isEmpty(extra)) {
            //非文本消息
            Logutil.i("jxMessage:"+message.getExtra());
            try {
                JSONObject data = new JSONObject(extra);
                if(data.has("type")){
                    int type = data.getInt("type");
                    switch (type) {
                        case 1:
                            // Gson maps the whole extra onto MLBean. Without a non-empty
                            // targetUserId nothing happens, not even the EventBus post. The call
                            // goes through callTargetFree, so it opens the video call activity
                            // directly and skips the msgSend check that intercept does.
                            MLBean beanML = new Gson().fromJson(extra, MLBean.class);
                            if(beanML != null && !TextUtils.isEmpty(beanML.getTargetUserId())){
                                //拨打视频电话
                                callTargetFree(AppManager.getCurrentActivity(), beanML.getTargetUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                                //通知视频匹配
                                EventBus.getDefault().post("GET_VIDEO_MATCH");
                            }
                            break;
                        case 2:
                        case 3:
                            //类型2，3都是同样关断电话
                            //强制关掉电话
                            if (RongCallClient.getInstance() != null && RongCallClient.getInstance().getCallSession() != null) {
                                // Only a live session is hung up. With no session, the no-money
                                // prompt is not shown either.
                                RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
                                // The prompt waits 2000 ms after the hang-up request, then runs on
                                // the UI thread of the activity that is current at that time.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            AppManager.getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TaskWorkManager.showNoMoney(AppManager.getCurrentActivity());
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                            break;
                        case 4:
                            GiftBean giftBean = new Gson().fromJson(extra, GiftBean.class);
                            if(giftBean != null) {
                                // animate wins, and image is used only when animate is empty.
                                // Example: animate empty and image set plays image; both empty
                                // plays nothing.
                                String anim = giftBean.getAnimate();
                                if(TextUtils.isEmpty(anim)){
                                    anim = giftBean.getImage();
                                }
                                Logutil.i("anim", anim,"isplaying",""+SVGAplayer.isIsPlaying());
                                if (!TextUtils.isEmpty(anim)) {
                                    //仅在前台且正在通话时播放礼物动画
                                    if(AppManager.getInstance().isForeground() && RongCallClient.getInstance() != null
                                            && RongCallClient.getInstance().getCallSession() != null
                                            && !TextUtils.isEmpty(RongCallClient.getInstance().getCallSession().getTargetId())
                                    ){
                                        // When the foreground or session condition fails, addPlay
                                        // is not called and this gift shows no animation.
                                        SVGAplayer.addPlay(AppManager.getCurrentActivity() ,anim);
                                    }
                                }
                            }
                            break;
                        case 5:
                            WCBean wcBean = new Gson().fromJson(extra, WCBean.class);
                            if(wcBean != null) {
                                // Posting through runOnUiThread lets this branch show the dialog
                                // whatever thread jxMessage is called on.
                                AppManager.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //弹窗展示
                                        WealthCharmActivity.showWealthCharmDialog(AppManager.getCurrentActivity(),wcBean.getBigImg(),wcBean.getMedalName(),wcBean.getMedalDesc(),true);
                                    }
                                });
                            }
                            break;
                    }
                }else{
                    // A JSON extra without a type field is logged and ignored.
                    Logutil.e("MLMessage没有type");
                    return;
                }
            } catch (Throwable t) {
                Logutil.e("jxMessage", t);
                return;
            }
        }
    }

    /**
     * The call is handed to RongCallKit.startSingleCall, and any exception it throws becomes a
     * toast. The catch casts context to Activity, so callers need to pass an Activity.
     */
    public static void callTargetIntercept(Context context,String targetId, RongCallKit.CallMediaType mediaType){
        try{
            RongCallKit.startSingleCall(context,targetId,mediaType);
        }catch (Exception e){
            Global.showToast((Activity)context,"出错咯，检查一下网络吧？");
        }
    }

    /**
     * Opens the app's own audio or video call activity by action name as an outgoing private call,
     * with no server check in between. Any other media type shows a toast and starts nothing.
     */
    public static void callTargetFree(Context context, String targetId, RongCallKit.CallMediaType mediaType){
        if (RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO == mediaType) {
            Intent aintent = new Intent("com.example.moliao.rongyun.sendIntercept.MyAUDIOSingleCallActivity");
            // conversationType is stored as the lower-cased name string of PRIVATE, and callAction
            // as the outgoing-call action name.
            aintent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
            aintent.putExtra("targetId", targetId);
            aintent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
            // NEW_TASK lets a non-Activity context start the screen. setPackage keeps the implicit
            // action resolving inside this app's package.
            aintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aintent.setPackage(context.getPackageName());
            context.startActivity(aintent);
        } else if (RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO == mediaType) {
            Intent vintent = new Intent("com.example.moliao.rongyun.sendIntercept.MyVIDEOSingleCallActivity");
            vintent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
            vintent.putExtra("targetId", targetId);
            vintent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
            vintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            vintent.setPackage(context.getPackageName());
            context.startActivity(vintent);
        } else {
            Logutil.showToast("拨打类型错误！");
            return;
        }
    }
    /**
     * 拉起通话界面
     */
    public static void startCall(Activity activity, Intent intent, int type, String targetId) {
        // conversationType, callAction, callSession and the package are copied from the
        // intercepted intent, so the call activity gets the same request. The targetId argument
        // replaces the intent's value only when it is non-empty.
        String conversationType = intent.getStringExtra("conversationType");
        if (TextUtils.isEmpty(targetId)) {
            targetId = intent.getStringExtra("targetId");
        }
        String callAction = intent.getStringExtra("callAction");
        String selfPackage = intent.getPackage();
        RongCallSession callSession = intent.getParcelableExtra("callSession");
        Intent cintent;
        // type picks the activity action: 2 for audio, 3 for video. Any other value shows a toast
        // and returns before the interceptor is finished.
        if (type == TYPE_AUDIO) {
            cintent = new Intent("com.example.moliao.rongyun.sendIntercept.MyAUDIOSingleCallActivity");
        } else if (type == TYPE_VIDEO) {
            cintent = new Intent("com.example.moliao.rongyun.sendIntercept.MyVIDEOSingleCallActivity");
        } else {
            Logutil.showToast("拨打类型错误！" + type);
            return;
        }
        cintent.putExtra("callSession", callSession);
        cintent.putExtra("conversationType", conversationType);
        cintent.putExtra("targetId", targetId);
        cintent.putExtra("callAction", callAction);
        cintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package comes from the incoming intent, not from this app's context, so the relaunch
        // resolves in whatever package the original intent named.
        cintent.setPackage(selfPackage);
        activity.startActivity(cintent);
        // Finishing here removes the interceptor activity that received the original intent,
        // leaving only the new call screen started above.
        activity.finish();
    }

    /**
     * 接听通话
     */
    public static void callHandUp(final RongCallSession rongCallSession){
        // These media codes match TYPE_AUDIO and TYPE_VIDEO: 2 for an audio session, 3 for every
        // other media type.
        int mediatype = 3;
        if(rongCallSession.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)){
            mediatype = 2;
        }
        String selfUserId = rongCallSession.getSelfUserId(); //自己的ID
        String senderUserId = rongCallSession.getCallerUserId(); //发起人的ID
        String targetId = rongCallSession.getTargetId(); //UI界面带的targetID
        // Only the callee reports. The request is skipped when any of the three ids is empty or
        // when this user started the call.
        if(TextUtils.isEmpty(selfUserId) || TextUtils.isEmpty(senderUserId) || TextUtils.isEmpty(targetId)
                || senderUserId.equals(selfUserId) //如果是本人发起的就不请求了
        ){
            return;
        }
        // msgCall gets the media code, the caller's id and this user's id, in that order.
        RetrofitFactory.request(RetrofitFactory.getInstance().msgCall(mediatype,senderUserId,selfUserId), new RetrofitFactory.Subscribea<ResultEntity>(true) {

            @Override
            protected void onHandleSuccess(ResultEntity resultEntity) {
                Logutil.i("接电话成功！");
            }
        });
    }
    /**
     * 关闭通话
     */
    public static void callHandDown(final RongCallSession rongCallSession) {
        //多次请求关闭，防止有些请求失败
        for(int i=0; i<5; i++){
            // Each pass sends its own request without waiting for the one before, so five close
            // requests go out for every call end.
            RetrofitFactory.request(RetrofitFactory.getInstance().closeConversation(), new RetrofitFactory.Subscribea<ResultEntity>(true) {

                @Override
                protected void onHandleSuccess(ResultEntity resultEntity) {
                    Logutil.i("关断电话成功！");
                }
            });
        }

        //通知刷新总的列表
        EventBus.getDefault().post("REFRESH_USER_INTIMACY_VIEW");

        // The session check runs on a background thread after a 2000 ms sleep. If the sleep is
        // interrupted, the stack trace is printed and the check still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A non-zero getActiveTime is taken to mean the call was answered. This log also
                // compares end time against start time.
                Logutil.i("ifConnect:"+(rongCallSession.getEndTime()>rongCallSession.getStartTime()),"isconnet1:"+rongCallSession.getActiveTime());
                if (rongCallSession != null && !TextUtils.isEmpty(rongCallSession.getTargetId())) {
                    //必须有目标人（被通知人）
                    if (rongCallSession.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO)) {
                        //视频通话（其他类型不提醒）
                        //如果看到存在已接听标志，证明是通话了，
                        if (rongCallSession.getActiveTime() != 0) {
                            //查询视频任务完成情况
                            RetrofitFactory.request(RetrofitFactory.getInstance().getTodayPlayVideo(), new RetrofitFactory.Subscribea<ResultEntity>(true) {
                                @Override
                                protected void onHandleSuccess(ResultEntity resultEntity) {
                                    //有任务奖励就弹窗
                                    TaskWorkManager.showTaskReward(AppManager.getCurrentActivity(),resultEntity, "任务奖励", "完成视频匹配任务获得");
                                }
                            });
                            // The reward query above is sent for every user. The encounter prompt
                            // below is skipped when LoginModel.getGENDER() returns 2.
                            if(LoginModel.getGENDER() == 2){
                               return;
                            }
                            // targetId is copied into a final local so the callback below can use
                            // it.
                            final String targetId = rongCallSession.getTargetId();
                            RetrofitFactory.request(RetrofitFactory.getInstance().encounterGet(), new RetrofitFactory.Subscribea<EncounterEntity>(true) {
                                @Override
                                protected void onHandleSuccess(EncounterEntity resultEntity) {
                                    // The dialog shows only when the encounter list is non-empty
                                    // and the value stored under
                                    // Config.getUserConfig("SAVE_ENCOUNTER_NOTIP") differs from
                                    // Global.getToday(). Once that value equals today's, the
                                    // dialog stays hidden for the rest of the day.
                                    if (resultEntity.getData() != null && !resultEntity.getData().isEmpty()) {
                                        //判断一下今天是否设置过不再提示，没有就显示
                                        if(!SystemParams.getInstance().getString(Config.getUserConfig("SAVE_ENCOUNTER_NOTIP"))
                                                .equals(Global.getToday())) {
                                            // The dialog receives the encounter list and the ended
                                            // call's targetId.
                                            EncounterDialog encounterDialog = new EncounterDialog(AppManager.getCurrentActivity() ,resultEntity.getData(),targetId);
                                            encounterDialog.show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }
    /**
     * 开始美颜
     */
    public static void startBeauty(final RongCallSession rongCallSession) {
        try {
            // 当前设备是否支持美颜功能。
            OpenGlUtils.isSuportBeauty(MainApplication.context);
        } catch (Exception e) {
        }
    }
    /**
     * 关闭美颜
     */
    public static void releaseBeauty() {
        // The frame observer is unregistered before the beauty filter is removed, so no further
        // frames are routed through the filter while it is torn down.
        RongCallClient.getInstance().unregisterVideoFrameObserver();
        BeautyUtil.removeBeauty();
    }
}
