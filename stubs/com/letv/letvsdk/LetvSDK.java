/*
 * Stand-in for the letv game center SDK (LetvSDK), a vendor sign-in and billing service that no registry serves.
 * Plain replacement with only the members the letv channel calls: its screens answer on the main looper; init
 * succeeds, sign-in hands back the user id and a token made for this sign-in, the exit screen confirms, and
 * payment answers "failed" (unpaid), unless test code sets paid ("success"); tests may also have the player close the
 * sign-in screen.
 */
package com.letv.letvsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.letv.lepaysdk.smart.LePayInfo;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class LetvSDK {
	/** Set only by tests: the pay screen then reports the order paid. */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen. */
	public static boolean cancelSignIn;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));
	private final Handler main = new Handler(Looper.getMainLooper());
	private String token;

	public interface InitCallback {
		void onSdkInitResult(String status, String message);
	}

	public interface LoginCallback {
		void onLoginQuit();

		void onLoginResult(HashMap<String, Object> loginInfo);
	}

	public interface ExitCallback {
		void onSdkExitCanceled();

		void onSdkExitConfirmed();
	}

	public interface PayCallback {
		void onPayResult(String result, String message);
	}

	private LetvSDK() {
	}

	public static LetvSDK init(Activity activity, final InitCallback callback) {
		LetvSDK sdk = new LetvSDK();
		sdk.main.post(new Runnable() {
			public void run() {
				callback.onSdkInitResult("success", "init success");
			}
		});
		return sdk;
	}

	/** switchAccount shows the sign-in screen even when a user is signed in; either way a new token is made. */
	public void login(Activity activity, final LoginCallback callback, boolean switchAccount) {
		main.post(new Runnable() {
			public void run() {
				if (cancelSignIn) {
					callback.onLoginQuit();
					return;
				}
				token = USER_ID + "." + UUID.randomUUID();
				HashMap<String, Object> info = new HashMap<String, Object>();
				info.put("letv_uid", USER_ID);
				info.put("access_token", token);
				callback.onLoginResult(info);
			}
		});
	}

	public void exit(Activity activity, final ExitCallback callback) {
		main.post(new Runnable() {
			public void run() {
				callback.onSdkExitConfirmed();
			}
		});
	}

	public void pause(Activity activity) {
	}

	public void resume(Activity activity) {
	}

	public void pay(Activity activity, final LePayInfo info, final PayCallback callback) {
		main.post(new Runnable() {
			public void run() {
				boolean ownUser = token != null && token.equals(info.letv_user_access_token);
				callback.onPayResult(ownUser && paid ? "success" : "failed", ownUser ? "payment cancelled" : "not signed in");
			}
		});
	}
}
