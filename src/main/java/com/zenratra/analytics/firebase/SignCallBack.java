package com.zenratra.analytics.firebase;

import com.zenratra.analytics.modle.CurrentUser;

/** The result of a Firebase sign-up or sign-in: the signed-in user, or Firebase's reason. */
public interface SignCallBack {
    void onSuccess(CurrentUser user);

    void onFailed(String message);
}
