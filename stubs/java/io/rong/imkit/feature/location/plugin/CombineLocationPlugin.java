/*
 * Stand-in for RongCloud's IM kit (client side): the built-in "location" plugin. The kit's map
 * picker can't be had here; a click only says so in the log. An app subclass brings its own
 * picker.
 */
package io.rong.imkit.feature.location.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.common.RLog;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class CombineLocationPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId) {
        RLog.e("CombineLocationPlugin", "no map picker in this stand-in");
    }
}
