/*
 * Stand-in for the hm (haima) game center SDK (HMPay), a vendor sign-in and billing service that no registry serves.
 * Plain replacement with only the members the hm channel calls: its screens answer on the main looper; sign-in and
 * account switching hand back the user id and a token made for this sign-in to the sign-in listeners, sign-out
 * tells them, and payment answers unpaid (the pay cancel listener, else a failure), unless test code sets paid;
 * tests may also have the player close the sign-in screen (the sign-in cancel listener).
 */
package com.haima.plugin.haima;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.loginplugin.ZHPayUserInfo;
import com.haima.loginplugin.callback.OnLoginCancelListener;
import com.haima.loginplugin.callback.OnLoginListener;
import com.haima.loginplugin.callback.OnRegistCancelListener;
import com.haima.loginplugin.callback.ZHLoginPluginListener;
import com.haima.payPlugin.callback.OnPayCancelListener;
import com.haima.payPlugin.callback.OnPayListener;
import com.haima.payPlugin.infos.ZHPayOrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class HMPay {
	/** Set only by tests: the pay screen then reports the order paid. */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen. */
	public static boolean cancelSignIn;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final List<OnLoginListener> loginListeners = new ArrayList<OnLoginListener>();
	private static OnPayCancelListener payCancelListener;
	private static OnLoginCancelListener loginCancelListener;
	private static ZHPayUserInfo user;

	private HMPay() {
	}

	public static void init(Activity activity, boolean landscape, String appId, final ZHLoginPluginListener listener,
			boolean debug, int mode) {
		user = null; // a new start of the SDK has no session yet
		main.post(new Runnable() {
			public void run() {
				listener.onInited(true);
			}
		});
	}

	public static void setLogEnable(boolean enable) {
	}

	public static boolean isLogined() {
		return user != null;
	}

	public static void login(Activity activity, OnLoginListener listener) {
		if (!loginListeners.contains(listener)) {
			loginListeners.add(listener);
		}
		signIn();
	}

	public static void switchAccount(Activity activity) {
		signIn();
	}

	public static void logOut() {
		user = null;
		for (OnLoginListener listener : new ArrayList<OnLoginListener>(loginListeners)) {
			listener.onLogOut();
		}
	}

	private static void signIn() {
		main.post(new Runnable() {
			public void run() {
				if (cancelSignIn) {
					if (loginCancelListener != null) {
						loginCancelListener.onLoginCancel();
					}
					return;
				}
				user = new ZHPayUserInfo(USER_ID, USER_ID + "." + UUID.randomUUID());
				for (OnLoginListener listener : new ArrayList<OnLoginListener>(loginListeners)) {
					listener.onLoginSuccess(user);
				}
			}
		});
	}

	public static void pay(final ZHPayOrderInfo order, Activity activity, final OnPayListener listener) {
		main.post(new Runnable() {
			public void run() {
				if (user == null) {
					listener.onPayFailed(order, new ZHErrorInfo(-1, "not signed in"));
				} else if (paid) {
					listener.onPaySuccess(order);
				} else if (payCancelListener != null) {
					payCancelListener.onPayCancel();
				} else {
					listener.onPayFailed(order, new ZHErrorInfo(-2, "payment cancelled"));
				}
			}
		});
	}

	public static void setRegistCancelListener(OnRegistCancelListener listener) {
	}

	public static void removeRegistCancelListener(OnRegistCancelListener listener) {
	}

	public static void setLoginCancelListener(OnLoginCancelListener listener) {
		loginCancelListener = listener;
	}

	public static void removeLoginCancelListener(OnLoginCancelListener listener) {
		if (loginCancelListener == listener) {
			loginCancelListener = null;
		}
	}

	public static void setPayCancelListener(OnPayCancelListener listener) {
		payCancelListener = listener;
	}

	public static void removePayCancelListener(OnPayCancelListener listener) {
		if (payCancelListener == listener) {
			payCancelListener = null;
		}
	}

	public static void removeLoginListener(OnLoginListener listener) {
		loginListeners.remove(listener);
	}

	public static void onPause() {
	}

	public static void onResume(Activity activity) {
	}
}
