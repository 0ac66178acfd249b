/*
 * One shared CallbackManager is created on the first login and registered once with LoginManager;
 * every later login only replaces the pending callback. Each Facebook outcome takes the pending
 * callback and clears it, so a callback hears at most one outcome. A second login started before
 * the first ends takes over the waiting slot, so the earlier callback is never called.
 */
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
 * {@link #onActivityResult(int, int, Intent)}; the waiting callback then hears the outcome.
 */
public class PlatformLogin {
	private static CallbackManager callbackManager;
	private static PlatformLoginCallback pending;

	public static void login(Activity activity, SType type, PlatformLoginCallback callback) {
		pending = callback;
		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					AuthToken token = new AuthToken();
					// Only the account id is filled in; displayName stays null.
					token.accountId = result.getAccessToken().getUserId();
					PlatformLoginCallback waiting = take();
					if (waiting != null) {
						waiting.onSuccess(token);
					}
				}

				@Override
				public void onCancel() {
					PlatformLoginCallback waiting = take();
					if (waiting != null) {
						waiting.onCancel(SType.FACEBOOK);
					}
				}

				@Override
				public void onError(FacebookException error) {
					PlatformLoginCallback waiting = take();
					if (waiting != null) {
						waiting.onError(SType.FACEBOOK, -1, error.getMessage());
					}
				}
			});
		}
		LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
	}

	/**
	 * Hands the waiting callback over and clears the slot, so no later outcome reaches the same
	 * callback twice.
	 */
	private static PlatformLoginCallback take() {
		PlatformLoginCallback callback = pending;
		pending = null;
		return callback;
	}

	/** Logs out of the platform; false when no one was logged in. */
	public static boolean logout(SType type) {
		// Read before logOut, because logOut clears the current access token.
		boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
		LoginManager.getInstance().logOut();
		return loggedIn;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before any login are ignored, since no manager exists yet.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
