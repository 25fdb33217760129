package com.by.zhangying.adhelper.util;

import android.content.Context;

/**
 * The settings ADHelper.init hands to the helpers: the switches of the ad networks (true = show),
 * the show order, the ad ids, and the application context for the helpers' shared preferences.
 */
public class AD {

    /**
     * Null until ADHelper.init runs. getShareValue and setShareValue throw NullPointerException
     * before that.
     */
    public static Context context;

    /**
     * Despite the OFF names, true means show.
     */
    public static boolean AD_JRTT_OFF;
    public static boolean AD_Tencent_OFF;
    public static boolean AD_TK_OFF;
    public static int AD_SHOW_ORDER;

    public static String JRTT_SCREEN_ID;
    public static String JRTT_COOPEN_ID;
    public static String TENCENT_APP_ID;
    public static String Tencent_SCREEN_ID;
    public static String Tencent_COOPEN_ID;
    public static String AD_TK_ID;

    private static final String SHARE_NAME = "adhelper";

    /**
     * 读取保存的整数, 没有时为0
     */
    public static int getShareValue(String key) {
        // A key never stored reads as 0.
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setShareValue(String key, int value) {
        // apply writes to disk in the background, and the new value is visible to reads at once.
        context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5, cast
        // to 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
