/*
 * Stand-in for RongCloud's IM kit (client side): the app's hook around messages. RongIM.send*
 * asks interceptOnSendMessage first (true: the message is dropped, neither kept nor reported) and
 * interceptOnSentMessage after the message is kept. Nothing arrives from other users here, so
 * interceptReceivedMessage is never asked.
 */
package io.rong.imkit;

import io.rong.imlib.model.Message;

public interface MessageInterceptor {
    boolean interceptReceivedMessage(Message message, int left, boolean hasPackage, boolean offline);

    boolean interceptOnSendMessage(Message message);

    boolean interceptOnSentMessage(Message message);
}
