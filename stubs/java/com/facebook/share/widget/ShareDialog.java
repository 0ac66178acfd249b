// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog. show() checks the content,
// reporting a fault through the registered callback's onError, then opens FacebookActivity with
// startActivityForResult; its result, forwarded by the host activity to the CallbackManager,
// becomes onSuccess (with the new post id) or onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xface + 1;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, callback,
                data -> new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_ID)));
    }

    /** The dialog needs the SDK set up; every content kind goes through the share screen. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return FacebookSdk.isInitialized();
    }

    public void show(ShareContent content) {
        String fault = content.validate();
        if (fault != null) {
            if (callback != null) {
                callback.onError(new FacebookException(fault));
            }
            return;
        }
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_TEXT, "Share to Facebook: " + content.describe())
                .putExtra(FacebookActivity.EXTRA_OK, "Post");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
