/*
 * Wires the RongIM chat SDK into the app and holds the static hooks the SDK calls back into. The
 * guarded setup in init runs only on the first call in a process: it optionally configures vendor
 * push, initialises the SDK, then registers the connection listener, activity routes, the custom
 * message type, extension modules and item providers, the user-info provider, the message
 * interceptor and the click listeners. User profiles are fetched lazily from the app's own server
 * in batches and written into the SDK's user cache, and an EventBus string event tells views to
 * redraw. Connection changes either trigger reconnects with a freshly fetched token or, when the
 * account signs in elsewhere, a full logout back to the login screen.
 */
package com.example.moliao.rongyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.lifecycle.LiveData;

import com.example.moliao.App;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.QidongActivity;
import com.example.moliao.activity.SystemEachActivity;
import com.example.moliao.activity.SystemMsgActivity;
import com.example.moliao.activity.SystemOfficeActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.activity.UserLoginActivity;
import com.example.moliao.bean.GiftBean;
import com.example.moliao.http.OkHttpManager;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.OnlineListEntity;
import com.example.moliao.model.moliao.RongUserEntity;
import com.example.moliao.rongyun.giftPlugin.GiftExtenisonModule;
import com.example.moliao.rongyun.giftPlugin.GiftMessage;
import com.example.moliao.rongyun.myProvider.MyGIFMessageProvider;
import com.example.moliao.rongyun.myProvider.MyHQVoiceMessageProvider;
import com.example.moliao.rongyun.myProvider.MyImageMessageProvider;
import com.example.moliao.rongyun.myProvider.MyInfoNtfProvider;
import com.example.moliao.rongyun.myProvider.MyLocationMessageProvider;
import com.example.moliao.rongyun.myProvider.MyMessageProvider;
import com.example.moliao.rongyun.myProvider.MySightMessageProvider;
import com.example.moliao.rongyun.sendIntercept.CallIntercept;
import com.example.moliao.rongyun.sendIntercept.MLMessage;
import com.example.moliao.rongyun.sendIntercept.SendIntercept;
import com.example.moliao.widget.SVGAplayer;
import com.google.gson.Gson;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.LocationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.SightMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.userinfo.db.model.User;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;
import io.rong.sight.SightExtensionModule;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RongyunManager {
    public static final String appKey = "YOUR_RONGCLOUD_APP_KEY";
    public static final String appSecre = "YOUR_RONGCLOUD_APP_SECRET";
    /**
     * Set on the first init call and never cleared in this class, so later init calls skip every
     * registration below and nothing is registered twice.
     */
    private static boolean isRongInit = false;

    /**
     * The six conversation kinds searched by getConversationList in clearMsg.
     */
    public static final Conversation.ConversationType[] conversationTypes = {
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE,
            Conversation.ConversationType.DISCUSSION,
    };

    /**
     * Sets up the SDK with the given app key. The logout runs on every call, before the one-time
     * guard, so a repeat call such as the one in rongConnect ends the current session and leaves
     * connecting to the caller.
     */
    public static void init(Application application, String key) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        if (isRongInit) {
            return;
        }
        isRongInit = true;
        // Vendor push channels are configured only when the stored SAVE_PUSH_ENABLE value equals
        // 1, and the config is applied before RongIM.init is called below.
        if (SystemParams.getInstance().getInt("SAVE_PUSH_ENABLE") == 1) {
            PushConfig config = new PushConfig.Builder()
                    .enableHWPush(true)
                    .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")    //小米
                    .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")    //魅族
                    .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")  //oppo
                    .enableVivoPush(true)       //vivo
                    .build();
            RongPushClient.setPushConfig(config);
        }
        // The listeners, routes and providers that follow are all attached after the SDK has been
        // initialised with the key.
        RongIM.init(application, key);
        rongyunLinkListener();
        register();
        initIPluginModule();
        setGetUserInfo();
        setMessageListener();
        setOnClickListener();
        MyCallListener.init();
    }

    /**
     * 重写路由规则，这是用来修改默认消息会话列表的路由
     */
    private static void register() {
        //覆盖默认路由
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationListActivity, MainActivity.class);
        // Chat screens the SDK opens go to the app's ConversationActivity instead of the default
        // one.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
    }

    /**
     * Installs one interceptor that sees each received message, each message about to be sent and
     * each message after sending; per the hooks' own comments, a true return means the SDK does
     * not store the message.
     */
    private static void setMessageListener() {
        RongIM.getInstance().setMessageInterceptor(new MessageInterceptor() {
            @Override
            public boolean interceptReceivedMessage(Message message, int i, boolean b, boolean b1) {
                //返回true，消息不会存储
                if (message != null && message.getContent() != null && !TextUtils.isEmpty(message.getTargetId())
                ) {
                    Logutil.i("message.objname", message.getObjectName(), "targetId" + message.getTargetId(),
                            "msg.class", message.getContent().getClass().getSimpleName());
                    // Gift details travel as JSON in the message's extra field. An animation plays
                    // only if the app is in front, the current screen is a chat and no animation
                    // is already running, so gifts arriving during playback are skipped by this
                    // branch.
                    if (message.getContent() instanceof GiftMessage) {
                        String msgContent = ((GiftMessage) message.getContent()).getExtra();
                        GiftBean giftBean = null;
                        try {
                            // A parse failure is logged and leaves giftBean null, so a malformed
                            // gift still reaches the target id check below and is stored like any
                            // other message.
                            giftBean = new Gson().fromJson(msgContent, GiftBean.class);
                        } catch (Exception e) {
                            Logutil.e("giftBean.err", e);
                        }
                        if (giftBean != null) {
                            //查看animate或者image在SVGAplayer中处理
                            String anim = (giftBean.getAnimate());
                            // Falls back to the still image when no animation is set; e.g. animate
                            // empty and image set plays the image, while both empty plays nothing.
                            if (TextUtils.isEmpty(anim)) {
                                anim = giftBean.getImage();
                            }
                            Logutil.i("anim", anim, "isplaying", "" + SVGAplayer.isIsPlaying());
                            if (!TextUtils.isEmpty(anim) && AppManager.isForeground() &&
                                    AppManager.getCurrentActivity() instanceof ConversationActivity) {
                                if (!SVGAplayer.isIsPlaying()) {
                                    SVGAplayer.addPlay(AppManager.getCurrentActivity(), anim);
                                }
                            }
                        }
                    }
                    // Everything from target id 4 is consumed: MLMessage content is handed to
                    // CallIntercept.jxMessage, and the true return keeps every message from this
                    // sender out of local storage, whatever its type, including gifts already
                    // animated above.
                    if (message.getTargetId().equals("4")) {
                        if (message.getContent() instanceof MLMessage) {
                            Logutil.i("isRetrieved:" + message.getReceivedStatus().isRetrieved(),
                                    "isMultipleReceive:" + message.getReceivedStatus().isMultipleReceive(),
                                    "isListened:" + message.getReceivedStatus().isListened()
                            );
                            CallIntercept.jxMessage((MLMessage) message.getContent());
                        }
                        return true;
                    }
                }
                // Null messages, content-less messages and messages without a target id are stored
                // normally.
                return false;
            }

            // Decides whether a text, media or location send is diverted to SendIntercept, using
            // the message's extra field as a marker. A message whose extra is already in msgCache
            // has been through this hook before, so it returns false and the SDK handles it
            // normally.
            @Override
            public boolean interceptOnSendMessage(Message message) {
                //true 消息不存储
                Logutil.i("interceptOnSendMessage.objname", message.getObjectName(), "message.getExtra:" + message.getExtra(),
                        "msg.class", message.getContent().getClass().getSimpleName());
                Logutil.isUIprocess();
                if (SendIntercept.msgCache.contains(message.getExtra())) {
                    return false;
                }
                // Pre-increment gives each new message the next id, e.g. messageId 7 becomes 8 and
                // extra is set to "8"; any extra the caller had set is overwritten.
                message.setExtra(String.valueOf(++SendIntercept.messageId));
                int type = 0;
                // Text, any MediaMessageContent subclass and location content all map to type 1;
                // the checks are separate ifs, so their order does not matter and any other
                // content stays 0 and is stored untouched.
                if (message.getContent() instanceof TextMessage) {
                    type = 1;
                }
                if (message.getContent() instanceof MediaMessageContent) {
                    type = 1;
                }
                if (message.getContent() instanceof LocationMessage) {
                    type = 1;
                }
                Logutil.i("type:" + type);
                if (type != 0) {
                    // The id is cached before diverting, so when the same message comes back
                    // through this hook it is recognised by the contains check above and let
                    // through.
                    SendIntercept.msgCache.add(message.getExtra());
                    // On the main thread the message goes to SendIntercept.intercept and is always
                    // held back from storage; on any other thread the boolean from
                    // SendIntercept.interceptSyn is returned as it is.
                    if (Thread.currentThread().getName().equals("main")) {
                        SendIntercept.intercept(message, type);
                        return true;
                    } else {
                        return SendIntercept.interceptSyn(message, type);
                    }
                }
                return false;
            }

            @Override
            public boolean interceptOnSentMessage(Message message) {
                //return true 消息不存储
                EventBus.getDefault().post("REFRESH_USER_INTIMACY_VIEW");
                Logutil.i("interceptOnSentMessage.objname:", message.getObjectName(),
                        "extra:" + message.getExtra()
                );
                return false;
            }
        });
    }
    /**
     * Registers two listener sets: one for the conversation list (portrait and row taps) and one
     * inside a conversation (portraits, messages, links, read receipts). Only portrait taps on ids
     * other than 1 to 4 and row taps on ids 1 to 3 are taken over; every other callback returns
     * false so the SDK's default handling applies.
     */
    private static void setOnClickListener() {
        IMCenter.setConversationListBehaviorListener(new ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                Logutil.i("onUserPortraitClick", s);
                // Portrait taps on ids 1 to 4 are left to the SDK; any other id opens
                // UserDetailsActivity over the current activity, and the true return stops the
                // SDK's own handling.
                if (s.equals("1") || s.equals("2") || s.equals("3") || s.equals("4")) {
                    return false;
                }
                UserDetailsActivity.openActivity(AppManager.getCurrentActivity(), s);
                return true;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                //true代表该功能只走自己的逻辑。
                Logutil.i("onConversationPortraitLongClick", s);
                return false;
            }

            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation baseUiConversation) {
                //true代表该功能只走自己的逻辑。
                Logutil.i("onConversationClick");
                // Row taps defer to toSystemActivity, so ids 1, 2 and 3 open their own system
                // screens while every other conversation falls back to the SDK's default handling.
                if (null != baseUiConversation && baseUiConversation.mCore != null) {
                    return toSystemActivity(baseUiConversation.mCore.getTargetId());
                }
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation baseUiConversation) {
                return false;
            }
        });
        Logutil.i("setConversationClickListener");
        RongConfigCenter.conversationConfig().setConversationClickListener(new ConversationClickListener() {

            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                //true 代表开发者自己处理该方法会每次都响应,  fale 点击事件运有融云进行处理
                Logutil.i("onUserPortraitClick", s, "targetId:", s);
                // The id from the UserInfo object wins when one is passed, so the plain string
                // argument is used only when userInfo is null.
                if (userInfo != null) {
                    s = userInfo.getUserId();
                }
                // Unlike the list listener, an empty id is also left to the SDK, so a tap without
                // a resolvable user never opens a details screen.
                if (TextUtils.isEmpty(s) ||
                        s.equals("1") || s.equals("2") || s.equals("3") || s.equals("4")) {
                    return false;
                }
                UserDetailsActivity.openActivity(AppManager.getCurrentActivity(), s);
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                //true 代表开发者自己处理该方法
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                //true 代表开发者自己处理该方法
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                //true 代表开发者自己处理该方法
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                //true 代表开发者自己处理该方法
                return false;
            }

            @Override
            public boolean onReadReceiptStateClick(Context context, Message message) {
                //true 代表开发者自己处理该方法
                return false;
            }

        });
    }

    /**
     * Maps the three reserved target ids to their screens and returns true when it opened one,
     * e.g. "2" opens SystemOfficeActivity and returns true, while "4" or an ordinary user id
     * returns false so the caller lets the SDK act. The id must not be null, since equals is
     * called on it.
     */
    public static boolean toSystemActivity(String baseUiConversationtargetid) {
        if (baseUiConversationtargetid.equals("1")) {
            SystemMsgActivity.openActivity(AppManager.getCurrentActivity(), baseUiConversationtargetid);
            return true;
        }
        if (baseUiConversationtargetid.equals("2")) {
            SystemOfficeActivity.openActivity(AppManager.getCurrentActivity(), baseUiConversationtargetid);
            return true;
        }
        if (baseUiConversationtargetid.equals("3")) {
            SystemEachActivity.openActivity(AppManager.getCurrentActivity(), baseUiConversationtargetid);
            return true;
        }
        return false;
    }

    /**
     * Registers the custom MLMessage type, adds the sight and gift extension modules and the
     * extension config, and replaces the SDK's private conversation row and seven message item
     * providers with the app's own classes.
     */
    private static void initIPluginModule() {
        // Registering MLMessage lets received MLMessage content be decoded into that class, which
        // the interceptor's instanceof check depends on.
        RongIMClient.registerMessageType(MLMessage.class);
        //小视频
        RongExtensionManager.getInstance().registerExtensionModule(new SightExtensionModule());
        //个人定制礼物
        RongExtensionManager.getInstance().registerExtensionModule(new GiftExtenisonModule());
        RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig());
        RongConfigCenter.conversationListConfig().getProviderManager().replaceProvider(PrivateConversationProvider.class, new MyPrivateConversationProvider());

        RongConfigCenter.conversationConfig().replaceMessageProvider(TextMessageItemProvider.class, new MyMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(HQVoiceMessageItemProvider.class, new MyHQVoiceMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(ImageMessageItemProvider.class, new MyImageMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(LocationMessageItemProvider.class, new MyLocationMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(GIFMessageItemProvider.class, new MyGIFMessageProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(InformationNotificationMessageItemProvider.class, new MyInfoNtfProvider());
        RongConfigCenter.conversationConfig().replaceMessageProvider(SightMessageItemProvider.class, new MySightMessageProvider());
    }

    /**
     * The SDK consults this provider whenever it lacks a user's info; userId is passed straight to
     * requestAllUserInfo, so each lookup sends its own single-id request.
     */
    public static void setGetUserInfo() {
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                //用户信息异步请求，获取后通过refreshUserInfoCache更新
                Logutil.i("getUserInfo:" + userId);
                requestAllUserInfo(userId);
                return null;    //返回null调用refreshUserInfoCache进行更新
            }
        }, true);
    }

    /**
     * Accepts one id or a comma-separated list. Splitting is considered only when the string is
     * over 1000 characters and used only when it holds more than MAX_NUM ids; anything else goes
     * out as one request. Example: 250 ids in a 1500-character string give batches of 100, 100 and
     * 50, the last flushed by the (i+1) == size check.
     */
    public static void requestAllUserInfo(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        if(targetId.length()>1000){
            String[] targetIds = targetId.split(",");
            if(targetIds.length>MAX_NUM){
                // 按每批 MAX_NUM 个分批请求
                StringBuilder builder = new StringBuilder();
                // Ids are joined with spaces, then trimmed and turned into commas, which drops the
                // trailing separator; the builder is emptied after each flush so the next batch
                // starts clean.
                for(int i = 0,size = targetIds.length;i<size;++i){
                    builder.append(targetIds[i]).append(" ");
                    if(((i+1) % MAX_NUM == 0)
                            ||((i+1) == size)){
                        String ids = builder.toString().trim().replace(" ", ",");
                        requestUserInfo100(ids);
                        builder.delete(0, builder.length());
                    }
                }
                return;
            }
        }
        requestUserInfo100(targetId);
    }

    /**
     * Largest number of ids sent in one getUserOnline request when a long list is split.
     */
    private static final int MAX_NUM = 100;
    private static void requestUserInfo100(String tagetId) {
        // The comma-separated ids are wrapped in square brackets before the call, e.g. "5,9" is
        // sent as "[5,9]".
        RetrofitFactory.request(RetrofitFactory.getInstance().getUserOnline("[" + tagetId + "]"), new RetrofitFactory.Subscribea<OnlineListEntity>(true) {
            @Override
            protected void onHandleSuccess(OnlineListEntity onlineListEntity) {
                // A missing or empty data list ends quietly, without any refresh event.
                if (onlineListEntity.getData() == null || onlineListEntity.getData().isEmpty()) {
                    return;
                }
                Logutil.i("requestUserInfo_requestUserInfo:", tagetId);
                for (int i = 0; i < onlineListEntity.getData().size(); ++i) {
                    OnlineListEntity.DataBean entity = onlineListEntity.getData().get(i);
                    // Entries with an empty user id give null and are skipped; every other entry's
                    // online value is stored as a string in the UserInfo extra before the cache is
                    // updated.
                    UserInfo userInfo = RongyunManager.builUserInfo(entity.getUserIds(), entity.getNickname(), entity.getAvatarUrl());
                    if (userInfo == null) {
                        continue;
                    }
                    userInfo.setExtra(String.valueOf(entity.getOnline()));
                    RongyunManager.refreshUserInfo_NoEvent(userInfo);
                }
                // A single REFRESH_USER_INFO_VIEW event covers the whole batch, which is why the
                // loop uses the NoEvent refresh.
                EventBus.getDefault().post("REFRESH_USER_INFO_VIEW");
            }

            // Request errors are ignored, so users in a failed batch keep whatever the cache
            // already held.
            @Override
            protected void onHandleError(String message) {

            }

        });
    }

    /**
     * Returns null for an empty uid and uses the uid as the name when the nickname is empty. A
     * null portrait string, on which Uri.parse throws, is replaced by the app's default portrait
     * URL.
     */
    public static UserInfo builUserInfo(String uid, String nickName, String headimgurl) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = uid;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(headimgurl);
        } catch (Exception e) {
            uri = Uri.parse(RetrofitFactory.getPortraitLogo());
        }
        UserInfo userInfo = new UserInfo(uid, nickName, uri);
        return userInfo;
    }

    /**
     * Same cache update as refreshUserInfo_NoEvent followed by one REFRESH_USER_INFO_VIEW event;
     * when updating many users, use the NoEvent form and post once at the end.
     */
    public static void refreshUserInfo(UserInfo userInfo) {
        //刷新 UserInfoProvider 中得到的用户的，更新数据库中缓存信息
        if (userInfo != null) {
            refreshUserInfo_NoEvent(userInfo);
            //再更新reuse
            EventBus.getDefault().post("REFRESH_USER_INFO_VIEW");
        }
    }


    /**
     * Null is ignored. refreshUserInfoCache is also the route by which answers to the provider's
     * null return reach the SDK.
     */
    public static void refreshUserInfo_NoEvent(UserInfo userInfo) {
        //刷新 UserInfoProvider 中得到的用户的，更新数据库中缓存信息
        if (userInfo != null) {
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * 更新所有用户在线状态
     */
    public static void refreshAllUser() {
        Logutil.i("refreshOnline.userAll:");
        // Reads the LiveData's current value without observing it, so the list is whatever the SDK
        // has loaded at call time and may be null or empty.
        LiveData<List<User>> listLiveData = RongUserInfoManager.getInstance().getAllUsersLiveData();
        if (listLiveData == null || listLiveData.getValue() == null || listLiveData.getValue().isEmpty()) {
            return;
        }
        Logutil.i("refreshOnline.user.size:" + listLiveData.getValue().size());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listLiveData.getValue().size(); ++i) {
            // Null users, empty ids and ids already containing a comma are skipped, because a
            // comma would split one id into two in the joined list.
            if (listLiveData.getValue().get(i) == null || TextUtils.isEmpty(listLiveData.getValue().get(i).id) ||
                    listLiveData.getValue().get(i).id.contains(",")) {
                continue;
            }
            builder.append(listLiveData.getValue().get(i).id).append(" ");
        }
        // e.g. users a, b and c become "a,b,c", which requestAllUserInfo batches when the string
        // is long enough.
        String id = builder.toString().trim().replace(" ", ",");
        if (!TextUtils.isEmpty(id)) {
            requestAllUserInfo(id);
        }
    }


    /**
     * Marks as read every conversation, among the types in conversationTypes, whose target id
     * equals targetId; the same id can match in more than one type and each match is cleared.
     * targetId must not be null, and the null callback means the result of each clear is not
     * observed.
     */
    public static void clearMsg(final String targetId) {

        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {

                    if (conversations != null && conversations.size() > 0) {
                        for (Conversation conversation : conversations) {
                            if (targetId.equals(conversation.getTargetId())) {
                                RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
                            }
                        }
                    }
                }

                // A failed list fetch leaves unread counts as they were.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            }, conversationTypes);
        }
    }

    /**
     * One retry budget shared by token errors and disconnects. It starts at 5 and is only
     * decremented here, so at most four reconnects happen per process: counts 4, 3, 2 and 1
     * reconnect, and 0 stops.
     */
    private static int tokenErrCount = 5;
    private static void rongyunLinkListener() {
        // The passed status is not used; checkConnectStatus re-reads the current status, so it
        // behaves the same when called directly.
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                checkConnectStatus();
            }
        });
    }

    /**
     * A sign-in on another device sends the user back to the login screen; TOKEN_INCORRECT and
     * UNCONNECTED each spend one unit of tokenErrCount and fetch a fresh token while any remains;
     * every other status is ignored.
     */
    public static void checkConnectStatus() {
        ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        Logutil.i("连接状态", status.getMessage());
        if (status.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            Global.showToastLong("在另外一台设备登录了");
            quitToLogin(AppManager.getCurrentActivity());
        } else if (status.equals(ConnectionStatus.TOKEN_INCORRECT)) {
            if (--tokenErrCount > 0) {
                rongConnect();
            }
        } else if (status.equals(ConnectionStatus.UNCONNECTED)) {
            if (--tokenErrCount > 0) {
                rongConnect();
            }
        }
    }

    /**
     * Stores the new token only when the response reports success, but init and connect run
     * whenever data is present, so an unsuccessful response reconnects with the previously stored
     * token. Since isRongInit is already set, init here only logs out, and the null connect
     * callback leaves the outcome to the connection listener.
     */
    private static void rongConnect() {
        RetrofitFactory.request(RetrofitFactory.getInstance().getRongUser(LoginModel.getMyAppuserId()), new RetrofitFactory.Subscribea<RongUserEntity>(true) {
            @Override
            protected void onHandleSuccess(RongUserEntity buDinyPhoneEntity) {
                if (buDinyPhoneEntity.getData() == null) {
                    return;
                }
                Logutil.i("oldToken");

                if (buDinyPhoneEntity.isSuccess()) {
                    LoginModel.setRongToken(buDinyPhoneEntity.getData().getRongCloudToken());
                    Logutil.i("newToken");
                }
                RongyunManager.init(App.getApp(), LoginModel.getAPPKEY());
                RongIM.connect(LoginModel.getRongToken(), null);

            }
        });
    }

    /**
     * Returns at once when already on the login screen; otherwise it clears the stored user id,
     * token, session, password and gender, the HTTP client and WebView cookies, logs out of the
     * SDK, finishes the app's activities and opens UserLoginActivity. runOnUiThread keeps the
     * toast and screen changes on the UI thread whichever thread calls this, and activity must not
     * be null.
     */
    public static void quitToLogin(Activity activity) {
        if (activity instanceof UserLoginActivity) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
                // The status text is shown only when the SDK is neither connected, connecting nor
                // offline for lack of network.
                if (!status.equals(ConnectionStatus.CONNECTED) &&
                        !status.equals(ConnectionStatus.CONNECTING) &&
                        !status.equals(ConnectionStatus.NETWORK_UNAVAILABLE)
                ) {
                    Logutil.showToast(RongIM.getInstance().getCurrentConnectionStatus().getMessage());
                }
                LoginModel.setMyAppuserId("");
                LoginModel.setRongToken("");
                LoginModel.setSessionId("");
                LoginModel.setUserPass("");
                LoginModel.setGENDER(0);
                OkHttpManager.clearOkHttpClient();
                CookieSyncManager.createInstance(activity.getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                // Removes all WebView cookies so no web session outlives the logout.
                cookieManager.removeAllCookie();
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().logout();
                }
                // finishAll runs before the login screen is started from the same activity
                // reference passed in.
                AppManager.finishAll();
                UserLoginActivity.openActivity(activity);
            }
        });

    }

    /**
     * Returns true after restarting through QidongActivity when the SDK instance is missing or its
     * status is anything but CONNECTED; when connected it does nothing and returns false.
     */
    public static boolean checkUnConnect() {
        if (RongIM.getInstance() != null) {
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(ConnectionStatus.CONNECTED)) {
                RongyunManager.restartApp(AppManager.getCurrentActivity());
                return true;
            }
        } else {
            RongyunManager.restartApp(AppManager.getCurrentActivity());
            return true;
        }
        return false;
    }

    /**
     * Finishes the app's activities through AppManager, then starts QidongActivity from the given
     * context.
     */
    public static void restartApp(Context currentActivity) {
        AppManager.finishAll();
        QidongActivity.openActivity(currentActivity);
    }


    /**
     * 需要时处理HMS Core更新。
     */
    public static void checkHMSCore(Activity activity) {
        // Acts only when SealNotificationReceiver has set needUpdate. The flag is cleared before
        // the call, so a failing update attempt is not retried, and any Throwable is swallowed so
        // the calling activity keeps running.
        if (SealNotificationReceiver.needUpdate) {
            SealNotificationReceiver.needUpdate = false;
            try {
                RongPushClient.resolveHMSCoreUpdate(activity);
            } catch (Throwable ignored) {
            }

        }
    }
}
