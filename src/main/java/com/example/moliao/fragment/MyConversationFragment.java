/*
 * Adds listToBottom, which scrolls the inherited conversation list to its last item when both list
 * and adapter exist.
 */
package com.example.moliao.fragment;

import io.rong.imkit.conversation.ConversationFragment;

public class MyConversationFragment extends ConversationFragment {
    public void listToBottom() {
        if (mList == null || mAdapter == null) {
            return;
        }
        if (mAdapter.getItemCount() > 0) {
            try {
                // Any scroll error is ignored.
                mList.scrollToPosition(mAdapter.getItemCount()-1);
            } catch (Throwable throwable) {
            }
        }
    }
}
