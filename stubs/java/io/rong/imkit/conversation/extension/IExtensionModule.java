/*
 * Stand-in for RongCloud's IM kit (client side): a module of the chat input. onInit runs when it
 * is registered (a module registers its message types there); its plugins join the plugin bar.
 */
package io.rong.imkit.conversation.extension;

import android.content.Context;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    void onInit(Context context, String appKey);

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
