// Stand-in for Firebase Auth's com.google.firebase.auth.FacebookAuthProvider: a credential from a
// Facebook access token (the Facebook stand-in's).
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
