/*
 * Stand-in for RongCloud's IM kit (client side): what the message row draws around a provider's
 * content: the sender's portrait, a bubble behind it, the sent state under own messages, and upload progress (sends
 * finish at once here, so there is never progress to show).
 */
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showPortrait = true;
    public boolean showContentBubble = true;
    public boolean showReadState = false;
    public boolean showProgress = true;
}
