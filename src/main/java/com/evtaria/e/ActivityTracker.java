package com.evtaria.e;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evtaria.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that tracks started activities and tells listeners when the app moves
 * between foreground and background.
 */
public final class ActivityTracker {
	private static ActivityTracker instance;

	List<Context> activities = new ArrayList<>();
	List<ForegroundListener> listeners = new ArrayList<>();

	private ActivityCallbacks callbacks;

	private ActivityTracker() {
	}

	/**
	 * Created on first call; every later call returns the same object.
	 */
	public static ActivityTracker getInstance() {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	/**
	 * Registers activity tracking callbacks with the specified Application.
	 * activityLifecycleCallbacks will only be registered if the sdkVersion is >= Ice Cream Sandwich
	 * and the isEnabled parameter is true
	 *
	 * @param application          the Application
	 * @param isEnabled            whether or not to enable the activity tracker callbacks
	 *
	 * @return the ActivityTracker instance
	 */
	public final ActivityTracker registerCallbacks(Application application, boolean isEnabled) {
		// Lifecycle callbacks exist only from API 14 on. When disabled, below API 14, or given a
		// null application, nothing is registered, and the instance is still returned so calls can
		// be chained.
		if (isEnabled && application != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Dropping the previous callbacks first stops repeated calls from delivering each
			// start and stop more than once.
			if (this.callbacks != null) {
				application.unregisterActivityLifecycleCallbacks(this.callbacks);
			}
			//Register for activity callbacks
			this.callbacks = new ActivityCallbacks();
			application.registerActivityLifecycleCallbacks(this.callbacks);
			Logger.INSTANCE.debug("PGActivityCallBackListener","registerActivityLifecycleCallbacks");
		}
		return this;
	}

	public final void addListener(ForegroundListener foregroundListener) {
		this.listeners.add(foregroundListener);
	}

	public final void removeListener(ForegroundListener foregroundListener) {
		this.listeners.remove(foregroundListener);
	}

	/**
	 * Empties the stack and reports background to every listener, even if the stack was already
	 * empty.
	 */
	public final void clearStack() {
		this.activities.clear();
		for (ForegroundListener listener : listeners) listener.onBackground();
	}

	final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
		public final void onActivityStarted(Activity activity) {
			activityStarted(activity);
		}

		@Override
		public final void onActivityStopped(Activity activity) {
			activityStopped(activity);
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

	/**
	 * The first start on an empty stack fires onForeground before the activity is added. The
	 * contains check keeps a restarted activity from being counted twice.
	 */
	public final void activityStarted(Activity activity) {
		Logger.INSTANCE.debug("PGActivityCallBackListener","Activity START" + activity + "stack size "+activities.size());
		// If the activities size is 0 when a new activity is *started*, we're switching from the background to the foreground.
		if (this.activities.size() == 0) {
			// We're on the foreground.
			for (ForegroundListener listener : listeners) listener.onForeground();
		}
		if (!this.activities.contains(activity)) this.activities.add(activity);
	}

	public final void activityStopped(final Activity activity) {
		// Removal runs 100 ms later on the main looper. A start that arrives in that window is
		// counted before the empty check, so a quick switch does not report background.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (activity != null) {
					// If the activity was *stopped*, we remove it from the stack (if it's there)
					Logger.INSTANCE.debug("PGActivityCallBackListener", "Activity STOP : " + activity + "stack size " + activities.size());
					activities.remove(activity);
						/* If the activities size is 0 when an activity is *stopped*, we're switching to the background.
						 * (The only way to switch to another activity should be via "starting" a new one, so we switch to the foreground before we stop the last one.) */
					if (activities.size() == 0) {
						// We're on the background.
						for (ForegroundListener listener : listeners)
							listener.onBackground();
					}
				}
			}
		}, 100);
	}



	/**
	 * Called from activityStarted, from the delayed stop check and from clearStack.
	 */
	public interface ForegroundListener {
		void onForeground();

		void onBackground();
	}
}
