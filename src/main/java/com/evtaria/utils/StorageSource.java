package com.evtaria.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values that outlast the process, kept in the app's private shared preferences file of the
 * given name.
 */
public class StorageSource {
	private final SharedPreferences preferences;

	public StorageSource(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The stored value, or null when there is none. */
	public String get(String key) {
		return preferences.getString(key, null);
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
