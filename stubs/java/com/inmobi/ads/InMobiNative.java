// Stand-in for the InMobi SDK's com.inmobi.ads.InMobiNative (9.x): load() answers through the
// listener on the main looper; the loaded ad's view is a plain view of the asked width showing
// the placement id.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMobiNative extends InMobiAd {
    private final NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void load() {
        request(() -> listener.onAdLoadSucceeded(this), status -> listener.onAdLoadFailed(this, status));
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!ready) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(String.valueOf(placementId));
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
