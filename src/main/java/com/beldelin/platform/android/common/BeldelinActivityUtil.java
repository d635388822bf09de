package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands listeners and controls to activities: an intent carries the id that addCallback returns (extra "callback"),
 * and the activity takes the object back with removeCallback.
 */
public final class BeldelinActivityUtil {
	private static final Map<Long, Object> callbacks = new ConcurrentHashMap<Long, Object>();
	private static final AtomicLong lastId = new AtomicLong();

	private BeldelinActivityUtil() {
	}

	/** Keeps the object under a new id, never 0. */
	public static long addCallback(Object callback) {
		long id = lastId.incrementAndGet();
		callbacks.put(id, callback);
		return id;
	}

	/** The object kept under the id, which is then forgotten; null for an unknown id. */
	public static Object removeCallback(long id) {
		return callbacks.remove(id);
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
