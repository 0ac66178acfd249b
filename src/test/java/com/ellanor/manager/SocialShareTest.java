/*
 * Robolectric tests of the managers from ManagerFactory: app event logging, the Facebook login
 * flow and its permission requests, Facebook sharing of links, images and videos, and Instagram
 * sharing through a chooser. Facebook screens run as a real FacebookActivity built from the
 * request the game started; answer clicks one of its buttons and returns the result, so each login
 * or share is a call followed by answer. Outcomes reach one callback that records strings in
 * order, usually compared as a whole list.
 */
package com.ellanor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cysaren.jinx.qx.MainActivity;
import com.ellanor.handler.OnFinishShareCallback;
import com.facebook.FacebookActivity;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {
    private MainActivity activity;
    private FBSDKManager fb;
    private final List<String> answers = new ArrayList<>();
    /**
     * Each outcome is stored as the boolean, a space and the message, so a success with an empty
     * message reads "true ".
     */
    private final OnFinishShareCallback callback = (ok, message) -> answers.add(ok + " " + message);

    @Before
    public void start() throws Exception {
        // A new process for each test: the factory is a process-wide singleton, and its share
        // dialog keeps the activity it was made with.
        Field instance = ManagerFactory.class.getDeclaredField("instance");
        // Nulling the private static instance forces the next getInstance to build managers bound
        // to this test's activity.
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fb = ManagerFactory.getInstance().getFbsdkManager();
        // Every test starts logged out, whatever token the previous one left.
        fb.logout();
        // Draining both queues means the first lookup in a test sees only what that test started.
        while (shadowOf(activity).getNextStartedActivity() != null
                || shadowOf(activity).getNextStartedActivityForResult() != null) {
            // what the start opened (the permission request) is not this test's
        }
    }

    /**
     * Installing the Facebook or Instagram package lets the share paths find that app; without it
     * they report it as not installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the Facebook screen the game asked for, clicks a button, hands the result back; the request. */
    private Intent answer(String button) {
        idle();
        // answer depends on the game having already started a screen for a result; it reads the
        // next such request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, asked.intent).setup().get();
        // Buttons are searched among the direct children of the content view's first child and
        // matched by label; an unmatched label clicks nothing, and whatever result the screen
        // holds is passed back.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && button.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        // Handing the screen's result code and intent back to the original request completes the
        // round trip, as finishing that screen would.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return asked.intent;
    }

    private static List<String> asked(Intent request) {
        return request.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
    }

    private File png(String name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 3 image, the size the share text is later expected to mention as 4x3.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    @Test
    public void appEventsReachTheLogger() {
        // Activation is expected to be logged during activity setup under the package name.
        assertTrue(AppEventsLogger.logged.contains("activateApp com.miredor.girl.redfish"));
        Map<String, String> level = Collections.singletonMap("level", "3");
        fb.logPurchase(0.5, "USD", level);
        fb.logEvent("level_up", 2.0, level);
        fb.logEvent("tutorial_done", level);
        List<String> logged = AppEventsLogger.logged;
        // Only the last three entries are compared, because the static logger list already holds
        // the start-up activation.
        assertEquals(Arrays.asList("purchase 0.5 USD Bundle[{level=3}]", "level_up 2.0 Bundle[{level=3}]",
                "tutorial_done Bundle[{level=3}]"), logged.subList(logged.size() - 3, logged.size()));
    }

    @Test
    public void logInAskForMissingPermissionsAndLogOut() {
        assertFalse(fb.isLoggedIn());
        fb.logInWithReadPermissions(Collections.singletonList("public_profile"));
        assertEquals(Collections.singletonList("public_profile"), asked(answer("Log in")));
        assertTrue(fb.isLoggedIn());

        // checkPermissions asks for the three permissions still missing; a second call finds none
        // missing and starts no screen, and the publish login adds one more, giving 1 + 3 + 1 = 5.
        fb.checkPermissions();
        assertEquals(Arrays.asList("gaming_profile", "email", "gaming_user_picture"), asked(answer("Log in")));
        fb.checkPermissions();   // nothing missing: no login
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        fb.logInWithPublishPermissions(Collections.singletonList("publish_video"));
        assertEquals(Collections.singletonList("publish_video"), asked(answer("Log in")));
        assertEquals(5, com.facebook.AccessToken.getCurrentAccessToken().getPermissions().size());

        fb.logout();
        assertFalse(fb.isLoggedIn());
        fb.retrieveLoginStatus();
        // After logout, retrieveLoginStatus asks for all four read permissions, and cancelling
        // leaves the user logged out.
        assertEquals(Arrays.asList("public_profile", "gaming_profile", "email", "gaming_user_picture"), asked(answer("Cancel")));
        assertFalse(fb.isLoggedIn());
    }

    @Test
    public void shareBeforeLoginLogsInThenShares() throws Exception {
        install("com.facebook.katana");
        fb.shareLink("https://example.com/game", callback);
        // Sharing before login first runs a login for four permissions, then the post screen,
        // whose text ends with the link.
        assertEquals(4, asked(answer("Log in")).size());
        assertTrue(answer("Post").getStringExtra(FacebookActivity.EXTRA_TEXT).endsWith("link https://example.com/game"));

        fb.shareImage(png("shot.png").getPath(), callback);
        assertTrue(answer("Post").getStringExtra(FacebookActivity.EXTRA_TEXT).endsWith("[4x3 \"Selfies with Doris\"]"));
        fb.shareImage(Files.readAllBytes(png("shot.png").toPath()), callback);
        answer("Post");
        File video = new File(activity.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        fb.shareVideo(video.getPath(), callback);
        answer("Post");
        fb.shareMedia(Collections.singletonList(video.getPath()), callback);
        // The four posts succeed with empty messages; shareMedia fails through the callback with
        // no answer step.
        assertEquals(Arrays.asList("true ", "true ", "true ", "true ", "false shareMedia error: can not use"), answers);
    }

    @Test
    public void instagramGetsTheFileThroughTheProvider() throws Exception {
        install("com.instagram.android");
        File shot = png("shot.png");
        InstagramApiManager instagram = ManagerFactory.getInstance().getInstagramApiManager();
        instagram.shareImage(shot.getPath(), callback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file under the app's files directory is handed over as a content URI under the app's
        // provider authority and a "files" path.
        assertEquals("content://com.miredor.girl.redfish.provider/files/shot.png", uri.toString());
        instagram.shareVideo(shot.getPath(), callback);
        Intent video = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", video.getType());
        assertEquals(Arrays.asList("true ", "true "), answers);
    }

    @Test
    public void withoutTheAppsNothingIsShared() {
        fb.shareLink("https://example.com/game", callback);
        ManagerFactory.getInstance().getInstagramApiManager().shareImage("/none.png", callback);
        // Neither app is installed here, so both calls report failure straight away.
        assertEquals(Arrays.asList("false shareLink error: facebook not installed", "false Instagram not installed"), answers);
    }

    @Test
    public void cancelledOrRefusedSharesReportWhy() throws Exception {
        install("com.facebook.katana");
        fb.shareLink("https://example.com/game", callback);
        // Cancelling the share screen reports "user cancel"; for the image the login is accepted
        // and the share then cancelled, while a missing video file and a null byte array fail with
        // no screen.
        answer("Cancel");
        fb.shareImage(png("shot.png").getPath(), callback);
        answer("Log in");
        answer("Cancel");
        fb.shareVideo(new File(activity.getFilesDir(), "missing.mp4").getPath(), callback);
        fb.shareImage((byte[]) null, callback);
        assertEquals(Arrays.asList("false shareLink error: user cancel", "false user cancel",
                "false ShareVideo must reference a video that is on the device", "false error: bitmap is null"), answers);
    }
}
