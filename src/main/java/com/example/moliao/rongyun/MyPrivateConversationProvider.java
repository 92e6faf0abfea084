/*
 * Renders private conversation rows in the conversation list. It claims conversations of PRIVATE
 * type and lets the base provider bind the row. It then adjusts two views: an online-status badge
 * driven by the extra field of the cached user info, and the portrait shape, which is round for
 * ordinary users and square for the ids 1 to 4.
 */
package com.example.moliao.rongyun;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class MyPrivateConversationProvider extends PrivateConversationProvider {

    @Override
    public boolean isItemViewType(BaseUiConversation baseUiConversation) {
        // Every PRIVATE conversation is claimed by this provider, whatever its target id.
        if(Conversation.ConversationType.PRIVATE.equals(baseUiConversation.mCore.getConversationType())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void bindViewHolder(ViewHolder holder, BaseUiConversation baseUiConversation, int position, List<BaseUiConversation> list, IViewProviderListener<BaseUiConversation> listener) {
        // Base binding runs first, so the changes below are applied on top of it.
        super.bindViewHolder(holder, baseUiConversation, position, list, listener);
        RoundedImageView ivPortrait = null;
        TextView tvOnline = null;
        // Either view may be absent from the row layout, and each later use checks for null.
        if (holder.itemView!=null){
            tvOnline=(TextView) holder.itemView.findViewById(R.id.tvOnline);
            ivPortrait=(RoundedImageView) holder.itemView.findViewById(R.id.rc_conversation_portrait);
        }
        final String userId=baseUiConversation.mCore.getTargetId();
        if (baseUiConversation != null && baseUiConversation.mCore != null && !TextUtils.isEmpty(userId)) {

            // Ids 1 to 4 never show a badge and keep a square portrait. Both branches set the
            // shape and the badge because a reused row may still hold the other state.
            if (!userId.equals("1") && !userId.equals("2") && !userId.equals("3") && !userId.equals("4")) {
                // Reads from the user info cache; a null result or an empty extra hides the badge.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(baseUiConversation.mCore.getTargetId());
                if (userInfo!=null && !TextUtils.isEmpty(userInfo.getExtra())&&tvOnline!=null){
                    String onlineType=userInfo.getExtra();
                    // Every branch sets visibility explicitly so a badge left from an earlier row
                    // cannot stay. Example: extra "1" shows the online icon, "2" shows the busy
                    // icon, "0" shows a visible badge with a transparent background, and any other
                    // value hides it.
                    switch (onlineType){
                        case "0":
                            tvOnline.setVisibility(View.VISIBLE);
                            tvOnline.setBackgroundResource(R.color.transparent_base);
                            break;
                        case "1":
                            tvOnline.setVisibility(View.VISIBLE);
                            tvOnline.setBackgroundResource(R.mipmap.icon_online_on);
                            break;
                        case "2":
                            tvOnline.setVisibility(View.VISIBLE);
                            tvOnline.setBackgroundResource(R.mipmap.icon_online_busy);
                            break;
                        default:
                            tvOnline.setVisibility(View.GONE);
                        break;
                    }

                } else if (tvOnline!=null) {
                    tvOnline.setVisibility(View.GONE);
                }


                if (ivPortrait!=null) {//设置圆形头像
                    ivPortrait.setOval(true);
                }
            } else {
                if (tvOnline!=null) {
                    tvOnline.setVisibility(View.GONE);
                }
                if (ivPortrait!=null) {//系统会话头像不设为圆形
                    ivPortrait.setOval(false);
                }
            }
        }
    }
}
