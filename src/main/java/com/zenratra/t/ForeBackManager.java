/*
 * Tracks foreground and background by counting activities that have started and not yet stopped. A
 * move from 0 to 1 logs foreground, and a move from 1 to 0 logs background. One shared instance is
 * registered on a single application at a time.
 */
package com.zenratra.t;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenratra.utils.DLog;

/** Watches whether the app is in the foreground (some activity started) or in the background. */
public class ForeBackManager implements Application.ActivityLifecycleCallbacks {
	private static final ForeBackManager instance = new ForeBackManager();
	private Application app;
	private int started;

	public static ForeBackManager getInstance() {
		return instance;
	}

	/** Starts watching; a second call for the same application does nothing. */
	public void createInAppliction(Application application) {
		if (app == application) {
			return;
		}
		// Switching to another application unregisters from the old one and resets the count, so
		// starts from the old one are not carried over.
		if (app != null) {
			app.unregisterActivityLifecycleCallbacks(this);
		}
		app = application;
		started = 0;
		application.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Post-increment tests the old value: with started at 0 the log runs and started becomes
		// 1.
		if (started++ == 0) {
			DLog.d("[YiFans_ForeBack] app to foreground");
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (--started == 0) {
			DLog.d("[YiFans_ForeBack] app to background");
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
