package com.zenratra.analytics.modle;

/** The signed-in Firebase user as the game sees it (FirebaseSdkAgent fills it in). */
public class CurrentUser {
    public String uid;
    public String displayName;
    public String email;
    public String phoneNumber;

    @Override
    public String toString() {
        return "uid=" + uid + " displayName=" + displayName + " email=" + email + " phoneNumber=" + phoneNumber;
    }
}
