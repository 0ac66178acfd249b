// Stand-in for the script of an app page shown in a WebView (Robolectric's WebView runs no
// JavaScript): makes the page's bridge call JSBridge.call(protocol, method, args) on the WebView of
// the activity on top, as the page would. Run from a driver script, e.g.
// com.unity3d.player.PageScript.call("MoreBridge", "gotoMarketByMore", "[0]")
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.jsbridge.JSBridge;

public class PageScript {
    public static String call(String protocol, String method, String args) {
        WebView page = find(BaseAgent.currentActivity.getWindow().getDecorView());
        if (page == null) throw new IllegalStateException("no page on top");
        return ((JSBridge.Page) shadowOf(page).getJavascriptInterface("JSBridge")).call(protocol, method, args);
    }

    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
