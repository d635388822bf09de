package com.evtaria.utils;

import android.util.Log;

/**
 * The agent's log, written to the Android log.
 */
public enum Logger {
	INSTANCE;

	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public void info(String tag, String message) {
		Log.i(tag, message);
	}

	public void warn(String tag, String message) {
		Log.w(tag, message);
	}
}
