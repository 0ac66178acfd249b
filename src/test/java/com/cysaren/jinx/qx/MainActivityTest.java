/*
 * Robolectric tests that start the game's main activity and check what it sends to the game
 * through UnityPlayer, whose recorded message list every test reads. Each test starts from a fully
 * set-up activity that already holds the phone-state permission, with the list emptied after
 * start-up so only messages caused by the test's own steps count. They cover the start-up
 * permission request and call-state listening, a denied permission result, the exit dialog on
 * back, the photo picker round trip through a test content provider, and the real screen size.
 */
package com.cysaren.jinx.qx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // The list is static, so this first clear drops what an earlier test left; the second
        // clear drops what start-up itself sent.
        UnityPlayer.messages.clear();
        // Holding this permission already is why start-up is expected to request only the
        // notification permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        UnityPlayer.messages.clear();
    }

    /** The content provider the photo picker's answer is read from. */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can swap in columns without _data, making the picked image unreadable.
         */
        static String[] columns = {"_data"};

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"/sdcard/DCIM/cat.png"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void startHoldsActivityAsksPermissionsAndFollowsCallState() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing is set while the activity runs and idle only after pause, so the single expected
        // message, state 1 (CALL_STATE_RINGING), shows the activity reports what it sees while
        // running and nothing once paused.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        controller.pause();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(Arrays.asList("SDKPlgQX.onCallStateChanged(1)"), UnityPlayer.messages);
    }

    @Test
    public void deniedPermissionReachesTheGame() {
        // One message is expected: a JSON object naming the notification permission with state -1
        // (PERMISSION_DENIED) and the request code.
        activity.onRequestPermissionsResult(SDKPlgPermission.REQUEST_CODE,
                new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, UnityPlayer.messages.size());
        String message = UnityPlayer.messages.get(0);
        assertTrue(message, message.startsWith("SDKPlgQX.onRequestPermissionsResult({"));
        assertTrue(message, message.contains("\"permission\":\"android.permission.POST_NOTIFICATIONS\""));
        assertTrue(message, message.contains("\"permissionsState\":-1"));
        assertTrue(message, message.contains("\"requestCode\":" + SDKPlgPermission.REQUEST_CODE));
    }

    /** Presses back, clicks the exit dialog's button, and returns the exit status, or -1. */
    private int exitAfterBackAndClick(int button) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog appears only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        int[] exit = {-1};
        // checkExit records the status and throws, turning System.exit into a caught exception;
        // the empty checkPermission lets every other check pass, including resetting the manager
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // System.exit is refused here so that the test JVM lives on.
        } finally {
            System.setSecurityManager(null);
        }
        assertFalse(dialog.isShowing());
        return exit[0];
    }

    @Test
    public void backThenNoKeepsTheGameAndYesEndsTheProcess() {
        // Order matters: No must leave the process running, so the second call can still press
        // back and answer Yes, which exits with status 0.
        assertEquals(-1, exitAfterBackAndClick(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, exitAfterBackAndClick(DialogInterface.BUTTON_POSITIVE));
    }

    private void pickPhoto(int resultCode, Intent data) {
        // OpenXiangChe must start an image pick for a result; that result is then handed straight
        // back to the activity as if the picker had answered.
        MainActivity.OpenXiangChe();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(activity).receiveResult(picker, resultCode, data);
    }

    @Test
    public void photoPickedCancelledOrUnreadable() {
        Robolectric.setupContentProvider(Media.class, "media");
        // Three rounds: a row with _data yields its path, a cancel yields the bare error, and a
        // provider lacking _data yields the error with some detail, so exactly three messages
        // arrive in that order.
        pickPhoto(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        pickPhoto(Activity.RESULT_CANCELED, null);
        Media.columns = new String[]{"title"};
        pickPhoto(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // Restored because the static columns would otherwise change later uses of this provider.
        Media.columns = new String[]{"_data"};
        assertEquals("PhotoManager.GetImgData(/sdcard/DCIM/cat.png)", UnityPlayer.messages.get(0));
        assertEquals("PhotoManager.FinishChoosePhotoError()", UnityPlayer.messages.get(1));
        assertTrue(UnityPlayer.messages.get(2).startsWith("PhotoManager.FinishChoosePhotoError("));
        assertEquals(3, UnityPlayer.messages.size());
    }

    @Test
    public void realScreenSizeIsTheWindowSize() {
        // getInstance must return the activity set up for this test, and the point must equal the
        // window's current bounds.
        Point size = MainActivity.getInstance().getRealScreenSize();
        assertEquals(activity.getWindowManager().getCurrentWindowMetrics().getBounds().width(), size.x);
        assertEquals(activity.getWindowManager().getCurrentWindowMetrics().getBounds().height(), size.y);
        assertTrue(size.x > 0 && size.y > 0);
    }
}
