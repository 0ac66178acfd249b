package com.miredor.girl.redfish.nads.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miredor.girl.redfish.nads.AdManager;
import com.miredor.girl.redfish.nads.ad.NativeAdAdapter;
import com.miredor.girl.redfish.nads.service.AdCtrlManager;
import com.zenratra.core.plugin.BaseAgent;

/**
 * The native ad on show: the ready native adapter's view, either over the activity (sized and
 * placed by NativeAdAdapter.show) or in a container of the game's.
 */
public class NativeManager {
    private static final NativeManager instance = new NativeManager();
    private View nativeView;
    private String page = "";
    private int[] position;
    private ViewGroup container;
    private int index;

    public static NativeManager getInstance() {
        return instance;
    }

    /** Shows the native again where it was last shown (in the current activity). */
    public void showNative() {
        if (position != null && BaseAgent.currentActivity != null) {
            showNative(BaseAgent.currentActivity, position[0], position[1], position[2], position[3], page);
        } else if (container != null) {
            showNative(container, index, page);
        }
    }

    /** width, height, x, y in pixels; -1 is the full screen (size) or centred (margin). */
    public void showNative(Activity activity, int width, int height, int x, int y, String page) {
        NativeAdAdapter adapter = (NativeAdAdapter) AdCtrlManager.getInstance().getAdAdapter("native", page);
        if (adapter == null) {
            return;
        }
        detach();
        this.page = page;
        position = new int[]{width, height, x, y};
        container = null;
        nativeView = adapter.getNativeView();
        ViewGroup.LayoutParams size = nativeView.getLayoutParams();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(nativeView,
                new FrameLayout.LayoutParams(size.width, size.height, Gravity.BOTTOM | Gravity.LEFT));
        adapter.getAdData().page = page;
        adapter.show(width, height, x, y, page);
    }

    /** Puts the native in the container at the child index (at the end when past it). */
    public void showNative(ViewGroup container, int index, String page) {
        NativeAdAdapter adapter = (NativeAdAdapter) AdCtrlManager.getInstance().getAdAdapter("native", page);
        if (adapter == null) {
            return;
        }
        detach();
        this.page = page;
        this.container = container;
        this.index = index;
        position = null;
        nativeView = adapter.getNativeView();
        container.addView(nativeView, Math.min(index, container.getChildCount()));
        adapter.getAdData().page = page;
        adapter.bindView(page);
    }

    public void removeNative() {
        detach();
        AdManager.getInstance().cache("native", page);
    }

    private void detach() {
        if (nativeView != null && nativeView.getParent() != null) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        nativeView = null;
    }
}
