// Stand-in for Smaato's com.smaato.sdk.core.Config (an AAR): built with the https-only flag, which
// nothing here reads, so it keeps none.
package com.smaato.sdk.core;

public final class Config {
    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    public static final class ConfigBuilder {
        public ConfigBuilder setHttpsOnly(boolean httpsOnly) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
