/*
 * Stand-in for RongCloud's IM kit (client side): the app's source of user info, asked by
 * RongUserInfoManager for a user it has not cached.
 */
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public class UserDataProvider {
    public interface UserInfoProvider {
        /** The user now, or null when the app will hand it in later through refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }
}
