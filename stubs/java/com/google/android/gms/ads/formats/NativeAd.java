// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAd (an AAR, before
// 20.0): the image type of native ads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
