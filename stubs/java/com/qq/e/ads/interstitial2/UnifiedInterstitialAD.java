// Stand-in for the Tencent ad SDK (com.qq.e), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.AdPatternType;

import java.util.Collections;
import java.util.Map;

/**
 * An interstitial: loadAD receives one plain (image) ad on the main thread; showing it draws
 * nothing but reports it opened and exposed.
 */
public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> listener.onADReceive());
    }

    public void showAsPopupWindow() {
        listener.onADOpened();
        listener.onADExposure();
    }

    /**
     * A fixed type here; the SDK returns the type of the loaded ad.
     */
    public int getAdPatternType() {
        return AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExt() {
        return Collections.emptyMap();
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void close() {
    }

    public void destroy() {
    }
}
