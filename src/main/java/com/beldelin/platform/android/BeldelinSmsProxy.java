package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;

/**
 * An SMS payment channel: a stub that also pays by SMS. This SDK ships no SMS channel, so the statics answer "none":
 * no instance, no channel, no init result.
 */
public abstract class BeldelinSmsProxy implements BeldelinProxyStub {

	public static BeldelinSmsProxy getInstance() {
		return null;
	}

	public static String getChannel() {
		return "";
	}

	/** "" once an SMS channel started, null while none did. */
	public static String getInitError() {
		return null;
	}

	public static void initSms(Activity activity, Beldelin.initCallback callback) {
		callback.onComplete(0, "finish");
	}

	public static void onApplicationCreate(Application application) {
	}

	public abstract void smsPay(Activity activity, String itemName, String callCode, int price,
			Beldelin.PurchaseListener listener);
}
