// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (an AAR): a code and a message.
package com.facebook.ads;

public class AdError {
    /** No ad for the request (the stand-in's only error). */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
