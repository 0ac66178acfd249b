/*
 * Signs a user in with a Google ID token through the Credential Manager and reports the result to
 * a bridge listener as JSON. init must run first, because it creates the credential manager and
 * reads the server client id that both login paths use. silentLogin offers only accounts that were
 * already authorized and lets the system pick one automatically, while login offers every account.
 * Both build an option with a fresh nonce and pass it to loginWithOption, which requests the
 * credential asynchronously and reports success or an error on the main thread.
 */
package com.welrevio.google;

import android.app.Activity;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.gson.Gson;
import com.welrevio.core.base.IManager;
import com.welrevio.core.listener.IBridgeListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class GoogleSdkManager implements IManager {
    private static class Holder {
        public static GoogleSdkManager INSTANCE = new GoogleSdkManager();
    }

    public static GoogleSdkManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Static and set only in init, so the option builders below read whatever value the last init
     * stored.
     */
    public static String WEB_CLIENT_ID;
    private CredentialManager credentialManager;
    @Override
    public void init(Activity activity, IBridgeListener listener) {
        credentialManager = CredentialManager.create(activity);
        WEB_CLIENT_ID = activity.getString(com.welrevio.R.string.google_web_client_id);
    }

    public void silentLogin(Activity activity, IBridgeListener listener) {
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(true)
                .setAutoSelectEnabled(true)
                .setServerClientId(WEB_CLIENT_ID)
                .setNonce(generateSecureRandomNonce())
                .build();
        loginWithOption(activity, googleIdOption, listener);
    }

    public void login(Activity activity, IBridgeListener listener) {
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setNonce(generateSecureRandomNonce())
                .setServerClientId(WEB_CLIENT_ID)
                .build();
        loginWithOption(activity, googleIdOption, listener);
    }

    private void loginWithOption(@NonNull Activity activity, CredentialOption option, IBridgeListener listener) {
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(option)
                .build();

        // The null argument is the cancellation signal, so a request cannot be cancelled once
        // started. The main executor means the listener is called on the UI thread.
        credentialManager.getCredentialAsync(
                activity,
                request,
                null,
                ContextCompat.getMainExecutor(activity),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(@NonNull GetCredentialResponse result) {
                        Credential credential = result.getCredential();
                        // Only Google ID token credentials are accepted; any other type is
                        // reported as error -1.
                        if (credential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                            try {
                                // createFrom parses the credential's data bundle and can throw;
                                // the catch turns that into error -1 with the exception's message.
                                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                                Map<String, String> result_map = new HashMap<>();
                                result_map.put("open_id", googleIdTokenCredential.getId());
                                result_map.put("email", "");
                                result_map.put("name", googleIdTokenCredential.getDisplayName());
                                // The JSON holds open_id from the credential id, an empty email
                                // and the display name. Key order in the string follows the
                                // HashMap, not insertion order.
                                listener.onSuccess(new Gson().toJson(result_map));
                            } catch (Exception e) {
                                listener.onError(-1, e.getMessage());
                            }
                        } else {
                            listener.onError(-1, "Unexpected type of credential");
                        }
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        listener.onError(-1, e.getMessage());
                    }
                });
    }

    /**
     * Encodes 32 random bytes as URL-safe Base64 with no padding or line breaks, giving 43
     * characters. Each request gets a new nonce.
     */
    private String generateSecureRandomNonce() {
        byte[] nonceBytes = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(nonceBytes);
        return Base64.encodeToString(nonceBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public void logout() {
    }
}
