// Stand-in for the Pangolin ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.by.zhangying.adhelper.R;

import java.util.Collections;
import java.util.List;

/**
 * A loaded native ad that is not template-rendered (render reports false), so the caller draws
 * it itself: a description, one image from the stand-in server (the ad service's address,
 * R.string.ad_server_url, + "media/ad.png") and a small logo bitmap. Registered click views
 * report their clicks to the interaction listener.
 */
public class TTNativeAd {

    /** Set only by a test: loaded ads are template-rendered, or carry no images. */
    public static boolean templateRendered;
    public static boolean noImages;

    private final Context context;
    private ExpressRenderListener renderListener;

    TTNativeAd(Context context) {
        this.context = context;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void render() {
        renderListener.onRenderSuccess(new View(context), 0, 0, templateRendered);
    }

    /**
     * Shows nothing here, unlike the SDK, which opens the ad.
     */
    public void showInteractionExpressAd(Activity activity) {
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
                                           List<View> creativeViews, View dislikeView, AdInteractionListener listener) {
        // Only click views get a listener, so onAdCreativeClick never comes, unlike in the SDK.
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        listener.onAdShow(this);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<TTImage> getImageList() {
        if (noImages) {
            return Collections.emptyList();
        }
        String url = context.getString(R.string.ad_server_url) + "media/ad.png";
        return Collections.singletonList(new TTImage(600, 400, url));
    }

    public String getDescription() {
        return "广告";
    }

    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
