// Stand-in for the Tencent ad SDK (com.qq.e), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(AdError adError);
}
