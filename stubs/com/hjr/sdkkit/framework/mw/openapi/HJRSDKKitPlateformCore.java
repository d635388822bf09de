/*
 * Stand-in for the kmzw game center SDK (HJRSDKKitPlateformCore), a vendor sign-in and billing service that no
 * registry serves. Plain replacement with only the members the kmzw channel calls: every answer goes to the
 * platform callback on the main looper; init succeeds, sign-in hands back the user and a token made for this
 * sign-in, sign-out and the exit screen confirm, and payment answers unpaid (flag 0), unless test code sets paid;
 * tests may also have the player close the sign-in screen (flag 0).
 */
package com.hjr.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hjr.sdkkit.framework.mw.entity.ParamsContainer;
import com.hjr.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

import java.util.Random;
import java.util.UUID;

public class HJRSDKKitPlateformCore {
	/** Set only by tests: the pay screen then reports the order paid. */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen. */
	public static boolean cancelSignIn;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));
	private final Handler main = new Handler(Looper.getMainLooper());
	private final HJRSDKKitPlateformCallBack callBack;
	private boolean signedIn;
	public final BusinessApi Business = new BusinessApi();
	public final LifeCycleApi LifeCycle = new LifeCycleApi();

	private HJRSDKKitPlateformCore(HJRSDKKitPlateformCallBack callBack) {
		this.callBack = callBack;
	}

	public static HJRSDKKitPlateformCore initHJRPlateform(HJRSDKKitPlateformCallBack callBack) {
		return new HJRSDKKitPlateformCore(callBack);
	}

	/** The platform's screens: each answers its callback once shown. */
	public class BusinessApi {
		public void init(Activity activity) {
			main.post(new Runnable() {
				public void run() {
					callBack.initCallBack(1, "init success");
				}
			});
		}

		public void login(Activity activity) {
			main.post(new Runnable() {
				public void run() {
					signedIn = !cancelSignIn;
					callBack.loginCallBack(USER_ID, "kmzw_" + USER_ID, signedIn ? USER_ID + "." + UUID.randomUUID() : null,
							"openid_" + USER_ID, signedIn ? 1 : 0, signedIn ? "login success" : "login cancelled");
				}
			});
		}

		public void logout() {
			main.post(new Runnable() {
				public void run() {
					signedIn = false;
					callBack.logoutCallBack(1, "logout success");
				}
			});
		}

		public void exitGame(Activity activity) {
			main.post(new Runnable() {
				public void run() {
					callBack.exitGameCallBack(1, "exit confirmed");
				}
			});
		}

		public void pay(final ParamsContainer order) {
			main.post(new Runnable() {
				public void run() {
					String orderNo = order.getString("appOrderId");
					if (signedIn && paid) {
						callBack.payCallBack(orderNo, 1, "paid");
					} else {
						callBack.payCallBack(orderNo, 0, signedIn ? "payment cancelled" : "not signed in");
					}
				}
			});
		}
	}

	/** The activity events the platform follows; nothing of its own runs here. */
	public class LifeCycleApi {
		public void onResume() {
		}

		public void onPause() {
		}

		public void onStop() {
		}

		public void onDestroy() {
		}

		public void onNewIntent(Intent intent) {
		}
	}
}
