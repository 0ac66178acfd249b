// Stand-in for Smaato's com.smaato.sdk.ub.UBBidRequestError (an AAR).
package com.smaato.sdk.ub;

public final class UBBidRequestError {
    public final UBError error;

    UBBidRequestError(UBError error) {
        this.error = error;
    }
}
