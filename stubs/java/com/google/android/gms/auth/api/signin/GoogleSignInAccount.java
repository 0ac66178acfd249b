// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount (an
// AAR): the signed-in Google account; its ID token (null unless requested) is SignInHubActivity's.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
