/*
 * Writes msg at info level under tag through android.util.Log.
 */
package com.example.babyenglish.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void outPut(String tag, String msg) {
        Log.i(tag, msg);
    }
}
