// Stand-in for the Vungle SDK's com.vungle.warren.Banners (6.7 era): banner and medium-rectangle
// placements load as Vungle.loadAd does; a loaded one is handed out once as a plain view of its
// size showing the placement id.
package com.vungle.warren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Banners {
    public static void loadBanner(String id, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.loadAd(id, callback);
    }

    public static View getBanner(String id, AdConfig.AdSize size) {
        if (!Vungle.loaded.remove(id)) {
            return null;
        }
        float density = Vungle.context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(Vungle.context);
        view.setText(id);
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        return view;
    }
}
