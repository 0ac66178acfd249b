// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig
// (Firebase ships as AARs; no explicit start needed). The values published in the project's
// console are the static map "published" (tests and the driver fill it). A value is the activated
// one (fetchAndActivate copies what is published) or else the default, as text.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {
    public static final Map<String, String> published = new HashMap<>();
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private Map<String, Object> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
        return new Task<>(null, null);
    }

    /** The result tells whether the activated values changed. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(published);
        active = new HashMap<>(published);
        return new Task<>(changed, null);
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>(defaults.keySet());
        keys.addAll(active.keySet());
        keys.removeIf(key -> !key.startsWith(prefix));
        return keys;
    }

    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? String.valueOf(defaults.get(key)) : "";
    }
}
