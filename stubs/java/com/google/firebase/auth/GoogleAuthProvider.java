// Stand-in for Firebase Auth's com.google.firebase.auth.GoogleAuthProvider: a credential from a
// Google ID token (the GoogleSignIn stand-in's).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
