/*
 * Stand-in for RongCloud's IM kit (client side): the annotation that names a message content type
 * (its object name) and says whether it is stored and counted as unread.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Kept in the local store. */
    int ISPERSISTED = 1;
    /** Counted as unread when it comes from someone else. */
    int ISCOUNTED = 2;

    String value();

    int flag();
}
