package com.zenratra.utils.jsbridge;

import java.util.ArrayList;
import java.util.List;

/** The page-to-Java bridge: one global config naming the JS protocol and its Java modules. */
public class JSBridge {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static class Config {
        private String protocol;
        private final List<Class<?>> modules = new ArrayList<>();

        public void clear() {
            protocol = null;
            modules.clear();
        }

        public Config setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Config registerModule(Class<?> module) {
            modules.add(module);
            return this;
        }
    }
}
