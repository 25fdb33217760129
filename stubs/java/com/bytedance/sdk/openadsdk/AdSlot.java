// Stand-in for the Pangolin ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here:
// only the members the ad helper calls, plain, no network.
package com.bytedance.sdk.openadsdk;

/**
 * Parameters of one ad request.
 */
public class AdSlot {

    public static final int TYPE_INTERACTION_AD = 2;

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Setters other than setCodeId drop their value here; the SDK keeps them.
         */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder supportRenderControl() {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
