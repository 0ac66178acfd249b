// Stand-in for Firebase's com.google.firebase.database.FirebaseDatabase (Firebase ships as AARs;
// no explicit start needed): the project's Realtime Database, one tree of values in memory.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /** The root of the tree: each child is a value or a map of further children. */
    final Map<String, Object> root = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
