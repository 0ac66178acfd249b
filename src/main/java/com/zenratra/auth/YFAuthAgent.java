/*
 * A static facade over AuthClient for sign-in, profile and user lookups. The app calls
 * onApploctionCreated once with its Application. That call starts the foreground/background
 * tracker, initializes SavedSession, resolves bundleId, restores AuthClient and starts an
 * asynchronous read of the Play advertising id into idfa. Every account call that passes its
 * checks ends in AuthClient.requestAccount with an AccountRequest kind. Profile updates target the
 * id returned by getUserid, and results reach the caller's AuthCallBack or UpdateUserInfoCallBack.
 */
package com.zenratra.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratra.a.AuthToken;
import com.zenratra.a.PlatformLogin;
import com.zenratra.a.PlatformLoginCallback;
import com.zenratra.auth.a.AuthClient;
import com.zenratra.auth.a.SavedSession;
import com.zenratra.auth.a.c.AccountRequest;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.auth.r.Auth;
import com.zenratra.t.ForeBackManager;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.PlayServicesUtils;

import java.util.List;

public class YFAuthAgent {

	/**
	 * Holds "" until onApploctionCreated resolves it from meta-data or the package name.
	 */
	private static String bundleId = "";
	/**
	 * Filled by the ad-id listener, and only with a non-empty id. Until that read finishes, it
	 * stays "" and loginWithDevice fails with 410.
	 */
	private static String idfa = "";

	public static void onApploctionCreated(Application app) {
		if (app == null) {
			throw new RuntimeException("Application is null!");
		}
		// 初始化前后台监听模块
		ForeBackManager.getInstance().createInAppliction(app);
		SavedSession.init(app);

		// A non-empty "ZENRATRA_BUNDLEID" meta-data value takes precedence. Missing or empty
		// falls back to the package name.
		if (TextUtils.isEmpty(bundleId = AppUtils.getMetaDataInApp(app, "ZENRATRA_BUNDLEID"))) {
			bundleId = app.getPackageName();
		}

		AuthClient.restore(app);

		// The read is asynchronous, so idfa may still be empty right after this method returns.
		PlayServicesUtils.getPlayAdId(app, new PlayServicesUtils.PlayAdIdReadListener() {
			@Override
			public void onPlayAdIdRead(String adId) {
				if (!TextUtils.isEmpty(adId)) {
					idfa = adId;
				}
				if (DLog.isDebug()) {
					DLog.d("[YiFans_YFAuth] getPlayAdId idfa=> " + idfa);
				}
			}
		});

	}

	public static boolean isUserLogined() {
		return AuthClient.isLoggedIn();
	}

	public static void addAuthStateChangedListener(AuthStateChangedListener authStateChangedListener) {
		AuthClient.addListener(authStateChangedListener);
	}

	public static boolean signOut() {
		return AuthClient.signOut();
	}

	public static void removeAuthStateChangedListener(AuthStateChangedListener authStateChangedListener) {
		AuthClient.removeListener(authStateChangedListener);
	}

	public static void createUserid(String icon, AuthCallBack callBack) {
		// Registration sends only the icon: no user id, social type or social account.
		AuthClient.requestAccount(AccountRequest.REGISTER, null, null, null, icon, callBack);
	}

	public static void loginWithUserid(String user_id, AuthCallBack callBack) {
		AuthClient.requestAccount(AccountRequest.LOGIN, user_id, null, null, null, callBack);
	}

	public static void loginWithSocial(SType sType, String sAccount, String icon, AuthCallBack callBack) {
		// Both a type and a non-empty account are required. Otherwise the caller gets code 104 and
		// no request is made.
		if (sType != null && !TextUtils.isEmpty(sAccount)) {
			// Passes the current user id, which is "" when nobody is logged in.
			AuthClient.requestAccount(AccountRequest.SOCIAL_LOGIN, getUserid(), sType, sAccount, icon, callBack);
		}
		else {
			if (callBack != null) {
				callBack.onFailed(104, "Failed, sType or sAccount is null!");
			}
		}

	}

	public static void loginWithDevice(String icon, AuthCallBack callBack) {
		// Device login is a social login of type IDFA, with the advertising id as the account.
		if (TextUtils.isEmpty(idfa)) {
			DLog.e("YiFans_Auth_[loginWithDevice] This device idfa is null!");
			if (callBack != null) {
				callBack.onFailed(410, "This device idfa is null!");
			}
			return;
		}
		loginWithSocial(SType.IDFA, idfa, icon, callBack);
	}

	/**
	 * Runs platform sign-in, then a social login with authToken.accountId. If the returned user has no
	 * name and authToken.displayName is non-empty, it then updates the name.
	 */
	private static void loginWithPlatform(final Activity activity, final SType type, final String icon, final AuthCallBack callBack) {
		PlatformLogin.login(activity, type, new PlatformLoginCallback() {

			// error
			@Override
			public void onError(SType type, int errorCode, String errorMessage) {
				if (callBack != null) {
					callBack.onFailed(errorCode, errorMessage);
				}
			}

			// cancel
			@Override
			public void onCancel(SType type) {
				if (callBack != null) {
					// A cancel is reported as a failure with code 1, whatever the platform type.
					callBack.onFailed(1, "facebook login cancled");
				}
			}

			// success
			@Override
			public void onSuccess(final AuthToken authToken) {
				loginWithSocial(type, authToken.accountId, icon, new AuthCallBack() {

					@Override
					public void onSuccess(final YFUser user) {
						// A user who already has a name is returned as is, with no update.
						if (!TextUtils.isEmpty(user.getUserName())) {
							if (callBack != null)
								callBack.onSuccess(user);
						}
						else {
							if (TextUtils.isEmpty(authToken.displayName)) {
								if (callBack != null)
									callBack.onSuccess(user);
								return;
							}
							// Both outcomes of the update report onSuccess with the user from the
							// login, so a failed rename never fails the sign-in.
							updateUserName(authToken.displayName, new UpdateUserInfoCallBack() {

								@Override
								public void onUpdateSuccess() {
									if (callBack != null)
										callBack.onSuccess(user);
								}

								@Override
								public void onUpdateFailed(String error) {
									if (callBack != null)
										callBack.onSuccess(user);
								}
							});
						}
					}

					@Override
					public void onFailed(int errorCode, String errorMessage) {
						if (callBack != null) {
							callBack.onFailed(errorCode, errorMessage);
						}
					}
				});

			}
		});
	}

	private static boolean logoutPlatform(SType type) {
		return PlatformLogin.logout(type);
	}

	public static void doFBLogin(Activity activity, String icon, final AuthCallBack callBack) {
		loginWithPlatform(activity, SType.FACEBOOK, icon, callBack);
	}

	public static boolean doFBLogout() {
		return logoutPlatform(SType.FACEBOOK);
	}

	public static void updateUserInfo(String name, String icon, String countryCode, UpdateUserInfoCallBack callBack) {
		// The request fails only when all three fields are empty. Nulls then become "", so
		// AuthClient always receives non-null strings.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon) && TextUtils.isEmpty(countryCode)) {
			callBack.onUpdateFailed("updateUserInfo Failed, name, icon and countryCode are null");
			return;
		}
		name = name == null ? "" : name;
		icon = icon == null ? "" : icon;
		countryCode = countryCode == null ? "" : countryCode;
		// For example, updateUserName("Ann", cb) sends ("Ann", "", "") for the current user id.
		AuthClient.updateUserInfo(getUserid(), name, icon, countryCode, callBack);
	}

	public static void updateUserName(String name, UpdateUserInfoCallBack callBack) {
		// An empty name makes all three fields empty, so this fails through the check in
		// updateUserInfo.
		updateUserInfo(name, "", "", callBack);
	}

	public static void updateUserIcon(String icon, UpdateUserInfoCallBack callBack) {
		updateUserInfo("", icon, "", callBack);
	}

	public static void updateCountryCode(String countryCode, UpdateUserInfoCallBack callBack) {
		updateUserInfo("", "", countryCode, callBack);
	}

	public static void fetchUserInfosByIds(final List<String> userIds, final FetchUserInfosCallBack callBack) {
		// The list passed to this listener is not forwarded. On success, the result comes from a
		// lookup in AuthClient.UserInfos for the requested ids.
		AuthClient.fetchUserInfos(userIds, new FetchUserInfosCallBack() {

			@Override
			public void onFetchSuccess(List<Auth.AuthUserInfo> userInfos) {
				String[] ids = userIds.toArray(new String[userIds.size()]);
				List<Auth.AuthUserInfo> list = AuthClient.UserInfos.get(ids);
				if (callBack != null)
					callBack.onFetchSuccess(list);
			}

			@Override
			public void onFetchFailed(String error) {
				if (callBack != null)
					callBack.onFetchFailed(error);
			}

		}, 2);
	}

	public static String getUserid() {
		YFUser user = AuthClient.getUser();
		// Returns "" rather than null when no user is logged in.
		return user == null ? "" : user.getUserid();
	}

	public static String getBundleid() {
		return bundleId;
	}

	public static String getVersion() {
		return "1.2.1";
	}

	public static boolean exitApp() {
		return AuthClient.exitApp();
	}

	public static String getIdfa() {
		return idfa;
	}

	public static boolean isRealName() {
		YFUser user = getCurrentUser();
		if (user == null) {
			return false;
		}
		// True only for a logged-in user that has an id, a social type and a social account.
		if (TextUtils.isEmpty(user.getUserid()) || user.getStype() == null || TextUtils.isEmpty(user.getSaccount())) {
			return false;
		}
		return true;
	}

	public static YFUser getCurrentUser() {
		return AuthClient.getUser();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the host Activity's results to PlatformLogin, the class that doFBLogin's
		// sign-in runs through.
		PlatformLogin.onActivityResult(requestCode, resultCode, data);
	}



}
