// Stand-in for the Tencent ad SDK (com.qq.e), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        /**
         * Settings are dropped here, unlike the SDK.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static final class VideoPlayPolicy {
        public static final int AUTO = 1;
        public static final int MANUAL = 2;
    }
}
