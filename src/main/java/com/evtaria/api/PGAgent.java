package com.evtaria.api;

import android.app.Application;
import android.content.Context;

import com.evtaria.e.ActivityTracker;
import com.evtaria.e.SessionTracker;
import com.evtaria.utils.Logger;
import com.evtaria.utils.StorageSource;

/**
 * The agent: tracks the sessions of the app as its activities start and stop. Each init replaces the
 * tracker of the previous one.
 */
public final class PGAgent {
	private static final String STORAGE = "PGAgent";
	private static SessionTracker sessionTracker;

	private PGAgent() {
	}

	/**
	 * Errors are logged, not thrown.
	 */
	public static void init(Context context, String appKey, PGSettings settings) {
		try {
			Application application = (Application) context.getApplicationContext();
			if (sessionTracker != null) {
				ActivityTracker.getInstance().removeListener(sessionTracker);
			}
			sessionTracker = new SessionTracker(application, true, new StorageSource(application, STORAGE),
					settings.sessionListener);
			sessionTracker.setTimeout(settings.sessionTimeout);
			Logger.INSTANCE.info("PGAgent", "Started, session timeout " + settings.sessionTimeout + " ms");
		} catch (Exception e) {
			Logger.INSTANCE.warn("PGAgent", "Unable to start: " + e);
		}
	}
}
