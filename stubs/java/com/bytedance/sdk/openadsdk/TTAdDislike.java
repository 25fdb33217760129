// Stand-in for the Pangolin ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.bytedance.sdk.openadsdk;

/**
 * The "not interested" dialog of an ad; it never opens here.
 */
public class TTAdDislike {

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
