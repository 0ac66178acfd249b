// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (Firebase ships as AARs; it
// needs no explicit start, as the real one is started by its own content provider). The project's
// accounts live in memory: one per email address with its password, and one per Google or Facebook
// user. A Google credential is the GoogleSignIn stand-in's ID token (Base64 of JSON with "sub",
// "email", "name"); a Facebook credential holds the token of the Facebook stand-in's current,
// unexpired AccessToken, whose user id names the account. Results come as finished Tasks, failures
// with Firebase's messages.
package com.google.firebase.auth;

import android.util.Base64;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /** Accounts by provider and the provider's user id (for "password", the email address). */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey("password:" + email)) {
            return failed("The email address is already in use by another account.");
        }
        FirebaseUser user = account("password", email, null, email);
        user.password = password;
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get("password:" + email);
        if (user == null) {
            return failed("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        if (!user.password.equals(password)) {
            return failed("The password is invalid or the user does not have a password.");
        }
        return signIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            if (credential.provider.equals("facebook.com")) {
                AccessToken token = AccessToken.getCurrentAccessToken();
                if (token != null && !token.isExpired() && token.getToken().equals(credential.token)) {
                    return signIn(account(credential.provider, token.getUserId(), null, null));
                }
            } else {
                JSONObject idToken = new JSONObject(new String(Base64.decode(credential.token, Base64.URL_SAFE)));
                return signIn(account(credential.provider, idToken.getString("sub"), idToken.optString("name", null),
                        idToken.optString("email", null)));
            }
        } catch (Exception e) {
            // A token that does not decode is refused like an expired one.
        }
        return failed("The supplied auth credential is malformed or has expired.");
    }

    /** The account of the provider's user, made on its first sign-in. */
    private FirebaseUser account(String provider, String id, String displayName, String email) {
        return accounts.computeIfAbsent(provider + ":" + id,
                key -> new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), displayName, email));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return new Task<>(() -> user, null);
    }

    private static Task<AuthResult> failed(String message) {
        return new Task<>(null, new Exception(message));
    }
}
