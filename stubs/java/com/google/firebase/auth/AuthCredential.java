// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential: a sign-in provider's token
// (GoogleAuthProvider, FacebookAuthProvider), for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
