/*
 * Shares a local image or video file to one installed app by building an ACTION_SEND intent
 * restricted to that app's package and presenting it through a chooser. Both public share methods
 * differ only in the MIME type passed to the one helper. That helper checks installation first and
 * reports through the callback exactly once on every path.
 */
package com.ellanor.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.sdkplugin.bridge.AndU3DBasic;
import com.ellanor.handler.OnFinishShareCallback;
import com.ellanor.util.SunnyLog;

import java.io.File;

/**
 * Extends the bridge base to use its installed-package lookup and its current context, activity
 * and package name.
 */
public class InstagramApiManager extends AndU3DBasic {
    private static final String TAG = InstagramApiManager.class.getName();
    private static final String packageName = "com.instagram.android";

    public void initInstagramApiManager() {

    }

    public boolean isInstalledInstagram() {
        return isInstalledApk(packageName);
    }

    public void shareImage(String path, OnFinishShareCallback onFinishShareCallback) {
        createInstagramIntent("image/*", path, onFinishShareCallback);
    }

    public void shareVideo(String path, OnFinishShareCallback onFinishShareCallback) {
        createInstagramIntent("video/*", path, onFinishShareCallback);
    }

    private void createInstagramIntent(String type, String path, OnFinishShareCallback onFinishShareCallback) {
        if (!isInstalledInstagram()) {
            onFinishShareCallback.onFinishShare(false, "Instagram not installed");
            return;
        }

        try {
            // Create the new Intent using the 'Send' action.
            Intent share = new Intent(Intent.ACTION_SEND);

            // Set the MIME type
            share.setType(type);

            // Create the URI from the media.
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N, file URIs cannot be passed to other apps, so the file goes
                // through a FileProvider whose authority is the app's package name plus
                // ".provider"; the read-grant flag lets the receiving app open it.
                uri = FileProvider.getUriForFile(getCurContext(), getPkgName() + ".provider", new File(path));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(path));
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);

            // Add the Instagram package
            share.setPackage(packageName);

            // Success is reported as soon as the chooser starts, so whether the user completes the
            // post is not observed.
            getCurActivity().startActivity(Intent.createChooser(share, "Share to"));

            onFinishShareCallback.onFinishShare(true, "");
        } catch (Exception e) {
            SunnyLog.e(TAG, "createInstagramIntent: ", e);
            onFinishShareCallback.onFinishShare(false, e.getMessage());
        }
    }
}
