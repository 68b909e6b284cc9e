/*
 * Reads and writes string values in the private preferences file named worker. The file is reached
 * through the application context on every call, so no context has to be passed in.
 */
package com.garnoza.worker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnoza.worker.base.BaseApplication;

/**
 * 本地保存的键值（登录信息、地址等）
 */
public class SharedPreferencesUtils {

    private static final String NAME = "worker";

    private static SharedPreferences sp() {
        return BaseApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringDate(String key) {
        return getStringDate(key, "");
    }

    public static String getStringDate(String key, String def) {
        return sp().getString(key, def);
    }

    public static void setStringDate(String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        sp().edit().putString(key, value).apply();
    }
}
