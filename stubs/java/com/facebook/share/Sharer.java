// Stand-in for the Facebook SDK's com.facebook.share.Sharer: only its Result, the post id.
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
