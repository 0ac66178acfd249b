// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignIn (an AAR): the
// client for the sign-in screen, and the account (or the failure) in that screen's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String error = data == null ? "12501: sign-in cancelled" : data.getStringExtra(SignInHubActivity.EXTRA_ERROR);
        if (error != null) {
            return new Task<>(null, new Exception(error));
        }
        return new Task<>(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)), null);
    }
}
