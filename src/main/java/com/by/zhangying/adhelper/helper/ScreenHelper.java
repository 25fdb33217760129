/*
 * Shows one full-screen ad per request from one of two ad SDKs. showScreenAD reads
 * AD.AD_SHOW_ORDER and a stored "SCREEN" value through AD.getShareValue and AD.setShareValue to
 * pick the SDK, writes the next value so the following call can pick differently, then calls
 * showPangolinScreen or showTencentScreen. The openadsdk path builds a TTAdNative, requests a
 * full-screen video through an AdSlot and plays it as soon as it loads. The UnifiedInterstitialAD
 * path replaces any earlier interstitial, applies video options tied to the Wi-Fi state, loads,
 * and pops the ad up when it is received. destroyAd releases what either path left in mTTAd and
 * iad.
 */
package com.by.zhangying.adhelper.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.util.TToast;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class ScreenHelper {

    /**
     * Shared instance built by create; the constructor is public too, so code that calls it
     * directly gets a separate object with its own ad fields.
     */
    private static ScreenHelper instance;
    private String TAG = "ScreenHelper";
    /**
     * Used only by setVideoOption to reach the connectivity service; ad requests use the Activity
     * passed in each call.
     */
    private final Context context;
    /**
     * Last loaded full-screen video, set in the load callback and read by showAd; destroyAd drops
     * the reference.
     */
    private TTFullScreenVideoAd mTTAd;
    private TTAdNative mTTAdNative;
    /**
     * Current interstitial; showTencentScreen closes and destroys it before building a new one, so
     * at most one is held at a time.
     */
    private UnifiedInterstitialAD iad;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazy creation with a second check under the lock: only the first call's context is stored,
     * and later calls return that instance whatever context they pass.
     */
    public static ScreenHelper create(Context context) {
        if (instance == null) {
            synchronized (ScreenHelper.class) {
                if (instance == null) {
                    instance = new ScreenHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 显示 全屏广告PangolinScreen
     */
    public void showPangolinScreen(Activity activity, int w, int h) {
        // A new TTAdNative is created on every call, bound to the activity that asked for the ad.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        loadExpressAd(activity, w, h);
    }

    /**
     * 加载穿山甲全屏视频广告，加载成功后直接展示
     */
    private void loadExpressAd(Activity activity, int width, int height) {
        //横竖屏参数
        int orientation = activity.getResources().getConfiguration().orientation;
        // Maps the Android configuration orientation to the SDK constant: portrait gives VERTICAL,
        // and any other value, landscape or undefined, gives HORIZONTAL.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = TTAdConstant.VERTICAL;
        } else {
            orientation = TTAdConstant.HORIZONTAL;
        }
        //创建全屏广告请求参数AdSlot,具体参数含义参考文档
        // 个性化模板广告需要传入期望广告view的宽、高，单位dp，
        // 请传入实际需要的大小，
        // 比如：广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AD.JRTT_SCREEN_ID) //广告位id
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors only log, so a failed request shows nothing and leaves mTTAd holding any
                // earlier ad.
                Log.e("screen load error:", code + ":" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e("screen:", "onNativeExpressAdLoad---------");
                // A null ad is ignored and mTTAd keeps its previous value.
                if (ad == null) {
                    return;
                }
                mTTAd = ad;
                // Showing happens inside the load callback, so each showPangolinScreen call loads
                // and then plays one ad, with no separate show step for the caller.
                showAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    private void showAd(Activity activity) {
        if (mTTAd != null) {
            // Shows under the GAME_GIFT_BONUS scene, with null passed as the scene string.
            mTTAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            TToast.show(activity, "请先加载广告");
        }
    }

    /**
     * 显示全屏广告
     *
     * @param activity
     */
    public void showTencentScreen(Activity activity) {
        // The previous interstitial is closed and destroyed before the field is reassigned, so no
        // earlier ad stays referenced.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // The listener reads iad through the field, so each callback acts on whichever
        // interstitial the field holds when it fires.
        iad = new UnifiedInterstitialAD(activity, AD.TENCENT_APP_ID, AD.Tencent_SCREEN_ID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.e(TAG, "tencent onADReceive");
                // A media listener is attached only for native video ads, and it only logs the
                // video lifecycle.
                if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                    iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            Log.e(TAG, "tencent onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Log.e(TAG, "tencent onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long duration) {
                            Log.e(TAG, "tencent onVideoReady :videoDuration = " + duration);
                        }

                        @Override
                        public void onVideoStart() {
                            Log.e(TAG, "tencent onVideoStart");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.e(TAG, "tencent onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.e(TAG, "tencent onVideoComplete");
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.e(TAG, "tencent onVideoError :  code = " + error.getErrorCode()
                                    + ", msg = " + error.getErrorMsg());
                        }

                        @Override
                        public void onVideoPageOpen() {
                            Log.e(TAG, "tencent onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            Log.e(TAG, "tencent onVideoPageClose");
                        }
                    });
                }
                if (iad != null) {
                    // The ad pops up as soon as it is received, with no separate show call from
                    // the caller.
                    iad.showAsPopupWindow();
                }
            }

            @Override
            public void onVideoCached() {
                Log.e(TAG, "tencent onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.e(TAG, "tencent onNoAD : " + msg);
            }

            @Override
            public void onADOpened() {
                Log.e(TAG, "tencent onADOpened : "
                        + "eCPM = " + iad.getECPM() + " , eCPMLevel = " + iad.getECPMLevel());
            }

            @Override
            public void onADExposure() {
                Log.e(TAG, "tencent onADExposure  ");
            }

            @Override
            public void onADClicked() {
                Log.e(TAG, "tencent onADClicked " + (iad.getExt() != null
                        ? iad.getExt().get("clickUrl") : ""));
            }

            @Override
            public void onADLeftApplication() {
                Log.e(TAG, "tencent onADLeftApplication  ");
            }

            @Override
            public void onADClosed() {
                Log.e(TAG, "tencent onADClosed  ");
                if (iad != null) {
                    // The closed ad is not destroyed here; that happens on the next
                    // showTencentScreen or in destroyAd.
                    iad.close();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        // setVideoOption works on the iad field, so it must run after the assignment above, and it
        // runs before loadAD so the request carries these settings.
        setVideoOption();
        iad.loadAD();
    }

    private void setVideoOption() {
        // Autoplay and the detail page are both muted, with the WIFI autoplay policy.
        VideoOption options = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setDetailPageMuted(true)
                .build();
        iad.setVideoOption(options);
        // Bounds the video duration this request accepts to the range 5 to 15.
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(15);
        int videoPlayPolicy = VideoOption.VideoPlayPolicy.AUTO;
        // The play policy stays AUTO only when a Wi-Fi network is reported and connected; a
        // missing NetworkInfo or a disconnected Wi-Fi, for example on mobile data alone, gives
        // MANUAL.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info == null || !info.isConnected()) {
            videoPlayPolicy = VideoOption.VideoPlayPolicy.MANUAL;
        }
        iad.setVideoPlayPolicy(videoPlayPolicy);
    }

    /**
     * 销毁资源
     */
    public void destroyAd() {
        // mTTAd is only dropped, not destroyed through the SDK; iad is destroyed but not set to
        // null, so the next showTencentScreen still finds it non-null and calls close and destroy
        // on it before replacing it.
        if (mTTAd != null) {
            mTTAd = null;
        }
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * 显示全屏广告
     */
    public void showScreenAD(Activity activity, int w, int h) {
        // All cases share the "SCREEN" key, so a change of AD_SHOW_ORDER continues from whatever
        // value is stored; values outside 1 to 5 match no case and show nothing.
        switch (AD.AD_SHOW_ORDER) {
            case 1://穿山甲和腾讯交替展示
                // Case 1 alternates: a stored 0 or 1 shows the openadsdk ad and stores 2; any
                // other value shows the interstitial and stores 1, so from 0 the turns run
                // openadsdk, interstitial, openadsdk.
                int screenIndex = AD.getShareValue("SCREEN");
                if (screenIndex == 0 || screenIndex == 1) {
                    AD.setShareValue("SCREEN", 2);
                    // The stored value is written before the flag check, so a false flag still
                    // advances the rotation and that turn shows nothing.
                    if (AD.AD_JRTT_OFF) {
                        showPangolinScreen(activity, w, h);
                    }
                } else {
                    AD.setShareValue("SCREEN", 1);
                    if (AD.AD_Tencent_OFF) {
                        showTencentScreen(activity);
                    }
                }
                break;

            case 2://腾讯和穿山甲交替展示
                // Case 2 mirrors case 1 but starts with the interstitial: 0 or 2 shows it and
                // stores 1; any other value shows the openadsdk ad and stores 2.
                screenIndex = AD.getShareValue("SCREEN");
                if (screenIndex == 0 || screenIndex == 2) {
                    AD.setShareValue("SCREEN", 1);
                    if (AD.AD_Tencent_OFF) {
                        showTencentScreen(activity);
                    }
                } else {
                    AD.setShareValue("SCREEN", 2);
                    if (AD.AD_JRTT_OFF) {
                        showPangolinScreen(activity, w, h);
                    }
                }
                break;

            case 3://仅显示穿山甲
                if (AD.AD_JRTT_OFF) {
                    showPangolinScreen(activity, w, h);
                }
                break;

            case 4://仅显示腾讯广告
                if (AD.AD_Tencent_OFF) {
                    showTencentScreen(activity);
                }
                break;
            case 5:
                // Case 5 is a three-turn cycle: a stored 1 shows the openadsdk ad and stores 3, 3
                // shows the openadsdk ad again and stores 2, and 2 shows the interstitial and
                // stores 1, giving two openadsdk turns per interstitial turn.
                screenIndex = AD.getShareValue("SCREEN");
                if (screenIndex == 0 || screenIndex == 1) {
                    // 穿山甲 优先显示
                    AD.setShareValue("SCREEN", 3);
                    if (AD.AD_JRTT_OFF) {
                        showPangolinScreen(activity, w, h);
                    }
                } else if (screenIndex == 3) {
                    // 穿山甲
                    AD.setShareValue("SCREEN", 2);
                    if (AD.AD_JRTT_OFF) {
                        showPangolinScreen(activity, w, h);
                    }
                } else {
                    // 腾讯
                    AD.setShareValue("SCREEN", 1);
                    if (AD.AD_Tencent_OFF) {
                        showTencentScreen(activity);
                    }
                }
                break;
        }
    }
}
