// Stand-in for the shopping SDK (com.zx.taokesdk), which cannot be had here:
// only the members the app and the ad helper call, plain, no network.
package com.zx.taokesdk.core.other.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.zx.taokesdk.core.other.banner.listener.OnBannerListener;
import com.zx.taokesdk.core.other.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner handed on to io.github.youth5201314:banner (2.x): the images go through the
 * ImageLoader, it plays by itself every delay, and a click gives the image's position.
 */
public class Banner extends FrameLayout {

    private final com.youth.banner.Banner<Object, BannerImageAdapter<Object>> banner;
    private ImageLoader imageLoader;
    private List<Object> images = new ArrayList<>();
    private OnBannerListener listener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new com.youth.banner.Banner<>(context);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = new ArrayList<>(images);
        return this;
    }

    /**
     * 1: circle indicator; any other style shows none.
     */
    public Banner setBannerStyle(int bannerStyle) {
        if (bannerStyle == 1) {
            banner.setIndicator(new CircleIndicator(getContext()));
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        banner.setLoopTime(delayTime);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        banner.setAdapter(new BannerImageAdapter<Object>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, Object data, int position, int size) {
                imageLoader.displayImage(holder.itemView.getContext(), data, holder.imageView);
            }
        });
        banner.setOnBannerListener((data, position) -> listener.OnBannerClick(position));
        banner.start();
        return this;
    }

    public void startAutoPlay() {
        banner.start();
    }

    public void stopAutoPlay() {
        banner.stop();
    }
}
