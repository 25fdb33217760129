/*
 * Reads and writes booleans through App's shared preferences and editor; the singleton keeps no
 * state of its own. apply saves in the background, but later reads see the new value at once.
 */
package com.example.babyenglish.util;

import com.example.babyenglish.application.App;

/**
 * 读写 App 的配置文件
 */
public class SharedPreUtils {

    private static SharedPreUtils instance;

    private SharedPreUtils() {
    }

    public static SharedPreUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreUtils();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return App.getSharedPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        App.getEditor().putBoolean(key, value).apply();
    }
}
