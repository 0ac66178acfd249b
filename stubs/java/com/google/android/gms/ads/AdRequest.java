// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (an AAR): what the request
// was built with.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public final List<String> testDevices = new ArrayList<>();
    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
    public Boolean childDirected;

    public static final class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addTestDevice(String deviceId) {
            request.testDevices.add(deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            request.childDirected = childDirected;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
