package com.zenratra.auth.a;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;

/** The saved session: the logged-in user, kept on the device between runs. */
public class SavedSession {
	private static SharedPreferences sp;

	public static void init(Application app) {
		sp = app.getSharedPreferences("zenratra_auth", Context.MODE_PRIVATE);
	}

	/** The user saved by the last login, or null. */
	static YFUser load() {
		String id = sp.getString("userid", null);
		if (id == null) {
			return null;
		}
		String stype = sp.getString("stype", "");
		return new YFUser(id, sp.getString("name", ""), stype.isEmpty() ? null : SType.valueOf(stype), sp.getString("saccount", ""));
	}

	/** Keeps the user, or forgets the session for null. */
	static void save(YFUser user) {
		if (user == null) {
			sp.edit().clear().apply();
			return;
		}
		sp.edit().putString("userid", user.getUserid()).putString("name", user.getUserName())
				.putString("stype", user.getStype() == null ? "" : user.getStype().name())
				.putString("saccount", user.getSaccount()).apply();
	}
}
