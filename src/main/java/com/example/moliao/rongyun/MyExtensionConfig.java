/*
 * Adjusts the input plugins offered in a conversation. Starting from the default list, it removes
 * the file plugin and the default combined location plugin, logs every module it sees, and inserts
 * MyCombineLocationPlugin in their place.
 */
package com.example.moliao.rongyun;

import com.vd.baselibrary.utils.z_utils.Logutil;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.feature.location.plugin.CombineLocationPlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class MyExtensionConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType, targetId);
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule module = iterator.next();
            if (module instanceof FilePlugin) {
                // The iterator's own remove lets the list shrink while it is walked; a removed
                // module is still logged below.
                iterator.remove();
            }
            if (module instanceof CombineLocationPlugin) {
                iterator.remove();
            }
            Logutil.i("plugin:",module.getClass().getSimpleName());
        }
        // Puts the custom location plugin second when any plugin is left; add(1, …) is valid for a
        // one-element list, and an empty list needs a plain append.
        if (!pluginModules.isEmpty()) {
            pluginModules.add(1,new MyCombineLocationPlugin());
        } else {
            pluginModules.add(new MyCombineLocationPlugin());
        }
        return pluginModules;
    }
}
