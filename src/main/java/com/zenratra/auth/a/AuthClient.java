package com.zenratra.auth.a;

import android.app.Application;

import com.zenratra.auth.AuthCallBack;
import com.zenratra.auth.AuthStateChangedListener;
import com.zenratra.auth.FetchUserInfosCallBack;
import com.zenratra.auth.UpdateUserInfoCallBack;
import com.zenratra.auth.a.c.AccountRequest;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.auth.r.Auth;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.utils.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account client: the session (current user, state listeners) and the requests to the game
 * server's account service ("auth/..."). Requests run on a background thread; their answers
 * arrive on the main thread.
 */
public class AuthClient {
	private static YFUser user;
	private static final List<AuthStateChangedListener> listeners = new CopyOnWriteArrayList<>();

	/** Infos fetched from the server, by user id. */
	public static class UserInfos {
		private static final Map<String, Auth.AuthUserInfo> infos = new ConcurrentHashMap<>();

		/** The fetched infos of these ids, in their order; ids never fetched are left out. */
		public static List<Auth.AuthUserInfo> get(String[] ids) {
			List<Auth.AuthUserInfo> list = new ArrayList<>();
			for (String id : ids) {
				Auth.AuthUserInfo info = infos.get(id);
				if (info != null) {
					list.add(info);
				}
			}
			return list;
		}
	}

	/** What the server answered: {"code": 0, ...}, or a failure {"code", "msg"}; -1 when it could not be reached. */
	public interface Answer {
		void on(JSONObject out) throws JSONException;
	}

	/** Restores the session of the last run. */
	public static void restore(Application app) {
		user = SavedSession.load();
	}

	public static boolean isLoggedIn() {
		return user != null;
	}

	public static YFUser getUser() {
		return user;
	}

	public static void addListener(AuthStateChangedListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(AuthStateChangedListener listener) {
		listeners.remove(listener);
	}

	/** Signs the current user out; false when none was logged in. */
	public static boolean signOut() {
		if (user == null) {
			return false;
		}
		setUser(null);
		return true;
	}

	/** On exit the listeners are let go. */
	public static boolean exitApp() {
		listeners.clear();
		return true;
	}

	public static void requestAccount(AccountRequest kind, String userId, SType sType, String sAccount, String icon, final AuthCallBack callBack) {
		JSONObject body = body("userid", userId, "stype", sType == null ? null : sType.name(), "saccount", sAccount, "icon", icon);
		request("auth/" + kind.name().toLowerCase(Locale.US), body, 1, new Answer() {
			@Override
			public void on(JSONObject out) throws JSONException {
				if (out.getInt("code") != 0) {
					if (callBack != null) {
						callBack.onFailed(out.getInt("code"), out.optString("msg"));
					}
					return;
				}
				JSONObject u = out.getJSONObject("user");
				String stype = u.optString("stype");
				setUser(new YFUser(u.getString("userid"), u.optString("name"), stype.isEmpty() ? null : SType.valueOf(stype), u.optString("saccount")));
				if (callBack != null) {
					callBack.onSuccess(user);
				}
			}
		});
	}

	public static void updateUserInfo(String userId, final String name, String icon, String countryCode, final UpdateUserInfoCallBack callBack) {
		request("auth/update", body("userid", userId, "name", name, "icon", icon, "country", countryCode), 1, new Answer() {
			@Override
			public void on(JSONObject out) {
				if (out.optInt("code") != 0) {
					if (callBack != null) {
						callBack.onUpdateFailed(out.optString("msg"));
					}
					return;
				}
				if (user != null && !name.isEmpty()) {
					setUser(new YFUser(user.getUserid(), name, user.getStype(), user.getSaccount()));
				}
				if (callBack != null) {
					callBack.onUpdateSuccess();
				}
			}
		});
	}

	/** Fetches the infos of these ids into the local lookup {@link UserInfos}; tries is how often the server is tried. */
	public static void fetchUserInfos(List<String> ids, final FetchUserInfosCallBack callBack, int tries) {
		JSONObject body = new JSONObject();
		try {
			body.put("ids", new JSONArray(ids));
		} catch (JSONException e) {
			DLog.e(e);
		}
		request("auth/fetch", body, tries, new Answer() {
			@Override
			public void on(JSONObject out) throws JSONException {
				if (out.getInt("code") != 0) {
					callBack.onFetchFailed(out.optString("msg"));
					return;
				}
				JSONArray users = out.getJSONArray("users");
				List<Auth.AuthUserInfo> list = new ArrayList<>();
				for (int i = 0; i < users.length(); i++) {
					JSONObject u = users.getJSONObject(i);
					Auth.AuthUserInfo info = new Auth.AuthUserInfo(u.getString("userid"), u.optString("name"), u.optString("icon"), u.optString("country"));
					UserInfos.infos.put(info.getUserid(), info);
					list.add(info);
				}
				callBack.onFetchSuccess(list);
			}
		});
	}

	private static void setUser(YFUser newUser) {
		user = newUser;
		SavedSession.save(newUser);
		for (AuthStateChangedListener listener : listeners) {
			listener.onAuthStateChanged(newUser);
		}
	}

	/** A request body from name/value pairs; a null value is sent as "". */
	public static JSONObject body(Object... pairs) {
		JSONObject body = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				body.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
			}
		} catch (JSONException e) {
			DLog.e(e);
		}
		return body;
	}

	/** POSTs the body to a server path on a background thread and hands the answer to the main thread. */
	public static void request(final String path, final JSONObject body, final int tries, final Answer answer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject out = null;
				for (int i = 0; i < tries && out == null; i++) {
					try {
						out = post(path, body);
					} catch (Exception e) {
						DLog.e("request " + path, e);
						out = i + 1 < tries ? null : body("code", -1, "msg", String.valueOf(e.getMessage()));
					}
				}
				final JSONObject result = out;
				BaseAgent.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						try {
							answer.on(result);
						} catch (JSONException e) {
							DLog.e("answer " + path, e);
						}
					}
				});
			}
		}, "zenratra-" + path).start();
	}

	private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
		String url = BaseAgent.serverUrl(path);
		if (url == null) {
			throw new IOException("no ZENRATRA_SERVER setting");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		try (InputStream in = conn.getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
			return new JSONObject(text.useDelimiter("\\A").next());
		}
	}
}
