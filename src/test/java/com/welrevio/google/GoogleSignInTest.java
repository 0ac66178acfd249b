/*
 * Drives the Google sign-in manager against accounts placed in Robolectric's AccountManager, and
 * records each listener answer as a string so a whole run of results is checked with one list
 * comparison. Setup builds the app's main activity and hands the manager singleton the recording
 * listener. Each test then calls login or silentLogin and drains the main looper before the next
 * step.
 */
package com.welrevio.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.cysaren.jinx.qx.MainActivity;
import com.welrevio.core.listener.IBridgeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private Activity activity;
    private final List<String> answers = new ArrayList<>();
    private final IBridgeListener listener = new IBridgeListener() {
        @Override
        public void onSuccess(String json) {
            answers.add(json);
        }

        @Override
        public void onError(int code, String message) {
            // Errors are flattened to "code message", e.g. "-1 No credentials available", so they
            // sit in the same list as the success JSON.
            answers.add(code + " " + message);
        }
    };
    private final GoogleSdkManager google = GoogleSdkManager.getInstance();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        google.init(activity, listener);
    }

    /**
     * Answers are expected only after this drains the main looper, so each call to the manager is
     * followed by it.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsInWithTheDevicesGoogleAccount() {
        Account account = new Account("ana@example.com", "com.google");
        shadowOf(AccountManager.get(activity)).addAccount(account);
        AccountManager.get(activity).setUserData(account, "displayName", "Ana");
        google.login(activity, listener);
        idle();
        google.silentLogin(activity, listener);
        idle();
        google.logout();
        // Both login and the later silentLogin must give this same JSON: the account name as
        // open_id, the displayName user data as name, and an empty email.
        String json = "{\"open_id\":\"ana@example.com\",\"name\":\"Ana\",\"email\":\"\"}";
        assertEquals(Arrays.asList(json, json), answers);
    }

    @Test
    public void withoutAnAccountOrEarlierSignInItFails() {
        google.login(activity, listener);
        idle();
        // The account is added only after login has failed, so silentLogin below has no earlier
        // sign-in to reuse and fails in the same way.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("ana@example.com", "com.google"));
        google.silentLogin(activity, listener);
        idle();
        assertEquals(Arrays.asList("-1 No credentials available", "-1 No credentials available"), answers);
    }
}
