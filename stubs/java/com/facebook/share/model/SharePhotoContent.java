// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhotoContent: one or more photos.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    @Override
    public String describe() {
        StringBuilder text = new StringBuilder("photos");
        for (SharePhoto photo : photos) {
            text.append(" [").append(photo.bitmap.getWidth()).append('x').append(photo.bitmap.getHeight())
                    .append(" \"").append(photo.caption).append("\"]");
        }
        return text.toString();
    }

    @Override
    public String validate() {
        return photos.isEmpty() ? "Must specify at least one Photo in SharePhotoContent." : null;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            // A null photo is added as is, unlike the SDK, which skips it; describe() would then
            // throw on it.
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
