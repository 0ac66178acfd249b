/*
 * Sets up app-wide state when the process starts. It stores the application and a cache in
 * statics, restores the saved age and the last server config, starts the SDK and agents, then
 * tracks the current activity through lifecycle callbacks. Cache wraps one SharedPreferences file:
 * its typed getters return fixed defaults for missing keys, and Serializable values round-trip
 * through Java serialization and Base64 text. Other classes read mApp and cache directly, so both
 * are null until onCreate runs.
 */
package com.zenratra.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.ellanor.manager.FBSDKManager;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's Application (manifest android:name). Holds the application for every agent and the
 * persistent key/value cache, and keeps BaseAgent.currentActivity current.
 */
public class AppStart extends Application {
    public static Application mApp;
    public static Cache cache;

    @Override
    public void onCreate() {
        super.onCreate();
        // mApp and cache are set first because BaseAgent.loadConfig below reads manifest meta-data
        // through mApp, and config readers go through cache.
        mApp = this;
        cache = new Cache(this);
        // The trailing separator lets callers append a file name directly, as in .../zenratra_res/
        // followed by img.png.
        Constant.publicResourceDir = new File(getFilesDir(), "zenratra_res").getPath() + File.separator;
        // getInt yields 0 when BaseAgent.setAge has never stored user_age.
        Constant.agreeChildren = cache.getInt("user_age");
        // The config of the last run stays in force until a refresh brings a new one.
        BaseAgent.loadConfig(cache.getString("last_app_cfg"));
        FBSDKManager.sdkInitialize(this);
        YFAuthAgent.onApploctionCreated(this);
        YFStorageAgent.onApploctionCreated(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation as well as on resume, so an activity counts as current before it
                // first resumes.
                BaseAgent.currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                BaseAgent.currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the current activity clears the field; destroying an older activity behind
                // it leaves the reference as it is.
                if (BaseAgent.currentActivity == activity) {
                    BaseAgent.currentActivity = null;
                }
            }
        });
    }

    /** Key/value store over SharedPreferences; Serializable values are kept as Base64 text. */
    public static class Cache {
        private final SharedPreferences sp;

        Cache(Context context) {
            sp = context.getSharedPreferences("zenratra_cache", Context.MODE_PRIVATE);
        }

        public boolean getBoolean(String key) {
            return sp.getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }

        public int getInt(String key) {
            return sp.getInt(key, 0);
        }

        public long getLong(String key) {
            return sp.getLong(key, 0);
        }

        /**
         * A missing key gives "" rather than null, so callers test isEmpty; on the first run
         * loadConfig receives "" and returns false, and the Constant defaults stay.
         */
        public String getString(String key) {
            return sp.getString(key, "");
        }

        public Serializable getSerializable(String key) {
            String s = sp.getString(key, null);
            if (s == null) return null;
            // Any failure (bad Base64, a changed class, a failed cast) is logged and read as
            // absent, the same as a missing key.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)))) {
                return (Serializable) in.readObject();
            } catch (Exception e) {
                DLog.e("cache read " + key, e);
                return null;
            }
        }

        public void putBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        public void putInt(String key, int value) {
            sp.edit().putInt(key, value).apply();
        }

        public void putLong(String key, long value) {
            sp.edit().putLong(key, value).apply();
        }

        public void putString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        public void putSerializable(String key, Serializable value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (Exception e) {
                DLog.e("cache write " + key, e);
                // When serialization fails nothing is written, so the earlier stored value stays.
                return;
            }
            // Encoded after the try, so the closed ObjectOutputStream has flushed every byte into
            // bytes; NO_WRAP matches the decode in getSerializable.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
    }
}
