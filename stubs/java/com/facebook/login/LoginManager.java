// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. A login opens FacebookActivity
// with startActivityForResult; its result, forwarded by the host activity to the CallbackManager,
// becomes the current AccessToken (a new token text for the device's one Facebook user, with the
// permissions granted, added to those of a still valid token) and the LoginResult of the registered
// callback. As in the SDK, read and publish permissions cannot be mixed up in a request.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, callback, data -> {
            Set<String> granted = new HashSet<>(data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS));
            AccessToken previous = AccessToken.getCurrentAccessToken();
            if (previous != null && !previous.isExpired()) {
                granted.addAll(previous.getPermissions());
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), data.getStringExtra(FacebookActivity.EXTRA_USER),
                    granted, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token);
        });
    }

    /** Answers later on the main thread: the still valid token of an earlier login, or a failure. */
    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null && !token.isExpired()) {
                callback.onCompleted(token);
            } else {
                callback.onFailure();
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, false);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, true);
    }

    private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
        for (String permission : permissions) {
            if ((permission.startsWith("publish") || permission.startsWith("manage")) != publish) {
                throw new FacebookException("Cannot pass a " + (publish ? "read" : "publish") + " permission ("
                        + permission + ") to a request for " + (publish ? "publish" : "read") + " authorization");
            }
        }
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_TEXT, "Log in to Facebook with " + permissions)
                .putExtra(FacebookActivity.EXTRA_OK, "Log in")
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
