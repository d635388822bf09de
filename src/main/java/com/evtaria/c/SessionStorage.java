package com.evtaria.c;

import com.evtaria.utils.StorageSource;
import com.google.gson.Gson;

/**
 * Keeps the one current session in a {@link StorageSource}, as JSON.
 */
public class SessionStorage {
	private static final String KEY = "session";
	private final StorageSource source;

	public SessionStorage(StorageSource source) {
		this.source = source;
	}

	/** The stored session, or null when none is stored or it cannot be read. */
	public Session2 load() {
		try {
			return new Gson().fromJson(source.get(KEY), Session2.class);
		} catch (Exception e) {
			return null;
		}
	}

	public void save(Session2 session) {
		source.put(KEY, new Gson().toJson(session));
	}

	public void clear() {
		source.remove(KEY);
	}
}
