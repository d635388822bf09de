/*
 * Stand-in for the mha channel's payment SDK (a sign-in and billing service that no registry serves), written from
 * the calls in gamecenter/mha. Login and account switch answer the user listener with a user and the login result
 * JSON (channel, open_id, user_name, access_token) made for that sign-in; exit answers onExit; a payment answers
 * onFail unless a test sets paid. Lifecycle calls are taken and need nothing. Answers come on the main looper.
 */
package com.huanju.wanka.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class PaySdkProxy {
	/** Stays false in the program: only tests set it, to have payments answer onSuccess. */
	public static boolean paid;
	private static PaySdkProxy instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final String uid = String.valueOf(100000 + new Random().nextInt(900000));
	private ILoginCallbackListener userListener;

	public static synchronized PaySdkProxy getInstance() {
		if (instance == null) {
			instance = new PaySdkProxy();
		}
		return instance;
	}

	public void setUserListener(Activity activity, ILoginCallbackListener listener) {
		userListener = listener;
	}

	public void login(Activity activity, Object data) {
		final ILoginCallbackListener listener = userListener;
		final String result;
		try {
			result = new JSONObject().put("channel", "mha").put("open_id", uid).put("user_name", "mha_" + uid)
					.put("access_token", uid + "." + UUID.randomUUID()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(() -> listener.onLoginSuccess(new UserInfo(), result));
	}

	public void loginSwitch(Activity activity, Object data) {
		login(activity, data);
	}

	public void logout(Activity activity, Object data) {
	}

	public void pay(Activity activity, final ProductInfo info, String payInfo, final IPayCallbackListener listener) {
		main.post(() -> {
			if (paid) {
				listener.onSuccess(info);
			} else {
				listener.onFail(info, "not paid");
			}
		});
	}

	public void exit(Activity activity, final IExitCallbackListener listener) {
		main.post(() -> listener.onExit());
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
