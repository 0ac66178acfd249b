/*
 * Robolectric tests of jobs the game shell runs around the main activity: opening the store page,
 * vibration, reporting new screenshots only while the activity lives, and size-bounded bitmap
 * decoding. Each test starts from a set-up activity with the shared UnityPlayer message list
 * emptied, so assertions count only what the test caused. Media store queries go to a test
 * provider under the media authority whose file name and refusal flag are static and set before
 * each change notification.
 */
package com.ellanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.cysaren.jinx.qx.MainActivity;
import com.ellanor.util.UnityAndroidVibrator;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import ru.rustore.sdk.imaging.patch.SafeBitmapDecoder;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        UnityPlayer.messages.clear();
    }

    @Test
    public void storeOpensThePlayStoreOrElseTheWebPage() {
        // With channel id "Google", downNewPackage first aims a market: link at the Play Store app
        // by package.
        assertEquals("Google", AppConstant.GetChIDHong());
        AppConstant.downNewPackage();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=com.miredor.girl.redfish", store.getDataString());

        // With checkActivities(true) an intent no registered activity handles is not started, so
        // with only a browser matching https views the call must fall back to the web page
        // address.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        AppConstant.downNewPackage();
        assertEquals("https://play.google.com/store/apps/details?id=com.miredor.girl.redfish",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vibrateTicks() {
        UnityAndroidVibrator.instance().ZhengDong(3);
        // Only whether the vibrator is running afterwards is checked, not its duration or pattern.
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
    }

    /** The media store, holding one image of the given name. */
    public static class Media extends ContentProvider {
        static String name = "Screenshot_20261216.png";
        static boolean denied;

        @Override public boolean onCreate() { return true; }
        /**
         * addRow fills exactly two columns, id 42 then the static name, so the caller's projection
         * must hold those two in that order or addRow fails.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (denied) throw new SecurityException("no READ_MEDIA_IMAGES");
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{42, name});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void newImage(String name, boolean denied) {
        Media.name = name;
        Media.denied = denied;
        // A change on a child of the external images collection is what a registered observer sees
        // as a new image; idling runs its posted work before the test goes on.
        activity.getContentResolver().notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenshotsReachTheGameOnlyWhileListening() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Four events: a screenshot-named image is reported by id, another name is ignored, a
        // refused query reports permission denied, and nothing is reported after destroy, so
        // exactly two messages arrive.
        newImage("Screenshot_20261216.png", false);
        newImage("holiday.jpg", false);
        newImage("Screenshot_2.png", true);
        controller.destroy();
        newImage("Screenshot_3.png", false);
        // Reset because the static flag is shared with later tests.
        Media.denied = false;
        assertEquals("ScreenshotManager.OnScreenshotTaken(42)", UnityPlayer.messages.get(0));
        assertEquals("ScreenshotManager.OnPermissionDenied()", UnityPlayer.messages.get(1));
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void bitmapsDecodeDownsampledAndOversizedGivesNull() throws Exception {
        SafeBitmapDecoder.initialize(activity);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // 2100 by 1000 pixels exceeds the 1024 bound the decoded file must fit, and
        // sampleSize(2100, 1000) is expected to be 4.
        Bitmap.createBitmap(2100, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(activity.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        Bitmap fromFile = SafeBitmapDecoder.decodeFile(file.getPath());
        assertNotNull(fromFile);
        assertTrue(fromFile.getWidth() <= 1024 && fromFile.getHeight() <= 1024);
        assertNotNull(SafeBitmapDecoder.decodeStream(new ByteArrayInputStream(png.toByteArray())));
        // A 17 MiB stream must come back as null rather than as a bitmap or an exception.
        assertNull(SafeBitmapDecoder.decodeStream(new ByteArrayInputStream(new byte[17 * 1024 * 1024])));
        assertEquals(4, SafeBitmapDecoder.sampleSize(2100, 1000));
    }
}
