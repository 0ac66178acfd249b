// Stand-in for the Facebook SDK's com.facebook.CallbackManager: hands an activity result, by its
// request code, to the login or share callback registered for that code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

        /** RESULT_OK becomes onSuccess with what success makes of the data; anything else onCancel. */
        public <R> void register(int requestCode, FacebookCallback<R> callback, Function<Intent, R> success) {
            handlers.put(requestCode, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(success.apply(data));
                } else {
                    callback.onCancel();
                }
            });
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.accept(resultCode, data);
            return true;
        }
    }
}
