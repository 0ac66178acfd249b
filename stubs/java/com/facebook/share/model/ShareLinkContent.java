// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent: a web link.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public String describe() {
        return "link " + contentUrl;
    }

    @Override
    public String validate() {
        String scheme = contentUrl.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) ? null : "Content Url must be an http:// or https:// url";
    }

    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
