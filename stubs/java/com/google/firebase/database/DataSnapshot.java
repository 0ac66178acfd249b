// Stand-in for Firebase's com.google.firebase.database.DataSnapshot: the value read at a path.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value as the class asked for; a value of another class throws. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
