// Stand-in for the Pangolin ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int VERTICAL = 1;
    int HORIZONTAL = 2;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
