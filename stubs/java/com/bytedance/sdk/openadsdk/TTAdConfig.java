// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdConfig (an AAR): the settings it is built
// with.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String appId, appName;
    public boolean allowShowPageWhenScreenLock, supportMultiProcess;
    public int coppa, gdpr;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder coppa(int coppa) {
            config.coppa = coppa;
            return this;
        }

        public Builder setGDPR(int gdpr) {
            config.gdpr = gdpr;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
