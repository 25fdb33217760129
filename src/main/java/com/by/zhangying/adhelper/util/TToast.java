package com.by.zhangying.adhelper.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast of the ad helpers.
 */
public class TToast {

    /**
     * Needs a thread with a Looper, usually the main thread.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
