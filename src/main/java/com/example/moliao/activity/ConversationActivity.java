/*
 * Hosts a one-to-one RongCloud chat. openActivity checks the target and routes through RouteUtils;
 * initView reads the target id, title and conversation type from the intent, forwards system
 * conversations and rejects other types. For private chats it binds the header, puts
 * MyConversationFragment into the container, registers a typing listener and loads the intimacy
 * value. Typing events are posted to handler, which rewrites the header title, and EventBus
 * strings refresh the header and intimacy or close the screen. onDestroy clears handler and
 * typingOwner so the static listener stops reaching a finished activity.
 */
package com.example.moliao.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.moliao.R;
import com.example.moliao.fragment.MyConversationFragment;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.IntimacyEntity;
import com.example.moliao.rongyun.RongyunManager;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

public class ConversationActivity extends BaseAppCompatActivity {

    /**
     * Created only in enterFragment, so it stays null when initView returns early.
     */
    private MyConversationFragment conversationFragment;

    /**
     * Title shown when nobody is typing; handler restores the header to this value on INPUT_NONE.
     */
    private String title = "";
    private TextView tvIntimacy, tvOnline, tvTitle;
    private Conversation.ConversationType conversationType;
    private String targetId;


    /**
     * Rejects an empty target and the current user's own id with a toast. Otherwise it posts
     * OPEN_NEW_CONVERSATION before routing, so a chat screen that is already open finishes itself
     * in onEventBus. The title and an indexTime of 0 go into the bundle only when a title is
     * given.
     */
    public static void openActivity(Context activity, String targetId, String title) {
        if (TextUtils.isEmpty(targetId)) {
            Global.showToast("用户信息错误!");
            return;
        }
        if (targetId.equals(LoginModel.getMyAppuserId())) {
            Global.showToast("暂不支持和自己聊天哦!");
            return;
        }
        EventBus.getDefault().post("OPEN_NEW_CONVERSATION");
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
            bundle.putLong("indexTime", 0);
        }
        RouteUtils.routeToConversationActivity(activity, conversationType, targetId, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // If checkUnConnect reports true, setup stops before any view is bound or the fragment is
        // added.
        if (RongyunManager.checkUnConnect()) {
            return;
        }
        targetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("title");
        String type = getIntent().getStringExtra("ConversationType");

        // Both extras are required; without them the user is sent to the main screen and this one
        // closes.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(type)) {
            Global.showToast("参数缺省或暂不支持该聊天类型！");
            MainActivity.openActivity(this);
            finish();
            return;
        }

        if (type.equals(Conversation.ConversationType.PRIVATE.getName())) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            // A title passed by the caller wins. Otherwise the cached RongCloud name is used, or
            // the raw target id when no user info is cached.
            if (TextUtils.isEmpty(title)) {
                title = (userInfo == null ? targetId : userInfo.getName());
            }
            conversationType = Conversation.ConversationType.PRIVATE;

        } else if (type.equals(Conversation.ConversationType.SYSTEM.getName())) {
            // System conversations are shown by a different screen, so this one only forwards the
            // id and closes.
            RongyunManager.toSystemActivity(targetId);
            finish();
            return;
        } else {
            Global.showToast("暂不支持该聊天类型: " + type);
            MainActivity.openActivity(this);
            finish();
            return;
        }

        setBottomBarColor("#ffffff");
        setTopBarColor(true, R.color.transparent_base);

        // Views are bound before the fragment, typing listener and intimacy request start, because
        // their callbacks write to these fields.
        tvIntimacy = findViewById(R.id.tvIntimacy);
        tvOnline = findViewById(R.id.tvOnline);
        tvTitle = findViewById(R.id.tvTitle);

        tvTitle.setText(title);
        findViewById(R.id.imgTarget).setOnClickListener(this);

        enterFragment();
        setInputListener();
        refreshIntimacy();

        RongyunManager.requestAllUserInfo(targetId);
        TaskWorkManager.checkNotifyDialog(getActivity());

        // A cached portrait is drawn at once. Without one, user info is requested again, and the
        // REFRESH_USER_INFO_VIEW branch of onEventBus draws the portrait when that message
        // arrives.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (userInfo != null && userInfo.getPortraitUri() != null) {
            Global.setGlideCirRetangeImgCover1(getActivity(), (ImageView) findViewById(R.id.imgBack), userInfo.getPortraitUri(), 5,
                    R.color.ry_conversation_gray1);
        } else {
            RongyunManager.requestAllUserInfo(targetId);
        }

    }


    @Override
    protected void onEventBus(String msg) {
        // Sent by openActivity, so an open chat screen gives way to the one being opened.
        if (msg.equals("OPEN_NEW_CONVERSATION")) {
            finish();
        } else if (msg.equals("REFRESH_USER_INTIMACY_VIEW") || msg.equals("REFRESH_GIFTS_VIEW")) {
            // Intimacy and gift events also scroll the message list down; this does nothing while
            // the fragment is absent.
            moveListToBottom();
            refreshIntimacy();
        } else if (msg.equals("REFRESH_USER_INFO_VIEW")) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (userInfo != null) {
                if (userInfo.getPortraitUri() != null) {
                    Global.setGlideCirRetangeImgCover1(getActivity(), (ImageView) findViewById(R.id.imgBack), userInfo.getPortraitUri(), 5,
                            R.color.ry_conversation_gray1);
                }
                if (!TextUtils.isEmpty(userInfo.getName())) {
                    // The name shown here is not copied into title, so the next INPUT_NONE puts
                    // the earlier title back.
                    tvTitle.setText(userInfo.getName());
                }
                // The extra field carries an online state. "0" keeps the badge visible with a
                // transparent background, "1" shows the online icon, "2" the busy icon, and any
                // other value or an empty extra hides it.
                if (!TextUtils.isEmpty(userInfo.getExtra())) {
                    tvOnline.setVisibility(View.VISIBLE);

                    switch ((userInfo.getExtra())) {
                        case "0":
                            tvOnline.setBackgroundResource(R.color.transparent_base);
                            break;
                        case "1":
                            tvOnline.setBackgroundResource(R.mipmap.icon_online_on);
                            break;
                        case "2":
                            tvOnline.setBackgroundResource(R.mipmap.icon_online_busy);
                            break;
                        default:
                            tvOnline.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    tvOnline.setVisibility(View.GONE);
                }

            }
        }
    }

    private void moveListToBottom() {
        if (conversationFragment != null)
            conversationFragment.listToBottom();
    }

    /**
     * replace keeps a single fragment in the container; commit is asynchronous, so the fragment's
     * views may not exist yet when initView returns.
     */
    private void enterFragment() {
        conversationFragment = new MyConversationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, conversationFragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onClick(View v) {
        // Only the avatar is handled here; it opens the target's profile in UserDetailsActivity.
        if (v.getId() == R.id.imgTarget) {
            UserDetailsActivity.openActivity(getActivity(), targetId);
        }
    }


    @Override
    protected void onDestroy() {
        // An exception from the base teardown is logged instead of thrown, so the cleanup below
        // still runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logutil.e(e);
        }
        // Dropping queued messages and nulling handler keeps late typing events from rewriting the
        // title of a destroyed screen; once it is null, the listener's guarded sends are skipped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The typing listener is held statically by RongIMClient, so it is cleared to stop it
        // referring to this activity, unless a newer chat screen has registered its own.
        if (typingOwner == this) {
            typingOwner = null;
            RongIMClient.setTypingStatusListener(null);
        }
    }


    // The activity whose typing listener is currently registered with RongIMClient.
    private static ConversationActivity typingOwner;

    /**
     * Message codes for handler: nobody typing, typing text, recording voice.
     */
    private static final int INPUT_NONE = 100;
    private static final int INPUT_TEXT = 101;
    private static final int INPUT_TALK = 102;
    /**
     * The Handler takes the looper of the thread that constructs the activity, so title changes
     * posted from the typing callback run on that thread. Each code selects one header text; any
     * other code leaves the header unchanged.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INPUT_NONE://正常
                    tvTitle.setText(title);
                    break;
                case INPUT_TEXT://输入文字
                    tvTitle.setText("对方正在输入...");
                    break;
                case INPUT_TALK://说话
                    tvTitle.setText("对方正在讲话...");
                    break;
            }
            return true;
        }
    });


    //设置输入状态监听，刷新标题
    private void setInputListener() {
        // Recording this activity as owner lets onDestroy tell whether the static listener still
        // belongs to it.
        typingOwner = this;
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String toId, Collection<TypingStatus> collection) {
                // The listener is global, so events for other conversations or conversation types
                // are ignored.
                if (!type.equals(conversationType) || !toId.equals(targetId)) { //消除其他会话状态
                    return;
                }
                if (collection.size() > 0) {
                    TypingStatus typingStatus = collection.iterator().next();
                    String objectName = typingStatus.getTypingContentType();


                    // Only the first status is read. Its content type is matched against the
                    // object names in the MessageTag annotations of TextMessage and VoiceMessage,
                    // and any other type resets the title.
                    MessageTag text = TextMessage.class.getAnnotation(MessageTag.class);
                    MessageTag voice = VoiceMessage.class.getAnnotation(MessageTag.class);
                    if (text != null && objectName.equals(text.value())) {
                        if (handler != null) {
                            handler.sendEmptyMessage(INPUT_TEXT);
                        }
                    } else if (voice != null && objectName.equals(voice.value())) {
                        if (handler != null) {
                            handler.sendEmptyMessage(INPUT_TALK);
                        }

                    } else {
                        handler.sendEmptyMessage(INPUT_NONE);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(INPUT_NONE);
                    }

                }
            }
        });
    }


    //刷新该会话的当前亲密度
    private void refreshIntimacy() {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }

        // Fetches the intimacy value for this target. A success with no data and any error both
        // leave the label as it is.
        RetrofitFactory.request(RetrofitFactory.getInstance().getIntimacy(targetId), new RetrofitFactory.Subscribea<IntimacyEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(IntimacyEntity intimacyEntity) {
                if (intimacyEntity.getData() == null) {
                    return;
                }
                tvIntimacy.setText("心动值 : " + intimacyEntity.getData().getIntimacy());
            }

            @Override
            protected void onHandleError(String msg) {
            }
        });

    }

}
