/*
 * Registers a ContentObserver on the external images table, running on the main looper. On each
 * change it queries the changed URI for its newest row. If that row's display name contains
 * "screenshot" in any letter case, it sends the row's _ID to the Unity object. startListen must
 * run before any change arrives, because checkScreenshot uses the resolver that startListen sets.
 * A SecurityException from the query is reported as OnPermissionDenied.
 */
package com.ellanor.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.ellanor.handler.ScreenshotCallBack;
import com.unity3d.player.UnityPlayer;

/**
 * Watches the media store while listening and reports each new screenshot to the game object
 * UNITY_OBJECT: the image's media id through methodName, or a denial when the store can't be
 * read.
 */
public class ScreenshotManager {
    public static final String UNITY_OBJECT = "ScreenshotManager";
    private static final String METHOD_TAKEN = "OnScreenshotTaken";
    private ContentResolver resolver;
    private ContentObserver observer;
    /**
     * gameObjectID is ignored; only resultID is sent, as a decimal string, to the method named by
     * methodName.
     */
    private final ScreenshotCallBack callBack = new ScreenshotCallBack() {
        @Override
        public void screenshotTaken(int resultID, int gameObjectID, String methodName) {
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, methodName, String.valueOf(resultID));
        }

        @Override
        public void onPermissionDenied() {
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPermissionDenied", "");
        }
    };

    /** The one instance, the one ManagerFactory makes. */
    public static ScreenshotManager getInstance() {
        return ManagerFactory.getInstance().getScreenshotManager();
    }

    public void startListen(Context context) {
        // Unregistering first keeps at most one observer registered, so calling startListen again
        // does not report each change twice.
        stopListen();
        resolver = context.getContentResolver();
        // The Handler on the main looper makes onChange, and with it the query, run on the main
        // thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkScreenshot(uri);
            }
        };
        // Passing true also delivers changes to single image URIs under the table, and
        // checkScreenshot then queries that exact URI.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            // Clearing the field makes a second stopListen do nothing; the resolver is kept.
            resolver.unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkScreenshot(Uri uri) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        // Sorting by DATE_ADDED descending puts the newest image first when the URI is the whole
        // table. The try-with-resources block closes the cursor on every path.
        try (Cursor cursor = resolver.query(uri, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String name = cursor.getString(1);
            // The match ignores case, so "Screenshot_20.png" matches; toLowerCase uses the default
            // locale.
            if (name != null && name.toLowerCase().contains("screenshot")) {
                // Column 0 is _ID, the first entry of columns; the game object id passed is always
                // 0.
                callBack.screenshotTaken(cursor.getInt(0), 0, METHOD_TAKEN);
            }
        } catch (SecurityException e) {
            callBack.onPermissionDenied();
        }
    }
}
