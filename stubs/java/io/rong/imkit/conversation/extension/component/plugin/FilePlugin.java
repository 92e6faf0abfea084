/*
 * Stand-in for RongCloud's IM kit (client side): the built-in "file" plugin. There is no file
 * message or file picker here; a click only says so in the log.
 */
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;

public class FilePlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId) {
        RLog.e("FilePlugin", "no file picker in this stand-in");
    }
}
