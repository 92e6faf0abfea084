/*
 * Stand-in for RongCloud's IM kit (client side): holds the app's listener for the conversation
 * list (clicks on a row or its portrait), which ConversationListFragment asks first.
 */
package io.rong.imkit;

import io.rong.imkit.config.ConversationListBehaviorListener;

public class IMCenter {
    private static ConversationListBehaviorListener conversationListBehaviorListener;

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }
}
