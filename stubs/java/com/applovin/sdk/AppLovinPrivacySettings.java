// Stand-in for AppLovin's com.applovin.sdk.AppLovinPrivacySettings (an AAR): takes the flags;
// the stand-in's ads do not depend on them.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
