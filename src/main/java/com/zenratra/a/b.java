package com.zenratra.a;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenratra.auth.m.SType;

import java.util.Collections;

/**
 * Platform sign-in through Facebook login. The host activity hands its results to
 * {@link #a(int, int, Intent)}; the waiting callback then hears the outcome.
 */
public class b {
	private static CallbackManager callbackManager;
	private static c pending;

	public static void a(Activity activity, SType type, c callback) {
		pending = callback;
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					a_2 token = new a_2();
					token.c = result.getAccessToken().getUserId();
					c waiting = take();
					if (waiting != null) {
						waiting.a(token);
					}
				}

				@Override
				public void onCancel() {
					c waiting = take();
					if (waiting != null) {
						waiting.a(SType.FACEBOOK);
					}
				}

				@Override
				public void onError(FacebookException error) {
					c waiting = take();
					if (waiting != null) {
						waiting.a(SType.FACEBOOK, -1, error.getMessage());
					}
				}
			});
		}
		LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
	}

	private static c take() {
		c callback = pending;
		pending = null;
		return callback;
	}

	/** Logs out of the platform; false when no one was logged in. */
	public static boolean a(SType type) {
		boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
		LoginManager.getInstance().logOut();
		return loggedIn;
	}

	public static void a(int requestCode, int resultCode, Intent data) {
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
