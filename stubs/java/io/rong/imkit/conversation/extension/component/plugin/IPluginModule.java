/*
 * Stand-in for RongCloud's IM kit (client side): one button of the chat input's plugin bar.
 * ConversationFragment shows obtainTitle as the button, calls onClick with the open conversation,
 * and hands every activity result it gets to each plugin.
 */
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imlib.model.Conversation;

public interface IPluginModule {
    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId);

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
