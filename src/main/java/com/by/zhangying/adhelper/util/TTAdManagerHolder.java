package com.by.zhangying.adhelper.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the Pangolin ad manager.
 */
public class TTAdManagerHolder {

    /**
     * Asks the SDK each call. Nothing is cached here.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
