// Stand-in for the InMobi SDK's com.inmobi.ads.InMobiAdRequestStatus (9.x): why a load failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
