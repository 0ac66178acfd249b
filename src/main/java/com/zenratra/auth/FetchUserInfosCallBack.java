/*
 * Result of fetchUserInfos: the infos in the server's order, or its message.
 */
package com.zenratra.auth;

import com.zenratra.auth.r.Auth;

import java.util.List;

public interface FetchUserInfosCallBack {
	void onFetchSuccess(List<Auth.AuthUserInfo> userInfos);

	void onFetchFailed(String error);
}
