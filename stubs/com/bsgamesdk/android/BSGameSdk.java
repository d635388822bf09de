/*
 * Stand-in for the bili game center SDK (BSGameSdk), a vendor sign-in and billing service that no registry serves.
 * Plain replacement with only the members the bili channel calls: its screens answer on the main looper; sign-in
 * makes a token for each sign-in, sign-out and role reports are accepted, and payment answers unpaid (the pay
 * screen closed), unless test code sets paid; tests may also have the player close the sign-in screen.
 */
package com.bsgamesdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import java.util.Random;
import java.util.UUID;

public class BSGameSdk {
	/** Set only by tests: the pay screen then reports the order paid. */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen. */
	public static boolean cancelSignIn;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));
	private final Handler main = new Handler(Looper.getMainLooper());
	private String token;

	private BSGameSdk() {
	}

	public static BSGameSdk initialize(boolean debug, Activity activity, String merchantId, String appId,
			String serverId, String appKey, Handler handler) {
		return new BSGameSdk();
	}

	public void setAccountListener(AccountCallBackListener listener) {
	}

	public void login(final CallbackListener listener) {
		main.post(new Runnable() {
			public void run() {
				if (cancelSignIn) {
					listener.onFailed(new BSGameSdkError(6001));
					return;
				}
				token = USER_ID + "." + UUID.randomUUID();
				Bundle account = new Bundle();
				account.putString("uid", USER_ID);
				account.putString("username", "bili_" + USER_ID);
				account.putString("access_token", token);
				listener.onSuccess(account);
			}
		});
	}

	public void logout(final CallbackListener listener) {
		main.post(new Runnable() {
			public void run() {
				token = null;
				listener.onSuccess(new Bundle());
			}
		});
	}

	public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
	}

	public void pay(int uid, String userName, String roleName, String serverId, int totalFee, int gameMoney,
			final String orderId, String subject, String body, String extensionInfo, final OrderCallbackListener listener) {
		main.post(new Runnable() {
			public void run() {
				if (token == null) {
					listener.onError(orderId, new BSGameSdkError(-1));
				} else if (paid) {
					listener.onSuccess(orderId, "paid");
				} else {
					listener.onFailed(orderId, new BSGameSdkError(6001));
				}
			}
		});
	}
}
