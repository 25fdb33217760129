// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk;

import android.app.Application;

public class TaoKeSDK {

    public static void initSDK(Application application, String appKey, String imageLoader) {
    }
}
