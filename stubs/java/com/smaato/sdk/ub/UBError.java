// Stand-in for Smaato's com.smaato.sdk.ub.UBError (an AAR).
package com.smaato.sdk.ub;

public enum UBError {
    INVALID_REQUEST
}
