/*
 * Exercises YFAuthAgent's account flows against the server that ServerTest starts, using its Calls
 * recorder. Each callback is a proxy that logs its calls; calls.next waits for the next logged
 * call, checks its method name and returns its arguments. Because calls are read strictly in
 * order, the tests also fix the order of notifications, such as a state-change listener hearing of
 * a new user before the AuthCallBack's onSuccess. The tests cover registering, logging in by id,
 * Facebook binding and login, device login by advertising id, profile updates, fetching other
 * users' infos, and the codes for refused logins.
 */
package com.zenratra.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cysaren.jinx.qx.MainActivity;
import com.facebook.FacebookActivity;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.auth.r.Auth;
import com.zenratra.core.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
    /**
     * Registers a fresh user with the given icon and returns the user from onSuccess. It assumes
     * no state-change listener is registered, since calls.next expects onSuccess as the very next
     * call.
     */
    private YFUser register(String icon) throws InterruptedException {
        YFAuthAgent.createUserid(icon, calls.of(AuthCallBack.class));
        return (YFUser) calls.next("onSuccess")[0];
    }

    /** Register, log in, bind a social account, sign out, log in with the device; listeners hear each change. */
    @Test
    public void accounts() throws Exception {
        AuthStateChangedListener listener = calls.of(AuthStateChangedListener.class);
        YFAuthAgent.addAuthStateChangedListener(listener);
        YFAuthAgent.createUserid("a.png", calls.of(AuthCallBack.class));
        // The listener's onAuthStateChanged is logged first, and it must carry the same object
        // that the AuthCallBack then receives.
        YFUser user = (YFUser) calls.next("onAuthStateChanged")[0];
        assertSame(user, calls.next("onSuccess")[0]);
        assertTrue(YFAuthAgent.isUserLogined());
        assertFalse(YFAuthAgent.isRealName());

        YFAuthAgent.loginWithUserid(user.getUserid(), calls.of(AuthCallBack.class));
        calls.next("onAuthStateChanged");
        assertEquals(user.getUserid(), ((YFUser) calls.next("onSuccess")[0]).getUserid());

        // the logged-in user is bound to the social account
        YFAuthAgent.loginWithSocial(SType.FACEBOOK, "fb-1", "", calls.of(AuthCallBack.class));
        calls.next("onAuthStateChanged");
        YFUser bound = (YFUser) calls.next("onSuccess")[0];
        // Binding keeps the existing userid instead of creating a new user, and it is what turns
        // isRealName true.
        assertEquals(user.getUserid(), bound.getUserid());
        assertTrue(YFAuthAgent.isRealName());

        assertTrue(YFAuthAgent.signOut());
        // Signing out notifies listeners with a null user.
        assertNull(calls.next("onAuthStateChanged")[0]);
        assertFalse(YFAuthAgent.isUserLogined());

        // Device login needs the advertising id, which is filled in later, so the test waits for
        // it first.
        Wait.until(() -> !YFAuthAgent.getIdfa().isEmpty());
        // The listener is removed so that the next recorded call is onSuccess; otherwise
        // calls.next would meet onAuthStateChanged first and fail.
        YFAuthAgent.removeAuthStateChangedListener(listener);
        YFAuthAgent.loginWithDevice("", calls.of(AuthCallBack.class));
        YFUser device = (YFUser) calls.next("onSuccess")[0];
        assertNotEquals(user.getUserid(), device.getUserid());
        assertEquals(SType.IDFA, device.getStype());
        assertEquals(YFAuthAgent.getIdfa(), device.getSaccount());
        assertEquals(device.getUserid(), YFAuthAgent.getUserid());
        assertEquals("com.miredor.girl.redfish", YFAuthAgent.getBundleid());

        YFAuthAgent.loginWithUserid("nobody", calls.of(AuthCallBack.class));
        // An unknown userid gets onFailed with 404, and pending() being false shows that no
        // further callback, such as a state change, came after it.
        assertEquals(404, calls.next("onFailed")[0]);
        assertFalse(calls.pending());
        // the session outlives a restart
        YFAuthAgent.onApploctionCreated(RuntimeEnvironment.getApplication());
        assertEquals(device.getUserid(), YFAuthAgent.getUserid());
    }

    /** Facebook login through the activity's results; a cancel is a failure with code 1. */
    @Test
    public void facebookLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // doFBLogin starts activities on the given activity; next() picks out the FacebookActivity
        // intent, and its result is fed back as if that activity had returned.
        YFAuthAgent.doFBLogin(activity, "", calls.of(AuthCallBack.class));
        Intent login = next(activity);
        // The result carries the Facebook user in EXTRA_USER, which becomes the user's saccount
        // with stype FACEBOOK.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent(login).putExtra(FacebookActivity.EXTRA_USER, "fb-user"));
        YFUser user = (YFUser) calls.next("onSuccess")[0];
        assertEquals(SType.FACEBOOK, user.getStype());
        assertEquals("fb-user", user.getSaccount());
        assertTrue(YFAuthAgent.doFBLogout());

        YFAuthAgent.doFBLogin(activity, "", calls.of(AuthCallBack.class));
        // A cancelled result reports onFailed with code 1 and leaves the current userid at the
        // earlier Facebook user.
        shadowOf(activity).receiveResult(next(activity), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(1, "facebook login cancled"), Arrays.asList(calls.next("onFailed")));
        assertEquals(user.getUserid(), YFAuthAgent.getUserid());
    }

    /**
     * Skips other started activities until one targets FacebookActivity. If none was started, the
     * null from getNextStartedActivity makes getComponent throw, and the test fails.
     */
    private static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(FacebookActivity.class.getName()));
        return intent;
    }

    /** Profile update, then other users' infos as stored, in the order asked. */
    @Test
    public void updateAndFetchInfos() throws Exception {
        // Two users are registered; the second becomes current, so the update below applies to it
        // and the first serves as the other user.
        YFUser other = register("b.png");
        register("a.png");
        YFAuthAgent.updateUserInfo("Ana", null, "PT", calls.of(UpdateUserInfoCallBack.class));
        calls.next("onUpdateSuccess");
        assertEquals("Ana", YFAuthAgent.getCurrentUser().getUserName());

        // The unknown id is dropped and the rest come back in the order asked: the current user
        // first, with its registration icon and the new country code, then the other user.
        YFAuthAgent.fetchUserInfosByIds(Arrays.asList("nobody", YFAuthAgent.getUserid(), other.getUserid()), calls.of(FetchUserInfosCallBack.class));
        @SuppressWarnings("unchecked")
        List<Auth.AuthUserInfo> infos = (List<Auth.AuthUserInfo>) calls.next("onFetchSuccess")[0];
        assertEquals(2, infos.size());
        assertEquals("Ana", infos.get(0).getUserName());
        assertEquals("a.png", infos.get(0).getIcon());
        assertEquals("PT", infos.get(0).getCountryCode());
        assertEquals(other.getUserid(), infos.get(1).getUserid());

        YFAuthAgent.signOut();
        // After signOut there is no current user, so the update fails with "user not found".
        YFAuthAgent.updateUserName("Bo", calls.of(UpdateUserInfoCallBack.class));
        assertEquals("user not found", calls.next("onUpdateFailed")[0]);
    }

    /** What is refused before any request: an empty social account (104), no advertising id (410). */
    @Test
    public void refusedLogins() throws Exception {
        YFAuthAgent.loginWithSocial(SType.FACEBOOK, "", "", calls.of(AuthCallBack.class));
        assertEquals(104, calls.next("onFailed")[0]);
        // The id is cleared only after it has arrived, so loginWithDevice sees the empty value. It
        // then fails with 410, and nobody is logged in.
        Wait.until(() -> !YFAuthAgent.getIdfa().isEmpty());
        Field idfa = YFAuthAgent.class.getDeclaredField("idfa");
        idfa.setAccessible(true);
        idfa.set(null, "");
        YFAuthAgent.loginWithDevice("", calls.of(AuthCallBack.class));
        assertEquals(410, calls.next("onFailed")[0]);
        assertFalse(YFAuthAgent.isUserLogined());
    }
}
