/*
 * Wraps the Facebook SDK for login, permission checks, analytics events, and link, photo and video
 * sharing through one ShareDialog. initFBSDKManager builds the CallbackManager that both the share
 * dialog and the LoginManager report to, so the host activity must forward its results through
 * onActivityResult for any login or share outcome to arrive. Each share first runs checkLoggedIn,
 * which either answers at once or parks its callback in checkLoggedInCallback until the status
 * lookup or login flow ends. A share then parks its result callback in the static
 * onFinishShareCallback until ShareCallback fires. Each slot holds one waiter and is cleared after
 * one delivery.
 */
package com.ellanor.manager;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoginStatusCallback;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.sdkplugin.bridge.AndU3DBasic;
import com.cysaren.jinx.qx.MainActivity;
import com.ellanor.handler.OnFinishShareCallback;
import com.ellanor.util.BitMapUtil;
import com.ellanor.util.SunnyLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class FBSDKManager {
    private final static String TAG = FBSDKManager.class.getName();
    /**
     * Package that checkLoggedIn requires to be installed before any share can proceed.
     */
    private static final String packageName = "com.facebook.katana";
    /**
     * Read permissions requested on login and compared against the current token in
     * checkPermissions; set in initFBSDKManager, so it is null before that runs.
     */
    private List<String> permissions;
    private ShareDialog shareDialog;
    /**
     * Holds one pending login-check waiter; a later check that also has to wait overwrites it.
     */
    private CheckLoggedInCallback checkLoggedInCallback;
    private CallbackManager callbackManager;
    /**
     * Static so that sdkInitialize, which runs without an instance, can fill it and isActivateApp;
     * isActivateApp gates every logging method.
     */
    private static AppEventsLogger appEventsLogger;
    private static boolean isActivateApp;
    /**
     * Static so the static ShareCallback can reach it; holds the waiter for the share dialog
     * currently shown.
     */
    private static OnFinishShareCallback onFinishShareCallback;

    // 初始化
    public void initFBSDKManager() {
        // Fixed-size list from Arrays.asList, used both for the login request on a failed status
        // lookup and as the reference set in checkPermissions.
        permissions = Arrays.asList(
                "public_profile",
                "gaming_profile",
                "email",
                "gaming_user_picture");

        //创建回调管理器
        callbackManager = CallbackManager.Factory.create();

        //分享管理器
        shareDialog = new ShareDialog(MainActivity.getInstance());
        // Share results reach ShareCallback only through callbackManager, which is itself fed by
        // onActivityResult.
        shareDialog.registerCallback(callbackManager, new ShareCallback());

        //授权登录监听
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallBack());
    }

    //监听界面导航返回
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the activity result to the SDK, which dispatches it to the login or share callback
        // registered in initFBSDKManager; without this call neither flow ever reports back.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //初始化FBSDK
    public static void sdkInitialize(Application application) {
        // Initialization completes asynchronously; until this lambda runs and finds the SDK
        // initialized, isActivateApp stays false and the log methods return without logging.
        FacebookSdk.sdkInitialize(application.getApplicationContext(), () -> {
            if (FacebookSdk.isInitialized()) {
                AppEventsLogger.activateApp(application);
                appEventsLogger = AppEventsLogger.newLogger(application.getApplicationContext());
                isActivateApp = true;
            } else {
                SunnyLog.d(TAG, "sdkInitialize: failed");
            }
        });
    }

    public boolean getIsActivateApp() {
        SunnyLog.d(TAG, "isActivateApp: " + isActivateApp);
        return isActivateApp;
    }

    // 检查app是否安装
    public boolean isInstalled() {
        // Delegates to the bridge's installed-package lookup with the app's package name.
        return AndU3DBasic.isInstalledApk(packageName);
    }

    //是否初始化成功
    public boolean isInitialized() {
        return FacebookSdk.isInitialized();
    }

    // 检查是否登录过
    public void retrieveLoginStatus() {
        // Asks the SDK whether an earlier login can be restored without UI; each branch either
        // settles the pending checkLoggedInCallback or hands it on to an interactive login.
        LoginManager.getInstance().retrieveLoginStatus(MainActivity.getInstance(), new LoginStatusCallback() {
            @Override
            public void onCompleted(AccessToken accessToken) {
                // Granted permissions are logged only for diagnostics; the result is success
                // whichever ones were granted.
                for (String permission : accessToken.getPermissions()) {
                    SunnyLog.d(TAG, "permission: " + permission);
                }

                handleMessage(0, "success");
            }

            @Override
            public void onFailure() {
                SunnyLog.d(TAG, "onFailure: ");
                // No stored login was found, so an interactive login starts; its outcome reaches
                // the waiter through LoginCallBack rather than through this callback.
                logInWithReadPermissions(permissions);
            }

            @Override
            public void onError(Exception e) {
                SunnyLog.d(TAG, "onError: " + e.getMessage());
                // Code 1 here means a lookup error, while LoginCallBack uses 1 for a cancel and 2
                // for an error.
                handleMessage(1, e.getMessage());
            }

            // Delivers at most once: the slot is cleared after the call, so a later answer from
            // another path finds nothing to notify.
            private void handleMessage(int code, String message) {
                if (checkLoggedInCallback != null) {
                    checkLoggedInCallback.onCheckedFinish(code, message);
                    checkLoggedInCallback = null;
                }
            }
        });
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    // 检查是否登录过
    private void checkLoggedIn(CheckLoggedInCallback checkLoggedInCallback) {
        // Codes seen by waiters are -1 for app not installed, 0 for logged in, and 1 or 2 for the
        // failures reported by the status lookup and login callbacks.
        if (!isInstalled()) {
            checkLoggedInCallback.onCheckedFinish(-1, "facebook not installed");
            return;
        }

        // A non-expired current token answers synchronously, so the waiter can run before the
        // caller returns.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            checkLoggedInCallback.onCheckedFinish(0, "success");
        } else {
            // Only the waiting path stores the callback; the lookup or login flow later completes
            // it through handleMessage.
            this.checkLoggedInCallback = checkLoggedInCallback;
            retrieveLoginStatus();
        }
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    // 只读权限登录
    public void logInWithReadPermissions(List<String> readPermission) {
        // Starts the SDK login UI on the main activity; the result comes back through
        // onActivityResult to LoginCallBack.
        LoginManager.getInstance().logInWithReadPermissions(MainActivity.getInstance(), readPermission);
    }

    // 发布权限登录
    public void logInWithPublishPermissions(List<String> publishPermission) {
        LoginManager.getInstance().logInWithPublishPermissions(MainActivity.getInstance(), publishPermission);
    }

    // 检查权限
    public void checkPermissions() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            // Collects the entries of permissions that the current token was not granted, and asks
            // for them only when there are any.
            List<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (!accessToken.getPermissions().contains(permission)) {
                    // 缺少权限
                    missingPermissions.add(permission);
                }
            }

            if (!missingPermissions.isEmpty()) logInWithReadPermissions(missingPermissions);
        } else {
            // With no usable token the status lookup runs; if no check is waiting, its success or
            // error is only logged, and a failure still starts a login.
            retrieveLoginStatus();
        }
    }

    /**
     * Example: price 9.99 with currency "USD" logs a purchase of 9.99 in that currency;
     * Currency.getInstance throws for a code that is not an ISO 4217 code, and that exception is
     * not caught here.
     */
    public void logPurchase(double price, String currency, Map<String, String> parameters) {
        // Returns silently until the callback in sdkInitialize has set isActivateApp.
        if (!getIsActivateApp()) return;

        Bundle bundle = getBundleParameters(parameters);
        // A null bundle means building the parameters failed, so the event is dropped.
        if (bundle != null) {
            appEventsLogger.logPurchase(new BigDecimal(price), Currency.getInstance(currency), bundle);
        }
    }

    public void logEvent(String eventName, double valueToSum, Map<String, String> parameters) {
        if (!getIsActivateApp()) return;

        Bundle bundle = getBundleParameters(parameters);
        if (bundle != null) {
            appEventsLogger.logEvent(eventName, valueToSum, bundle);
        }
    }

    public void logEvent(String eventName, Map<String, String> parameters) {
        if (!getIsActivateApp()) return;

        Bundle bundle = getBundleParameters(parameters);
        if (bundle != null) {
            appEventsLogger.logEvent(eventName, bundle);
        }
    }

    /**
     * Copies each entry with a non-null value as a string and skips null values. A null map throws
     * inside the try, is logged, and yields null, which every caller treats as a reason to log
     * nothing.
     */
    private Bundle getBundleParameters(Map<String, String> parameters) {
        Bundle bundle = null;
        try {
            bundle = new Bundle();

            for (String key : parameters.keySet()) {
                String value = parameters.get(key);
                if (value != null) {
                    bundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            SunnyLog.e(TAG, "getParameters: ", e);
            return null;
        }
        return bundle;
    }

    //分享链接
    public void shareLink(String url, OnFinishShareCallback onFinishShareCallback) {
        // 是否登录
        checkLoggedIn((code, message) -> {
            // Code 0 from checkLoggedIn is the only case that proceeds; any other code is passed
            // on as a failed share with the checker's message.
            if (code == 0) {
                // canShow is checked before the waiter is stored, so a content type the dialog
                // cannot present fails at once and leaves any earlier waiter in place.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // Writing through this sets the static field; ShareCallback later delivers to
                    // it and clears it.
                    this.onFinishShareCallback = onFinishShareCallback;

                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .build();
                    // The outcome arrives later through ShareCallback, not from show.
                    shareDialog.show(content);
                } else {
                    SunnyLog.d(TAG, "shareLink: can't show");
                    onFinishShareCallback.onFinishShare(false, "shareLink: can't show");
                }
            } else {
                SunnyLog.d(TAG, "shareLink error: " + message);
                onFinishShareCallback.onFinishShare(false, "shareLink error: " + message);
            }
        });
    }

    //分享图片
    public void shareImage(String path, OnFinishShareCallback onFinishShareCallback) {
        // The path variant and the byte-array variant each decode to a Bitmap and meet in the
        // private overload, which treats a null Bitmap as a failed decode.
        Bitmap bitmap = BitMapUtil.getBitmap(path);

        shareImage(bitmap, onFinishShareCallback);
    }

    //分享图片
    public void shareImage(byte[] bytes, OnFinishShareCallback onFinishShareCallback) {
        Bitmap bitmap = BitMapUtil.byteArrayToBitmap(bytes);

        shareImage(bitmap, onFinishShareCallback);
    }

    private void shareImage(Bitmap bitmap, OnFinishShareCallback onFinishShareCallback) {
        // Checked before the login check, so an undecodable image fails without starting any login
        // flow.
        if (bitmap == null) {
            SunnyLog.d(TAG, "shareLink: bitmap is null");
            onFinishShareCallback.onFinishShare(false, "error: bitmap is null");
            return;
        }

        // 是否登录
        checkLoggedIn((code, message) -> {
            if (code == 0) {
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    this.onFinishShareCallback = onFinishShareCallback;

                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .setCaption("Selfies with Doris")
                            .setUserGenerated(false)
                            .build();

                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();

                    shareDialog.show(content);
                } else {
                    SunnyLog.d(TAG, "shareImage: can't show");
                    onFinishShareCallback.onFinishShare(false, "shareImage: can't show");
                }
            } else {
                SunnyLog.d(TAG, "shareImage error: " + message);
                onFinishShareCallback.onFinishShare(false, "shareImage error: " + message);
            }
        });
    }

    //分享视频
    public void shareVideo(String url, OnFinishShareCallback onFinishShareCallback) {
        // 是否登录
        checkLoggedIn((code, message) -> {
            if (code == 0) {
                if (ShareDialog.canShow(ShareVideoContent.class)) {
                    this.onFinishShareCallback = onFinishShareCallback;

                    // setLocalUrl takes a URI on the device, parsed here from the given string.
                    ShareVideo video = new ShareVideo.Builder()
                            .setLocalUrl(Uri.parse(url))
                            .build();

                    ShareVideoContent content = new ShareVideoContent.Builder()
                            .setVideo(video)
                            .build();

                    shareDialog.show(content);
                } else {
                    SunnyLog.d(TAG, "shareVideo: can't show");
                    onFinishShareCallback.onFinishShare(false, "shareVideo: can't show");
                }
            } else {
                SunnyLog.d(TAG, "shareVideo error: " + message);
                onFinishShareCallback.onFinishShare(false, "shareVideo error: " + message);
            }
        });
    }

    //分享多媒体
    public void shareMedia(List<String> path, OnFinishShareCallback onFinishShareCallback) {
        onFinishShareCallback.onFinishShare(false, "shareMedia error: can not use");
    }

    /**
     * Static so the static ShareCallback can call it; it delivers once and clears the slot, so a
     * second SDK callback is only logged.
     */
    private static void invokeFinishShareCallback(boolean postSuccess, String message) {
        SunnyLog.d(TAG, "invokeFinishShareCallback: " + (onFinishShareCallback != null));
        if (onFinishShareCallback != null) {
            onFinishShareCallback.onFinishShare(postSuccess, message);
            onFinishShareCallback = null;
        }
    }

    /**
     * Inner rather than static so it can reach this instance's checkLoggedInCallback; it answers
     * the login started by the failure branch of retrieveLoginStatus or by the login methods.
     */
    private class LoginCallBack implements FacebookCallback<LoginResult> {
        @Override
        public void onSuccess(LoginResult loginResult) {
            for (String permission : loginResult.getAccessToken().getPermissions()) {
                SunnyLog.d(TAG, "permission: " + permission);
            }

            // Any successful login counts as code 0, whichever permissions were actually granted.
            handleMessage(0, "success");
        }

        @Override
        public void onCancel() {
            SunnyLog.d(TAG, "onCancel: ");
            handleMessage(1, "user cancel");
        }

        @Override
        public void onError(FacebookException e) {
            SunnyLog.d(TAG, "onError: " + e.getMessage());
            handleMessage(2, "error: " + e.getMessage());
        }

        /**
         * Same single delivery as in retrieveLoginStatus: the waiter is called once and then
         * cleared.
         */
        private void handleMessage(int code, String message) {
            if (checkLoggedInCallback != null) {
                checkLoggedInCallback.onCheckedFinish(code, message);
                checkLoggedInCallback = null;
            }
        }
    }

    /**
     * Maps the dialog outcome to the share waiter: success with an empty message, cancel with
     * "user cancel", error with the SDK message.
     */
    private static class ShareCallback implements FacebookCallback<Sharer.Result> {
        @Override
        public void onSuccess(Sharer.Result result) {
            SunnyLog.d(TAG, "onSuccess: " + result.getPostId());

            invokeFinishShareCallback(true, "");
        }

        @Override
        public void onCancel() {
            SunnyLog.d(TAG, "onCancel: ");
            invokeFinishShareCallback(false, "user cancel");
        }

        @Override
        public void onError(FacebookException e) {
            SunnyLog.d(TAG, "onError: " + e.getMessage());
            invokeFinishShareCallback(false, e.getMessage());
        }
    }

    /**
     * Code 0 means logged in; any other code makes the share fail with the given message.
     */
    private interface CheckLoggedInCallback {
        void onCheckedFinish(int code, String message);
    }
}
