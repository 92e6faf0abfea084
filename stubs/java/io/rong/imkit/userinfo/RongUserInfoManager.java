/*
 * Stand-in for RongCloud's IM kit (client side): the user cache, in memory. getUserInfo answers
 * from the cache, else asks the app's UserInfoProvider once per missing user (and caches its
 * answer when told to);
 * refreshUserInfoCache puts a user in; getAllUsersLiveData lists the cached users.
 */
package io.rong.imkit.userinfo;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.rong.imkit.userinfo.db.model.User;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new LinkedHashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final MutableLiveData<List<User>> allUsers = new MutableLiveData<>();
    private UserDataProvider.UserInfoProvider userInfoProvider;
    private boolean cacheProvided;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvided = isCacheUserInfo;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (users) {
            UserInfo cached = users.get(userId);
            if (cached != null || !asked.add(userId)) {
                return cached;
            }
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null && cacheProvided) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        List<User> list = new ArrayList<>();
        synchronized (users) {
            users.put(info.getUserId(), info);
            for (UserInfo user : users.values()) {
                list.add(new User(user));
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            allUsers.setValue(list);
        } else {
            allUsers.postValue(list);
        }
    }

    public LiveData<List<User>> getAllUsersLiveData() {
        return allUsers;
    }
}
