/*
 * Customizes the chat SDK's conversation list. A pull-to-refresh also refreshes every user's info
 * through RongyunManager. The adapter built in onResolveAdapter rewrites each incoming list before
 * handing it to the base adapter: it puts an award hint on qualifying peer messages, drops
 * conversation 4 and the user's own conversation, and moves conversation 3 to the top. A row click
 * also arms that row's portrait, so tapping the portrait opens the peer's details page, except for
 * the ids 1 to 4.
 */
package com.example.moliao.rongyun;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.login.LoginModel;
import com.example.moliao.rongyun.myProvider.AwardTrivia;
import com.vd.baselibrary.AppManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imkit.widget.refresh.api.RefreshLayout;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class MyConversationListFragment extends ConversationListFragment {
    @Override
    protected void onConversationListRefresh(RefreshLayout refreshLayout) {
        super.onConversationListRefresh(refreshLayout);
        //刷新所有用户
        RongyunManager.refreshAllUser();
    }

    @Override
    public void onResume() {
        // Any exception from the base onResume is caught and dropped, so resuming never throws
        // from here.
        try {
            super.onResume();
        } catch (Exception e) {
        }
    }

    @Override
    protected ConversationListAdapter onResolveAdapter() {
        mAdapter = new ConversationListAdapter() {
            @Override
            public void setDataCollection(List<BaseUiConversation> data) {
                // Null or empty lists skip the rewrite and go to the base adapter as they are.
                if (data != null && !data.isEmpty()) {
                    try {
                        // Walks from the end so removals don't shift items not yet visited, and
                        // moved counts entries already placed at the front, which the loop must
                        // not reach again. Example: [A, B, 3, C] visits C, then moves 3 to give
                        // [3, A, B, C] with i back at 3 and moved at 1, so the next steps visit B
                        // and A and stop before index 0.
                        for (int i = data.size() - 1, moved = 0; i >= moved; i--) {
                            final String userId = data.get(i).mCore.getTargetId();

                            //跳过无效的会话
                            if (!data.isEmpty() && data.get(i) != null && data.get(i).mCore != null && !TextUtils.isEmpty(userId)) {
                                //对方发来的普通消息显示奖励提示
                                if (!TextUtils.isEmpty(data.get(i).mCore.getSenderUserId()) && RongIM.getInstance() != null
                                        && !TextUtils.isEmpty(RongIM.getInstance().getCurrentUserId())
                                        && !RongIM.getInstance().getCurrentUserId().equals(data.get(i).mCore.getSenderUserId())
                                        && !userId.equals("1") && !userId.equals("2") && !userId.equals("3") && !userId.equals("4")
                                        && (data.get(i).mCore.getLatestMessage() instanceof TextMessage
                                        || data.get(i).mCore.getLatestMessage() instanceof ImageMessage
                                        || data.get(i).mCore.getLatestMessage() instanceof HQVoiceMessage
                                        || data.get(i).mCore.getLatestMessage() instanceof LocationMessage
                                        || data.get(i).mCore.getLatestMessage() instanceof SightMessage)
                                        && AwardTrivia.isShowAward()) {
                                    // Replaces the preview text shown for the row with the award
                                    // span; the timeout check on the latest message's sent time is
                                    // passed in as its argument.
                                    data.get(i).mConversationContent = AwardTrivia.getSpannable(
                                            AwardTrivia.isTimeOut(data.get(i).mCore.getSentTime()));
                                }
                                if (userId.equals("4") || userId.equals(LoginModel.getMyAppuserId())) {//会话4和自己的会话不在此页面显示
                                    data.remove(i);
                                } else if (userId.equals("3")) {//公告排到第一位
                                    if (i != 0) {
                                        // Taking the item out and inserting it at 0 shifts the
                                        // earlier items up by one, so i++ cancels the loop's i--
                                        // and the item that was at i-1 is checked next.
                                        data.add(0, data.remove(i));
                                        i++;
                                        moved++;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Receives the rewritten list, or the list as it was left if the rewrite threw
                // part way.
                super.setDataCollection(data);
            }
        };

        // 空view
        mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view);
        return mAdapter;
    }

    @Override
    public void onItemClick(View v, final ViewHolder holder, int position) {
        // The base click handling runs first, and negative positions then stop here.
        super.onItemClick(v, holder, position);
        if (position < 0) {
            return;
        }
        final String userId = mAdapter.getItem(position).mCore.getTargetId();
        ImageView imgView = holder.getView(R.id.rc_conversation_portrait);
        if (imgView == null) {
            return;
        }
        // A new listener is attached on each row click and replaces the previous one, so the
        // portrait opens details only after its row has been clicked; userId is captured for that
        // click.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids 1 to 4 are handled as system conversations in this package and never open
                // user details.
                if (!userId.equals("1") && !userId.equals("2") && !userId.equals("3") && !userId.equals("4")) {
                    UserDetailsActivity.openActivity(AppManager.getCurrentActivity(), userId);
                }
            }
        });
    }
}
