/*
 * Stand-in for RongCloud's IM kit (client side): the other side's typing state, named by the
 * object name of the content being typed.
 */
package io.rong.imlib.typingmessage;

public class TypingStatus {
    private String typingContentType;

    public String getTypingContentType() {
        return typingContentType;
    }
}
