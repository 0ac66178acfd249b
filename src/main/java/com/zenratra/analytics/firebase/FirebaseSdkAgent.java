/*
 * Every sign-in path ends in signIn, which turns the Firebase task into a SignCallBack call.
 * Google and Facebook first get a provider token through an activity; the host must route that
 * activity's result to the matching OnActivityResult method before the credential step can run.
 * Reads and writes address the node path, then the child key. Writes store non-String values as
 * Gson JSON text, and reads parse that text back with the same Gson when a class is given. The
 * Google callback and the Facebook manager are static, so only one pending flow of each kind is
 * kept, and a new start replaces the last.
 */
package com.zenratra.analytics.firebase;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.miredor.girl.redfish.R;
import com.zenratra.analytics.modle.CurrentUser;
import com.zenratra.utils.DLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The wrapper over Firebase: accounts (email and password, Google, Facebook), the Realtime
 * Database and Remote Config. Results come through the callbacks on the main thread. A value is
 * stored in the database as JSON text, under "users/<uid>" for the signed-in user or under
 * "<node>/<key>", and read back as that text or as an object of the class asked for.
 */
public class FirebaseSdkAgent {
    /**
     * Ties startActivityForResult to signInWithGoogleOnActivityResult; results with any other
     * request code are ignored there.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private static final String USERS_NODE = "users";
    /**
     * One Gson serves both writing and reading, so values round-trip through the same default
     * mapping.
     */
    private static final Gson GSON = new Gson();
    /**
     * Set by each signInWithGoogle and never cleared, so any later Google result reaches the last
     * callback given.
     */
    private static SignCallBack googleSignCallBack;
    private static CallbackManager facebookCallbackManager;

    /** The signed-in user, or null. */
    public static CurrentUser getCurrentUser() {
        return toCurrentUser(FirebaseAuth.getInstance().getCurrentUser());
    }

    /**
     * Maps a missing user to null, so getCurrentUser and the sign-in results share one conversion.
     */
    private static CurrentUser toCurrentUser(FirebaseUser user) {
        if (user == null) {
            return null;
        }
        CurrentUser currentUser = new CurrentUser();
        currentUser.uid = user.getUid();
        currentUser.displayName = user.getDisplayName();
        currentUser.email = user.getEmail();
        currentUser.phoneNumber = user.getPhoneNumber();
        return currentUser;
    }

    public static void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    public static void createUserWithEmailAndPassword(String email, String password, SignCallBack callBack) {
        signIn(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password), callBack);
    }

    public static void signInWithEmailAndPassword(String email, String password, SignCallBack callBack) {
        signIn(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password), callBack);
    }

    private static void signInWithCredential(AuthCredential credential, SignCallBack callBack) {
        signIn(FirebaseAuth.getInstance().signInWithCredential(credential), callBack);
    }

    private static void signIn(Task<AuthResult> signIn, final SignCallBack callBack) {
        signIn.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callBack.onSuccess(toCurrentUser(task.getResult().getUser()));
            } else {
                DLog.e("firebase sign-in", task.getException());
                // Only the exception's message reaches the callback; the full exception goes to
                // the log.
                callBack.onFailed(task.getException().getMessage());
            }
        });
    }

    /** Opens Google's sign-in screen; the activity's result goes to signInWithGoogleOnActivityResult. */
    public static void signInWithGoogle(Activity activity, SignCallBack callBack) {
        // Stored before the screen opens, so the result handler can find it.
        googleSignCallBack = callBack;
        // Requesting an ID token for the web client id is what gives Firebase a Google token it
        // can turn into a credential.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_web_client_id))
                .build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    /** The Google account's ID token becomes the Firebase credential. */
    public static void signInWithGoogleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns quietly for other request codes or when no Google sign-in was started, so the
        // host can forward every activity result here.
        if (requestCode != RC_GOOGLE_SIGN_IN || googleSignCallBack == null) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            // Only the ID token is used; null stands for the access token, which
            // GoogleAuthProvider accepts for an ID-token sign-in.
            signInWithCredential(GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null), googleSignCallBack);
        } else {
            googleSignCallBack.onFailed(task.getException().getMessage());
        }
    }

    /** Opens Facebook's login; the activity's result goes to signInWithFacebookOnActivityResult. */
    public static void signInWithFacebook(Activity activity, final SignCallBack callBack) {
        // A fresh manager each call replaces the field, so only the newest manager receives
        // results through signInWithFacebookOnActivityResult, and only the latest callback hears
        // the outcome.
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The Facebook access token becomes a Firebase credential, then the usual signIn
                // path reports to the same callback.
                signInWithCredential(FacebookAuthProvider.getCredential(result.getAccessToken().getToken()), callBack);
            }

            @Override
            public void onCancel() {
                // A cancel is reported as a failure, since SignCallBack has no cancel case.
                callBack.onFailed("facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                callBack.onFailed(error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    public static void signInWithFacebookOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** False (and the listener told) when nobody is signed in. */
    public static boolean writeCurrentUserConfigs(Object savedata, RealtimeDBSaveListener listener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Fails through the listener without touching the database.
        if (user == null) {
            listener.onSaveFailed("no signed-in user");
            return false;
        }
        return writeConfigs(USERS_NODE, user.getUid(), savedata, listener);
    }

    /** True when the write was handed to the database; its outcome goes to the listener. */
    public static boolean writeConfigs(String nodePath, String key, Object savedata, final RealtimeDBSaveListener listener) {
        try {
            // A String is stored unchanged; anything else becomes JSON text through Gson, for
            // example a map with level 3 becomes {"level":3}. Either way getConfigs finds text at
            // the key.
            FirebaseDatabase.getInstance().getReference(nodePath).child(key).setValue(savedata instanceof String ? savedata : GSON.toJson(savedata))
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            listener.onSaveSuccess();
                        } else {
                            listener.onSaveFailed(task.getException().getMessage());
                        }
                    });
            // True only means the write was queued; a later failure reaches the listener, not this
            // return value.
            return true;
        } catch (Exception e) {
            // Exceptions thrown while setting up the write are logged and returned as false, and
            // the listener is not called in that case.
            DLog.e("firebase write " + nodePath + "/" + key, e);
            return false;
        }
    }

    public static void getCurrentUserConfigs(RealtimeDBQueryListener listener) {
        // A null class means the raw JSON text is delivered.
        getCurrentUserConfigs(null, listener);
    }

    public static <T> void getCurrentUserConfigs(Class<T> tClass, RealtimeDBQueryListener listener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            listener.onQueryFailed("no signed-in user");
            return;
        }
        getConfigs(USERS_NODE, user.getUid(), tClass, listener);
    }

    public static void getConfigs(String nodePath, String key, RealtimeDBQueryListener listener) {
        getConfigs(nodePath, key, null, listener);
    }

    /** The JSON text stored at nodePath/key, or with a class, the object made from it. */
    public static <T> void getConfigs(final String nodePath, final String key, final Class<T> tClass,
                                      final RealtimeDBQueryListener listener) {
        // Reads the value once and does not keep listening for changes.
        FirebaseDatabase.getInstance().getReference(nodePath).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing key is reported as a failure, not as a success with null data.
                if (!snapshot.exists()) {
                    listener.onQueryFailed("no data at " + nodePath + "/" + key);
                    return;
                }
                Object data;
                try {
                    // If the stored value is not text, or Gson cannot parse it into tClass, the
                    // exception is caught below and becomes onQueryFailed.
                    String json = snapshot.getValue(String.class);
                    data = tClass == null ? json : GSON.fromJson(json, tClass);
                } catch (Exception e) {
                    DLog.e("firebase read " + nodePath + "/" + key, e);
                    // valueOf turns a null message into the text "null" rather than passing null
                    // on.
                    listener.onQueryFailed(String.valueOf(e.getMessage()));
                    return;
                }
                // Called outside the try, so an exception thrown by the listener itself is not
                // reported back to it as a read failure.
                listener.onQuerySuccess(data);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listener.onQueryFailed(error.getMessage());
            }
        });
    }

    /** Sets the defaults that keys keep until fetched values override them. */
    public static boolean initRemoteCofigs(Map<String, Object> defaultMap) {
        try {
            // Only starts the asynchronous defaults task; true means it was started, not that the
            // defaults are already in place.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaultMap);
            return true;
        } catch (Exception e) {
            DLog.e("firebase remote config defaults", e);
            return false;
        }
    }

    /** Fetches and activates the published values, then hands every key's value to the callback. */
    public static void getRemoteCofigs(final RemoteConfigs.FetchConfigBack callBack) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // fetchAndActivate applies the fetched values before the keys are read, so getString
        // returns the fetched value where one exists and the default otherwise.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                callBack.onFetchFailed(task.getException().getMessage());
                return;
            }
            Map<String, String> configs = new HashMap<>();
            // An empty prefix asks for every key.
            for (String key : remoteConfig.getKeysByPrefix("")) {
                // Every value is read as text, whatever type its default had.
                configs.put(key, remoteConfig.getString(key));
            }
            callBack.onFetchSuccess(configs);
        });
    }
}
