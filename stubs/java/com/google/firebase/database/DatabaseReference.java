// Stand-in for Firebase's com.google.firebase.database.DatabaseReference: a path in the
// FirebaseDatabase stand-in's tree ("a/b/c"). setValue puts a value there (null removes it),
// making the maps on the way; a single-value listener hears, on the main thread, what is there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        String[] names = path.split("/+");
        Map<String, Object> node = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            Object next = node.get(names[i]);
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                node.put(names[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            node.remove(names[names.length - 1]);
        } else {
            node.put(names[names.length - 1], value);
        }
        return new Task<>(null, null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = database.root;
        for (String name : path.split("/+")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
