// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent, the base of the content
// kinds that ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
    /** What the share screen shows. */
    public abstract String describe();

    /** Why the content cannot be shared, or null when it can. */
    public String validate() {
        return null;
    }
}
