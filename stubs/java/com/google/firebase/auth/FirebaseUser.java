// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser (Firebase ships as AARs): an
// account of the project, kept by the FirebaseAuth stand-in.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    /** Set for an account made with an email and password. */
    String password;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** No phone sign-in here: always null. */
    public String getPhoneNumber() {
        return null;
    }
}
