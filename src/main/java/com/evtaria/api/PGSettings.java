package com.evtaria.api;

import com.evtaria.e.SessionTracker;

/**
 * The host's choices for the agent: whether sessions follow the activities on their own
 * (otherwise the host reports them to ActivityTracker), after how long in the background a
 * session ends, and who hears of sessions.
 */
public class PGSettings {
	boolean autoSession = true;
	long sessionTimeout = 10000L;
	SessionTracker.SessionListener sessionListener;

	public PGSettings setAutoSession(boolean autoSession) {
		this.autoSession = autoSession;
		return this;
	}

	/** In milliseconds. */
	public PGSettings setSessionTimeout(long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
		return this;
	}

	public PGSettings setSessionListener(SessionTracker.SessionListener sessionListener) {
		this.sessionListener = sessionListener;
		return this;
	}
}
