// Stand-in for Play services' Google sign-in screen (an AAR's activity): signs in with a
// "com.google" account of the device, chosen as the Google ID stand-in chooses one
// (GetGoogleIdOption.chooseAccount: a lone account at once, a picker for several). Its result
// holds, when a server client id was given, an ID token for it: Base64 of the JSON {"sub", "email",
// "name", "aud"}, which the FirebaseAuth stand-in reads; or, with no account, the error.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;

import java.util.HashMap;
import java.util.Map;

public class SignInHubActivity extends Activity {
    static final String EXTRA_CLIENT_ID = "serverClientId";
    static final String EXTRA_ID_TOKEN = "idToken";
    static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        GetGoogleIdOption.chooseAccount(this, account -> true, (name, displayName) -> {
            String idToken = null;
            if (clientId != null) {
                Map<String, String> claims = new HashMap<>();
                claims.put("sub", name);
                claims.put("email", name);
                claims.put("name", displayName);
                claims.put("aud", clientId);
                idToken = Base64.encodeToString(new Gson().toJson(claims).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, idToken));
            finish();
        }, error -> {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_ERROR, error));
            finish();
        });
    }
}
