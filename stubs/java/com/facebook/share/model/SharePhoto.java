// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhoto: a bitmap and its caption.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Keeps only a bitmap, caption and flag, while the SDK's SharePhoto can also be built from an
 * image URL.
 */
public class SharePhoto {
    final Bitmap bitmap;
    final String caption;
    final boolean userGenerated;

    private SharePhoto(Builder builder) {
        bitmap = builder.bitmap;
        caption = builder.caption;
        userGenerated = builder.userGenerated;
    }

    public static class Builder {
        private Bitmap bitmap;
        private String caption;
        private boolean userGenerated;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
