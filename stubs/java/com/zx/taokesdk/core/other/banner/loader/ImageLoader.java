// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk.core.other.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner image (whatever the caller passed to setImages) into its ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
