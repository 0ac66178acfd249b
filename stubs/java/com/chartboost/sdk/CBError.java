// Stand-in for the Chartboost SDK's errors (com.chartboost.sdk, 8.x): why a cache failed.
package com.chartboost.sdk;

public final class CBError {
    public enum CBImpressionError {
        SESSION_NOT_STARTED, INVALID_LOCATION
    }
}
