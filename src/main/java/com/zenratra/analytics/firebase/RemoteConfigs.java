package com.zenratra.analytics.firebase;

import java.util.Map;

/** Firebase Remote Config as the game gets it: every key with its value as text. */
public final class RemoteConfigs {
    /** The values after a fetch: the defaults, overridden by the fetched ones. */
    public interface FetchConfigBack {
        void onFetchSuccess(Map<String, String> configs);

        void onFetchFailed(String message);
    }
}
