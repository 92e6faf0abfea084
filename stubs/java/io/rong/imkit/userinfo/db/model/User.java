/*
 * Stand-in for RongCloud's IM kit (client side): one cached user, as the user cache lists them.
 */
package io.rong.imkit.userinfo.db.model;

import io.rong.imlib.model.UserInfo;

public class User {
    public final String id;

    public User(UserInfo info) {
        id = info.getUserId();
    }
}
