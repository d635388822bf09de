/*
 * Stand-in for the mzw channel's game-center SDK (a sign-in and billing service that no registry serves), written
 * from the calls in gamecenter/mzw. Init answers OK; login answers 1 with a token made for that sign-in; logout ends
 * the session and tells the login callback 6 (account switch); a payment answers 4 (cancelled) unless a test sets
 * paid (then 1). Answers come on the main looper.
 */
package com.muzhiwan.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.muzhiwan.sdk.core.callback.MzwInitCallback;
import com.muzhiwan.sdk.core.callback.MzwLoignCallback;
import com.muzhiwan.sdk.core.callback.MzwPayCallback;
import com.muzhiwan.sdk.service.MzwOrder;

import java.util.Random;
import java.util.UUID;

public class MzwSdkController {
	/** Stays false in the program: only tests set it, to have payments answer paid (1). */
	public static boolean paid;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));
	private static MzwSdkController instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private MzwLoignCallback loginCallback;

	public static synchronized MzwSdkController getInstance() {
		if (instance == null) {
			instance = new MzwSdkController();
		}
		return instance;
	}

	public void init(Activity activity, int screen, final MzwInitCallback callback) {
		main.post(() -> callback.onResultOK());
	}

	public void doLogin(final MzwLoignCallback callback) {
		loginCallback = callback;
		final String token = USER_ID + "." + UUID.randomUUID();
		main.post(() -> callback.onResult(1, token));
	}

	public void doLogout() {
		final MzwLoignCallback callback = loginCallback;
		loginCallback = null;
		if (callback != null) {
			main.post(() -> callback.onResult(6, "logout"));
		}
	}

	public void doPay(final MzwOrder order, final MzwPayCallback callback) {
		main.post(() -> callback.onResult(paid ? 1 : 4, order));
	}

	public void destory() {
		loginCallback = null;
	}
}
