/*
 * Loads one native interaction ad from the openadsdk SDK, renders it, and shows it either as the
 * SDK's own template popup or in a custom Dialog with the ad image, logo, description, a VIP
 * button and a close button. showScreenAD starts loadInteractionAd, whose render callback calls
 * showAd with the isExpress flag. The custom path binds the dialog views and ends in loadAdImage
 * and the one-argument showAd, which shows the dialog and starts a Handler countdown. The fields
 * count and isClose are reset on every load and lock the close button until the countdown ends.
 * The view fields hold the most recent custom dialog, so each new ad replaces them.
 */
package com.by.zhangying.adhelper.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.by.zhangying.adhelper.R;
import com.by.zhangying.adhelper.util.AD;
import com.by.zhangying.adhelper.util.TTAdManagerHolder;
import com.by.zhangying.adhelper.view.RoundImageView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScreenVIPHelper {

    /**
     * mTTAdNative and mRequestManager are static and set only in create from the first context; an
     * instance made through the public constructor before any create call finds them null.
     */
    private static ScreenVIPHelper instance;
    private String TAG = "ScreenHelper";
    private final Context context;
    private static TTAdNative mTTAdNative;
    private ViewGroup mRootView;
    private RoundImageView mAdImageView; //广告图
    private Dialog mAdDialog;
    /**
     * Countdown seconds remaining; loadInteractionAd sets it to 6 and the handler lowers it once a
     * second.
     */
    private int count;
    private TextView mAd_description;
    private static RequestManager mRequestManager;
    private Handler handler;
    /**
     * Becomes true only when the countdown runs out; until then the close button does nothing.
     */
    private boolean isClose;
    private TextView mClose;
    private LinearLayout ll_install;
    private TextView tv_vip;

    public ScreenVIPHelper(Context context) {
        this.context = context;
    }

    /**
     * The first context is kept for the instance, the Glide RequestManager and the TTAdNative;
     * contexts passed to later calls are ignored.
     */
    public static ScreenVIPHelper create(Context context) {
        if (instance == null) {
            synchronized (ScreenVIPHelper.class) {
                if (instance == null) {
                    instance = new ScreenVIPHelper(context);
                    mRequestManager = Glide.with(context);
                    mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载插屏广告
     */
    private void loadInteractionAd(Activity activity, int width, int height, OnVipListener listener) {
        // Reset before the request, so a new ad starts its countdown at 6 with the close button
        // locked, even if an earlier countdown had finished.
        count = 6;
        isClose = false;

        //创建插屏广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AD.JRTT_SCREEN_ID) //广告位编码
                .setAdCount(1)
                .supportRenderControl()
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                .build();

        //加载广告
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors only log; no dialog appears and the OnVipListener is never called.
                Log.e("kd", "code=" + code + "      message=" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> adList) {
                // Only the first ad is used, matching setAdCount(1); a null entry ends the load
                // without showing anything.
                if (adList.get(0) == null) {
                    return;
                }
                TTNativeAd ad = adList.get(0);
                // Nothing is shown until render succeeds; render() leads to this callback, whose
                // isExpress value picks the template or the custom dialog.
                ad.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float widthDp, float heightDp, boolean isExpress) {
                        //返回view的宽高 单位 dp
                        showAd(ad, isExpress, activity, width, height, listener);
                    }
                });

                ad.render();
            }
        });
    }

    /**
     * 展示
     */
    private void showAd(TTNativeAd ad, boolean isExpress, Activity activity, int width, int height, OnVipListener listener) {
        // isExpress picks between the SDK-drawn template, shown directly, and the custom dialog
        // built from native_insert_ad_layout.
        if (isExpress) {
            // A template ad draws itself: no views of an earlier custom dialog are registered for it.
            mRootView = null;
            // Only empty callbacks are attached to the dislike dialog before the template popup
            // shows.
            bindDislikeAction(ad, activity);
            bindViewInteraction(ad);
            //直接展示模板渲染的插屏广告
            ad.showInteractionExpressAd(activity);
        } else {
            //展示自定义交互类型的广告样式
            mAdDialog = new Dialog(activity, R.style.native_insert_dialog);
            // Not cancelable, so the back key does not dismiss the dialog; only the close button
            // does, once unlocked.
            mAdDialog.setCancelable(false);
            mAdDialog.setContentView(R.layout.native_insert_ad_layout);
            mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);
            mAdImageView = mAdDialog.findViewById(R.id.native_insert_ad_img);
            ll_install = mAdDialog.findViewById(R.id.ll_install);
            mAd_description = mAdDialog.findViewById(R.id.ad_description);
            tv_vip = mAdDialog.findViewById(R.id.tv_vip);
            // width and height arrive in dp and are converted to pixels with AD.dip2px; the same
            // pixel width is used as both maximum and minimum width, and the height as a minimum.
            mAdImageView.setMaxWidth(AD.dip2px(activity, width));
            mAdImageView.setMinimumWidth(AD.dip2px(activity, width));
            mAdImageView.setMinimumHeight(AD.dip2px(activity, height));
            mClose = mAdDialog.findViewById(R.id.tv_close);
            ImageView logoView = mAdDialog.findViewById(R.id.native_insert_ad_logo);

            //广告logo显示
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The logo Bitmap is PNG-encoded into memory and given to Glide as bytes; any
            // exception, such as from a null logo, is swallowed and the dialog shows without a
            // logo.
            try {
                ad.getAdLogo().compress(Bitmap.CompressFormat.PNG, 100, baos);
                mRequestManager.load(baos.toByteArray()).into(logoView);
            } catch (Exception e) {
            } finally {
                try {
                    // Closed in finally whether or not the logo loaded.
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //开通会员点击事件
            bindVipClick(listener);
            //关闭弹窗
            bindCloseAction();
            //不感兴趣弹窗
            bindDislikeAction(ad, activity);
            //广告与交互
            bindViewInteraction(ad);
            //加载广告元素
            loadAdImage(ad, activity);
        }
    }

    private void bindVipClick(OnVipListener listener) {
        // Each tap forwards to the caller's listener, which must be non-null; the dialog itself
        // stays open.
        tv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOpenVip();
            }
        });
    }

    /**
     * Supplied to showScreenAD and called on each tap of the VIP button in the custom dialog.
     */
    public interface OnVipListener {
        void onOpenVip();
    }

    private void bindCloseAction() {
        // Taps before the countdown ends are ignored; after that a tap dismisses the current
        // dialog.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClose)
                    mAdDialog.dismiss();
            }
        });
    }

    private void bindDislikeAction(TTNativeAd ad, Activity activity) {
        //使用默认模板中默认dislike弹出样式
        TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    /**
     * Set on the first onDownloadActive and cleared by onIdle.
     */
    boolean mHasShowDownloadActive = false;

    /**
     * mAdImageView is both the click and creative view, and ll_install is also a creative view. In
     * the template path mRootView is null and no views are registered.
     */
    private void bindViewInteraction(TTNativeAd ad) {
        // The lists are rebuilt for each ad from the current view fields.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdImageView);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mAdImageView);
        creativeViews.add(ll_install);

        List<View> list = new ArrayList<>();
        list.add(mAdImageView);
        //可以被点击的view, 也可以把convertView放进来意味item可被点击
        if (mRootView != null) ad.registerViewForInteraction(mRootView, list, clickViews, creativeViews, null
                , new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                    }

                });
        // Set on both the template and custom paths; it only logs download progress and toggles
        // mHasShowDownloadActive.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                mHasShowDownloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
            }
        });
    }

    /**
     * 展示广告图
     */
    private void loadAdImage(TTNativeAd ad, Activity activity) {
        // The guarded Glide load below is followed by a second load of the first image URL into
        // the same view; an ad without images shows only its description.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                mRequestManager.load(image.getImageUrl()).into(mAdImageView);
            }
        }
        mAd_description.setText(ad.getDescription());
        if (ad.getImageList() != null && !ad.getImageList().isEmpty() && ad.getImageList().get(0) != null) {
            String img = ad.getImageList().get(0).getImageUrl();
            Glide.with(activity).load(img).into(mAdImageView);
        }
        // Glide loads run asynchronously, so the dialog can appear before its picture has arrived.
        showAd(activity);
    }


    private void showAd(Activity activity) {
        // A finishing activity gets no dialog, and no countdown is started.
        if (activity.isFinishing()) {
            return;
        }
        // Dialog and Handler work must happen on the main thread; a call from another thread
        // throws instead.
        if (Looper.getMainLooper() != Looper.myLooper()) throw new
                IllegalStateException("不能在子线程调用 TTInteractionAd.showInteractionAd");
        mAdDialog.show();
        // 倒计时结束后才允许关闭弹窗; an earlier dialog's countdown stops so only one counts down
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // Handler() binds to the current thread's Looper, which the check above makes the main
        // one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Trace: count starts at 6, so the button reads "6 秒" down to "0 秒" over seven
                // ticks one second apart, and the next message, about seven seconds after show,
                // sets "关闭" and unlocks closing.
                if (count >= 0) {
                    mClose.setText(count + " 秒");
                    count--;
                    sendMessageDelayed(this.obtainMessage(), 1000);
                } else {
                    mClose.setText("关闭");
                    isClose = true;
                }
            }
        };
        // The first tick runs at once and later ones chain through sendMessageDelayed; the message
        // code 1 is never read.
        handler.sendEmptyMessage(1);
    }

    /**
     * 显示加载插屏
     */
    public void showScreenAD(Activity activity, int w, int h, OnVipListener listener) {
        // Loading and showing are one step: the ad appears only after the load and render
        // callbacks succeed.
        loadInteractionAd(activity, w, h, listener);
    }
}
