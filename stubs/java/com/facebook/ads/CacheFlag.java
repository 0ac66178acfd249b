// Stand-in for Facebook Audience Network's com.facebook.ads.CacheFlag (an AAR).
package com.facebook.ads;

import java.util.EnumSet;

public enum CacheFlag {
    NONE, ICON, IMAGE, VIDEO;

    public static final EnumSet<CacheFlag> ALL = EnumSet.allOf(CacheFlag.class);
}
