/*
 * Plugs gifts into the RongCloud chat extension. onInit registers GiftMessage once at startup.
 * getPluginModules builds a fresh list on each request, holding a GiftPlugin only for private
 * chats, so group and other conversations get no gift button.
 */
package com.example.moliao.rongyun.giftPlugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.example.moliao.widget.GivePresentDialog;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人定制礼物: registers GiftMessage so a received gift arrives as one, and adds the gift button
 * to private chats; the button opens GivePresentDialog for the conversation's target.
 */
public class GiftExtenisonModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String appKey) {
        RongIMClient.registerMessageType(GiftMessage.class);
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        // Any other conversation type gets an empty list, not null.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            pluginModules.add(new GiftPlugin());
        }
        return pluginModules;
    }

    static class GiftPlugin implements IPluginModule {
        @Override
        public String obtainTitle(Context context) {
            // The title is a fixed string rather than a resource, so it isn't localized.
            return "礼物";
        }

        @Override
        public void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId) {
            // A new dialog is built on every click and given only the chat target, with an empty
            // string as its third argument.
            new GivePresentDialog(currentFragment.getActivity(), targetId, "").show();
        }
    }
}
