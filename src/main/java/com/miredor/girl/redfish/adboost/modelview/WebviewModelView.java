/*
 * Sets up a full-screen WebView as the activity's content, with JavaScript and file access on. A
 * bridge for this view model is attached under the name "JSBridge". Subclasses call this onCreate
 * first and then load their page into webView.
 */
package com.miredor.girl.redfish.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenratra.utils.jsbridge.JSBridge;

/**
 * A page in a full-screen WebView whose script reaches this view model as window.JSBridge
 * (JSBridge.Page).
 */
public abstract class WebviewModelView implements BaseModelView {
    protected WebView webView;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        // The object that JSBridge.pageBridge builds for this view model is exposed to page script
        // as window.JSBridge.
        webView.addJavascriptInterface(JSBridge.pageBridge(this), "JSBridge");
        activity.setContentView(webView);
    }

    @Override
    public void onResume() {
    }
}
