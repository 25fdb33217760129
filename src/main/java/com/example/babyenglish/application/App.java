/*
 * Stores the running Application in a static field in onCreate so static helpers reach a Context
 * from anywhere. getSharedPreferences and getEditor go through that field, so calling them before
 * onCreate throws NullPointerException; each getEditor call returns a new editor that needs apply
 * or commit.
 */
package com.example.babyenglish.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的Application，保存自身实例，并提供全局共用的一个配置文件 "app"。
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return instance.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
