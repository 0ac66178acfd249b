// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (an AAR): the builder takes
// what the request is built with; the stand-in's ads do not depend on it.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
