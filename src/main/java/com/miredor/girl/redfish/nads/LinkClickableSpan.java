/*
 * Clickable text span that draws without an underline and, on click, opens its URL with an
 * ACTION_VIEW intent started from the stored activity.
 */
package com.miredor.girl.redfish.nads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickableSpan extends ClickableSpan {
    final Activity activity;
    final String url;
    final AdManager adManager;

    LinkClickableSpan(AdManager adManager, String url, Activity activity) {
        this.adManager = adManager;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super is not called, so ClickableSpan's default link colour is not applied and the text
        // keeps its normal colour.
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        this.activity.startActivity(intent);
    }
}
