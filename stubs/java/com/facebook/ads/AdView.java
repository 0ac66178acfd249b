// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (an AAR): a plain layout that,
// once loaded, shows its placement id in a text view; destroyed, it shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;

    public interface AdViewLoadConfig {
    }

    public interface AdViewLoadConfigBuilder {
        AdViewLoadConfigBuilder withAdListener(AdListener listener);

        AdViewLoadConfig build();
    }

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new Config();
    }

    public void loadAd(AdViewLoadConfig config) {
        // This stub only adds a text view naming the placement id, where Audience Network fetches
        // and renders a creative, and it never calls onLoggingImpression or onAdClicked.
        AudienceNetworkAds.load(this, placementId, ((Config) config).listener, () -> {
            TextView text = new TextView(getContext());
            text.setText("Audience Network " + placementId);
            removeAllViews();
            addView(text);
        });
    }

    public void destroy() {
        removeAllViews();
    }

    private static final class Config implements AdViewLoadConfigBuilder, AdViewLoadConfig {
        AdListener listener;

        @Override
        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public AdViewLoadConfig build() {
            return this;
        }
    }
}
