/*
 * Lazy singleton over one private SharedPreferences file named system_params. It holds no values
 * itself: each call fetches the preferences from MainApplication's context, which must exist
 * before first use.
 */
package com.vd.baselibrary.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.vd.baselibrary.MainApplication;

/**
 * App settings kept in SharedPreferences. Every call reads the preferences of
 * MainApplication's context, so values survive new instances and restarts.
 * Missing keys give "", 0 and false.
 */
public class SystemParams {
    private static final String SP_NAME = "system_params";
    private static SystemParams instance;

    private SystemParams() {
    }

    /**
     * synchronized, so threads racing on the first call still share a single instance.
     */
    public static synchronized SystemParams getInstance() {
        if (instance == null) {
            instance = new SystemParams();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than cached.
     */
    private SharedPreferences getSp() {
        return MainApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getSp().getString(key, "");
    }

    public void setString(String key, String value) {
        // apply() writes to disk in the background; a read right after still sees the new value.
        getSp().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getSp().getInt(key, 0);
    }

    public void setInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // Same as getBoolean(key, false).
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void setboolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
