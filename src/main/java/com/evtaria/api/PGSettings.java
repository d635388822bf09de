package com.evtaria.api;

import com.evtaria.e.SessionTracker;

/**
 * The host's choices for the agent: after how long in the background a session ends, and who
 * hears of sessions.
 */
public class PGSettings {
	long sessionTimeout = 10000L;
	SessionTracker.SessionListener sessionListener;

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
