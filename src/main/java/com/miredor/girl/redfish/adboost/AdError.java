/*
 * Fixed set of ad error values, each wrapping a message string that getErrorMessage returns.
 */
package com.miredor.girl.redfish.adboost;

import android.text.TextUtils;

public class AdError {
  public static final AdError NETWORK_ERROR = new AdError("Network Error");
  public static final AdError NO_FILL = new AdError("No Fill");
  public static final AdError INTERNAL_ERROR = new AdError("Internal Error");

  private final String errorMessage;

  private AdError(String str) {
    // A null or empty message is replaced by a default text, so getErrorMessage never returns null
    // or an empty string.
    if (TextUtils.isEmpty(str)) {
      str = "unknown error";
    }
    errorMessage = str;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
