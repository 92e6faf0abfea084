/*
 * Stand-in for RongCloud's IM kit (client side): the short-video module. It registers the short
 * video message type; recording needs a camera, so it adds no input plugin here.
 */
package io.rong.sight;

import android.content.Context;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.SightMessage;

import java.util.ArrayList;
import java.util.List;

public class SightExtensionModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String appKey) {
        RongIMClient.registerMessageType(SightMessage.class);
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
