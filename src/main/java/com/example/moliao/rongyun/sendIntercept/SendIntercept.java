/*
 * Checks each outgoing chat message with the server before passing it to the Rong IM SDK.
 * intercept asks the server asynchronously and, if it succeeds, sends the message with the call
 * that fits its content type. interceptSyn blocks on an HTTP call and returns true when the caller
 * should stop the send. Both paths and the send callbacks remove the message's extra string from
 * the shared static msgCache. Server error codes go to doErr, which may call
 * TaskWorkManager.showNoMoney about a second later.
 */
package com.example.moliao.rongyun.sendIntercept;

import android.text.TextUtils;

import com.example.moliao.http.DomainCross;
import com.example.moliao.http.NameValuePair;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.google.gson.Gson;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Message;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class SendIntercept {

    /**
     * Entries are removed by the message's extra string after a server rejection, an interceptSyn
     * approval or a successful send. List.remove drops only the first equal entry.
     */
    public static List<String> msgCache = new ArrayList<>();
    public static int          messageId = 0;

    /**
     * 拦截消息
     */
    public static void intercept(final Message message, int type) {
        // The target id and type sent here match the parameters of the blocking request in
        // interceptSyn.
        RetrofitFactory.request(
                RetrofitFactory.getInstance().msgSend(
                        message.getTargetId(),
                        type),
                new RetrofitFactory.Subscribea<ResultEntity>(true) {
                    @Override
                    protected void onHandleSuccess(ResultEntity resultAgencyBean) {
                        // Checked in this order: text, then media, then location. Any other
                        // content type is only logged, is not sent, and keeps its cache entry.
                        if (message.getContent() instanceof TextMessage) {
                            Logutil.i("拦截文本消息成功.class", message.getContent().getClass().getSimpleName());
                            sendTextMessage(message);
                        } else if (message.getContent() instanceof MediaMessageContent) {
                            Logutil.i("拦截多媒体消息成功.class", message.getContent().getClass().getSimpleName());
                            sendMedia(message);
                        } else if (message.getContent() instanceof LocationMessage) {
                            Logutil.i("拦截位置消息成功.class", message.getContent().getClass().getSimpleName());
                            sendLocationMessage(message);
                        } else {
                            Logutil.i("你错了，其他类型不该拦截");
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        super.onHandleError(msg);
                        // On rejection the message is never sent, so its cache entry is cleared
                        // here before the error is handled.
                        msgCache.remove(message.getExtra());
                        Logutil.i("code:" + code);
                        doErr(code, msg);

                    }
                });
    }


    /**
     * 拦截消息
     */
    public static boolean interceptSyn(Message message, int type) {
        // When the network type is 0, no request is made, and control falls through to the failure
        // toast with a result of true.
        if(MyUtils.getNetworkType(MainApplication.context)!=0){
            try {
                List<NameValuePair> params = new ArrayList<>();
                NameValuePair p1 = new NameValuePair("intimacyUserId", message.getTargetId());
                NameValuePair p2 = new NameValuePair("type", "" + type);
                params.add(p1);
                params.add(p2);
                String result = DomainCross.send(RetrofitFactory.getGatawayUrl() + "api/msg/send", params);
                Logutil.i("interceptSyn:", result);
                // An empty reply, a null parse result or any exception also ends in the failure
                // toast and true, and the cache entry is left in place.
                if (!TextUtils.isEmpty(result)) {
                    ResultEntity resultEntity = new Gson().fromJson(result, ResultEntity.class);
                    if (resultEntity != null) {
                        // false means the server accepted and the caller may go on with the send.
                        // true means the send should be dropped.
                        if (resultEntity.isSuccess()) {
                            msgCache.remove(message.getExtra());
                            return false;
                        } else {
                            int code = resultEntity.getStatus();
                            String msg = resultEntity.getMsg();
                            msgCache.remove(message.getExtra());
                            doErr(code, msg);
                            // The server's own message is shown as a toast on top of whatever
                            // doErr does.
                            Global.showToast(AppManager.getCurrentActivity(), msg);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                Logutil.i("interceptSyn:", e.toString());
            }
        }

        Global.showToast(AppManager.getCurrentActivity(), "加载失败");
        return true;
    }

    /**
     * 通过错误code找到错误，处理错误消息
     */
    private static void doErr(int code, String msg) {
        // Runs on a background thread that sleeps for one second. For codes 10020 and 10009 it
        // then posts showNoMoney to the UI thread of whichever activity is current at that moment,
        // and other codes do nothing. Any exception, for example from a null current activity, is
        // swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    Logutil.i("code1:" + code);
                    switch (code) {
                        case 10020:
                        case 10009:
                            (AppManager.getCurrentActivity()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logutil.i("code2:" + code);
                                    TaskWorkManager.showNoMoney(AppManager.getCurrentActivity());
                                }
                            });
                            break;
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }


    /**
     * The callback parameter shadows the outer message, so the extra comes from the message the
     * SDK returns. The cache entry is removed only on success, and an error leaves it in place.
     */
    private static void sendLocationMessage(final Message message) {
        RongIM.getInstance().sendLocationMessage(message,
                null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        msgCache.remove(message.getExtra());
                    }

                    @Override
                    public void onError(final Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    private static void sendTextMessage(final Message message) {
        // Same rule as the location send: the entry is cleared only in onSuccess.
        RongIM.getInstance().sendMessage(message,
                null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        msgCache.remove(message.getExtra());
                    }

                    @Override
                    public void onError(final Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    private static void sendMedia(final Message message) {
        // The media callback also reports progress and cancel, but neither of them, nor onError,
        // touches msgCache.
        RongIM.getInstance().sendMediaMessage(message,
                null, null, new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        msgCache.remove(message.getExtra());
                    }

                    @Override
                    public void onError(final Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onProgress(Message message, int progress) {

                    }

                    @Override
                    public void onCanceled(Message message) {
                    }
                });
    }


}
