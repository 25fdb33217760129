/*
 * Chooses one splash ad and shows it inside the activity's content view. Pangolin is checked
 * first, so when both switches in AD are on only Pangolin is tried, and a Pangolin error or
 * timeout ends the splash instead of falling back to Tencent. Each path adds its ad view to the
 * same container and calls onClose from its end callbacks, so the caller moves on from there. The
 * switches and ids are static fields of AD, so ADHelper.init has to run before showCoopenAD.
 */
package com.by.zhangying.adhelper.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.by.zhangying.adhelper.ADHelper;
import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.util.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Splash (开屏) ad over the activity's content: Pangolin when its switch is on, else Tencent when
 * its switch is on. The listener runs once the ad ends or fails, and at once when both switches
 * are off.
 */
public class CoopenHelper {

    private String TAG = "CoopenHelper";
    private final Activity activity;

    public CoopenHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示开屏广告
     */
    public void showCoopenAD(Activity activity, ADHelper.OnCoopenListener listener) {
        // android.R.id.content is the frame holding the activity's layout, so an ad view added to
        // it is drawn over that layout.
        ViewGroup container = activity.findViewById(android.R.id.content);
        if (AD.AD_JRTT_OFF) {
            showPangolinSplash(container, listener);
        } else if (AD.AD_Tencent_OFF) {
            showTencentSplash(activity, container, listener);
        } else {
            listener.onClose();
        }
    }

    private void showPangolinSplash(ViewGroup container, ADHelper.OnCoopenListener listener) {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AD.JRTT_COOPEN_ID)
                .build();
        // The last argument, 3000, is the load timeout in milliseconds; once it passes, onTimeout
        // ends the splash through the listener.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "splash load error:" + code + ":" + message);
                listener.onClose();
            }

            @Override
            public void onTimeout() {
                listener.onClose();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The ad view is added only after it loads, so nothing covers the layout while
                // loading.
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    // Skip and time-over each end the splash; onAdShow leaves the listener alone.
                    @Override
                    public void onAdSkip() {
                        listener.onClose();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onClose();
                    }
                });
            }
        }, 3000);
    }

    private void showTencentSplash(Activity activity, ViewGroup container, ADHelper.OnCoopenListener listener) {
        // 3000 is the fetch delay in milliseconds given to SplashAD; onNoAD covers both no fill
        // and load failure, and each ends the splash.
        SplashAD splashAD = new SplashAD(activity, AD.TENCENT_APP_ID, AD.Tencent_COOPEN_ID, new SplashADListener() {
            @Override
            public void onADPresent() {
            }

            // onADDismissed hands control back to the caller when the ad closes.
            @Override
            public void onADDismissed() {
                listener.onClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "tencent splash onNoAD:" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                listener.onClose();
            }
        }, 3000);
        // Fetching and showing happen in one call; the callbacks above report how it ends.
        splashAD.fetchAndShowIn(container);
    }
}
