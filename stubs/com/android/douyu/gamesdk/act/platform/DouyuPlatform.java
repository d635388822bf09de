/*
 * Stand-in for the douyu game center SDK (DouyuPlatform), a vendor sign-in and billing service that no registry
 * serves. Plain replacement with only the members the douyu channel calls. Its sign-in and pay screens answer the
 * calling activity's onActivityResult on the main looper, as screens started for a result do: sign-in with
 * RESULT_OK and a session made for this sign-in, payment with PLAY_RESULT_CODE and status "2" (cancelled), unless
 * test code sets paid ("0"); tests may also have the player close the sign-in screen (no result).
 */
package com.android.douyu.gamesdk.act.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.douyu.gamesdk.act.bean.GameUser;
import com.android.douyu.gamesdk.act.bean.OrderInformation;
import com.android.douyu.gamesdk.act.callback.DYSDKInitCallBack;

import java.lang.reflect.Method;
import java.util.Random;
import java.util.UUID;

public class DouyuPlatform {
	/** Result code of the pay screen; differs from RESULT_OK and RESULT_CANCELED, which the sign-in screen uses. */
	public static final int PLAY_RESULT_CODE = 1001;
	/** Extra of the pay screen's result holding its status. */
	public static final String PLAY_RESULT_STATUS = "pay_status";
	/** Set only by tests: the pay screen then reports the order paid. */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen. */
	public static boolean cancelSignIn;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));
	private static final int LOGIN_REQUEST = 2001;
	private static final int PAY_REQUEST = 2002;
	private static boolean initialized;

	private DouyuPlatform() {
	}

	public static void init(Activity activity, final DYSDKInitCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				initialized = true;
				callback.onSuccess();
			}
		});
	}

	public static void setTestMode(boolean testMode) {
	}

	public static void login(Activity activity) {
		Intent result = new Intent();
		result.putExtra("session", initialized ? USER_ID + "." + UUID.randomUUID() : "");
		answer(activity, LOGIN_REQUEST, cancelSignIn ? Activity.RESULT_CANCELED : Activity.RESULT_OK, cancelSignIn ? null : result);
	}

	public static void showPayView(Activity activity, OrderInformation order) {
		Intent result = new Intent();
		result.putExtra(PLAY_RESULT_STATUS, paid ? "0" : "2");
		answer(activity, PAY_REQUEST, PLAY_RESULT_CODE, result);
	}

	public static void startGame(GameUser user) {
	}

	/** The screen closes and hands its result to the activity that opened it. */
	private static void answer(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, requestCode, resultCode, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
