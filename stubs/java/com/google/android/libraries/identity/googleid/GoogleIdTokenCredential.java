// Stand-in for Google ID's GoogleIdTokenCredential (com.google.android.libraries.identity.googleid
// ships as an AAR): the Google account a sign-in answered with, read from a credential's data.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.Credential;

public class GoogleIdTokenCredential extends Credential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    static final String KEY_ID = "id";
    static final String KEY_DISPLAY_NAME = "displayName";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        if (data.getString(KEY_ID) == null) {
            throw new IllegalArgumentException("The credential data holds no Google account id");
        }
        return new GoogleIdTokenCredential(data);
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }
}
