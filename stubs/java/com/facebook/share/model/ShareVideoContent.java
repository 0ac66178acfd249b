// Stand-in for the Facebook SDK's com.facebook.share.model.ShareVideoContent: one video, which must
// be a file on the device (or a content URI).
package com.facebook.share.model;

import java.io.File;

public class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(ShareVideo video) {
        this.video = video;
    }

    @Override
    public String describe() {
        return "video " + video.localUrl;
    }

    @Override
    public String validate() {
        boolean onDevice = "content".equals(video.localUrl.getScheme())
                || video.localUrl.getPath() != null && new File(video.localUrl.getPath()).isFile();
        return onDevice ? null : "ShareVideo must reference a video that is on the device";
    }

    public static class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}
