// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk.core.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes in px from the display: screen width, status bar height and an icon size (48 dp).
 */
public class DeviceScreenData {

    private static DeviceScreenData instance;

    public int width;
    public int statusbar;
    public int icsize;

    private DeviceScreenData() {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        width = dm.widthPixels;
        icsize = (int) (48 * dm.density);
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusbar = id > 0 ? resources.getDimensionPixelSize(id) : (int) (24 * dm.density);
    }

    public static synchronized DeviceScreenData getInstance() {
        if (instance == null) {
            instance = new DeviceScreenData();
        }
        return instance;
    }
}
