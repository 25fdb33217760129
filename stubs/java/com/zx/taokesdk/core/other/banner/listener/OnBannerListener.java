// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk.core.other.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
