/*
 * Holds the preference key for the first start and two ad switches that other code writes at run
 * time. It also holds the ad display order and a map of ad ids, all read from BuildConfig. The
 * switches are plain static fields, so their values last only for the running process.
 */
package com.example.babyenglish.util;

import com.example.babyenglish.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量和广告开关
 */
public class Constants {

    /**
     * 是否已经启动过（同意过用户协议）
     */
    public static final String IS_FIRST_START = "is_first_start";

    /**
     * 穿山甲广告开关，启动页请求后写入
     */
    public static boolean AD_JRTT_OFF = false;
    /**
     * 腾讯广告开关，启动页请求后写入
     */
    public static boolean AD_Tencent_OFF = false;

    /**
     * Copied from BuildConfig, so it is fixed when the app is built.
     */
    public static final int AD_SHOW_ORDER = BuildConfig.AD_SHOW_ORDER;

    /**
     * 交给 ADHelper.init 的广告id，键是 BuildConfig 里的常量名
     */
    public static Map<String, String> getID() {
        // A new HashMap is built on every call, so a caller may change it freely. It holds 13
        // entries, each keyed by the BuildConfig field name it was read from.
        Map<String, String> ids = new HashMap<>();
        ids.put("JRTT_APP_ID", BuildConfig.JRTT_APP_ID);
        ids.put("JRTT_SCREEN_ID", BuildConfig.JRTT_SCREEN_ID);
        ids.put("JRTT_COOPEN_ID", BuildConfig.JRTT_COOPEN_ID);
        ids.put("JRTT_BANNER_ID", BuildConfig.JRTT_BANNER_ID);
        ids.put("JRTT_INFO_FLOW_ID", BuildConfig.JRTT_INFO_FLOW_ID);
        ids.put("JRTT_VIDEO_ID", BuildConfig.JRTT_VIDEO_ID);
        ids.put("TencentAppId", BuildConfig.TencentAppId);
        ids.put("Tencent_SCREEN_ID", BuildConfig.Tencent_SCREEN_ID);
        ids.put("Tencent_COOPEN_ID", BuildConfig.Tencent_COOPEN_ID);
        ids.put("Tencent_Banner_ID", BuildConfig.Tencent_Banner_ID);
        ids.put("Tencent_INFO_FLOW_ID", BuildConfig.Tencent_INFO_FLOW_ID);
        ids.put("Tencent_VIDEO_ID", BuildConfig.Tencent_VIDEO_ID);
        ids.put("TK_ID", BuildConfig.TK_ID);
        return ids;
    }
}
