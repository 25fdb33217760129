// Stand-in for the Pangolin ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }
}
