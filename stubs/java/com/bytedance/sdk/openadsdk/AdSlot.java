// Stand-in for Pangle's com.bytedance.sdk.openadsdk.AdSlot (an AAR): what an ad is asked for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public String codeId, userId;
    public boolean supportDeepLink;
    public int imageWidth, imageHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
