/*
 * Stand-in for the Facebook SDK 3.x session (com.facebook.Session): the members FBActivity calls. A session loads
 * the token cached on this device (state CREATED_TOKEN_LOADED) or none (CREATED); opening it with a cached token opens
 * it at once, without one it starts the login screen (LoginActivity) for a result, which the activity hands back
 * through onActivityResult. State changes reach the callbacks on the main thread, as the real session posts them.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps a login state and access token for the app and moves them through SessionState, opening at
 * once from a token cached in this app's private preferences, or otherwise through LoginActivity
 * and onActivityResult. Unlike the SDK, the token is always read from and written to that
 * preferences file: restoreSession ignores the TokenCachingStrategy it is given, which the SDK
 * would use.
 */
public class Session implements Serializable {
	static final int LOGIN_REQUEST_CODE = 64206;
	static final String CACHE = "com.facebook.standin.Session";
	private static final String SAVED = "com.facebook.standin.Session.saved";
	private static Session activeSession;

	private final String applicationId;
	private SessionState state;
	private String accessToken;
	private transient Context context;
	private transient List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		final Activity activity;
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(String... permissions) {
			this.permissions = Arrays.asList(permissions);
			return this;
		}
	}

	public Session(Context context) {
		this.context = context.getApplicationContext();
		String appId = null;
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			appId = meta == null ? null : String.valueOf(meta.get("com.facebook.sdk.ApplicationId"));
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("Session", e);
		}
		applicationId = appId;
		accessToken = cache().getString("token", null);
		state = accessToken == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy,
			StatusCallback callback, Bundle bundle) {
		Session session = (Session) bundle.getSerializable(SAVED);
		if (session != null) {
			session.context = context.getApplicationContext();
			session.callbacks = new ArrayList<StatusCallback>();
			session.addCallback(callback);
		}
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putSerializable(SAVED, session);
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
			StatusCallback callback) {
		Session session = new Session(activity);
		if (!allowLoginUI && session.state != SessionState.CREATED_TOKEN_LOADED) {
			return null;
		}
		setActiveSession(session);
		OpenRequest request = new OpenRequest(activity).setCallback(callback);
		request.permissions = permissions;
		session.openForRead(request);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void openForRead(OpenRequest request) {
		addCallback(request.callback);
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			setState(SessionState.OPENED, null);
		} else if (state == SessionState.CREATED) {
			setState(SessionState.OPENING, null);
			Intent login = new Intent(request.activity, LoginActivity.class)
					.putExtra("app_id", applicationId)
					.putStringArrayListExtra("permissions", new ArrayList<String>(request.permissions));
			request.activity.startActivityForResult(login, LOGIN_REQUEST_CODE);
		} else {
			throw new UnsupportedOperationException("Cannot open a session in state " + state);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE || state != SessionState.OPENING) {
			return false;
		}
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode == Activity.RESULT_OK && token != null) {
			accessToken = token;
			cache().edit().putString("token", token).commit();
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in canceled"));
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		cache().edit().clear().commit();
		accessToken = null;
		if (!isClosed()) {
			setState(SessionState.CLOSED, null);
		}
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private SharedPreferences cache() {
		return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
	}

	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		Handler handler = new Handler(Looper.getMainLooper());
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			handler.post(new Runnable() {
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}
}
