// Stand-in for Firebase's com.google.firebase.database.ValueEventListener.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** The in-memory stand-in has no access rules, so no read is refused. */
    void onCancelled(DatabaseError error);
}
