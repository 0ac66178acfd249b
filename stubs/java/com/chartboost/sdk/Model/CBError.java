// Stand-in for the Chartboost SDK's errors (com.chartboost.sdk.Model, 8.x): why a cache failed.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        SESSION_NOT_STARTED, INVALID_LOCATION
    }
}
