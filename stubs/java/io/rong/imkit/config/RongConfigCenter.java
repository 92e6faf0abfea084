/*
 * Stand-in for RongCloud's IM kit (client side): the kit's settings. conversationConfig() holds the
 * click listener and the message row providers of ConversationFragment; conversationListConfig()
 * holds the row providers of ConversationListFragment. The app replaces providers by class.
 */
package io.rong.imkit.config;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.GIFMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.ImageMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.InformationNotificationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.LocationMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.SightMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.ProviderManager;

import java.util.Arrays;

/**
 * Holds one shared conversation config and one shared conversation-list config as static instances
 * created when the class loads. The conversation config keeps the click listener, which is null
 * until set, and a provider manager seeded with seven message row providers;
 * replaceMessageProvider hands the old class and the new provider to that manager's
 * replaceProvider. The list config only holds a manager with one private-conversation provider.
 */
public class RongConfigCenter {
    private static final ConversationConfig conversationConfig = new ConversationConfig();
    private static final ConversationListConfig conversationListConfig = new ConversationListConfig();

    public static ConversationConfig conversationConfig() {
        return conversationConfig;
    }

    public static ConversationListConfig conversationListConfig() {
        return conversationListConfig;
    }

    public static class ConversationConfig {
        private ConversationClickListener conversationClickListener;
        private final ProviderManager<BaseMessageItemProvider<?>> messageProviders = new ProviderManager<>(Arrays.asList(
                new TextMessageItemProvider(), new ImageMessageItemProvider(), new GIFMessageItemProvider(),
                new HQVoiceMessageItemProvider(), new LocationMessageItemProvider(), new SightMessageItemProvider(),
                new InformationNotificationMessageItemProvider()));

        public void setConversationClickListener(ConversationClickListener listener) {
            conversationClickListener = listener;
        }

        public ConversationClickListener getConversationClickListener() {
            return conversationClickListener;
        }

        public void replaceMessageProvider(Class<?> oldProviderClass, BaseMessageItemProvider<?> provider) {
            messageProviders.replaceProvider(oldProviderClass, provider);
        }

        public ProviderManager<BaseMessageItemProvider<?>> getMessageProviders() {
            return messageProviders;
        }
    }

    public static class ConversationListConfig {
        private final ProviderManager<PrivateConversationProvider> providerManager =
                new ProviderManager<>(Arrays.asList(new PrivateConversationProvider()));

        public ProviderManager<PrivateConversationProvider> getProviderManager() {
            return providerManager;
        }
    }
}
