// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk;

import androidx.fragment.app.Fragment;

public class TaoKeUtil {

    /**
     * The shopping page: here a plain page that says so.
     */
    public static Fragment getTKFragment(int type, HeadConfig headConfig) {
        return new TKFragment();
    }
}
