/*
 * Stand-in for RongCloud's IM kit (client side): the chat input's registered modules and its
 * plugin config. A module is initialised (onInit) when registered, with the context and app key
 * RongIM.init was given.
 */
package io.rong.imkit.conversation.extension;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();
    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void registerExtensionModule(IExtensionModule module) {
        modules.add(module);
        module.onInit(RongIMClient.getInstance().getContext(), RongIMClient.getInstance().getAppKey());
    }

    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        extensionConfig = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }
}
