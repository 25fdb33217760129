// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk;

/**
 * Colours of the shopping page's head.
 */
public class HeadConfig {

    public final int backgroundColor;
    public final int textColor;
    public final int selectColor;

    public HeadConfig(int backgroundColor, int textColor, int selectColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.selectColor = selectColor;
    }
}
