package com.beldelin.platform.android;

import android.content.Context;

/**
 * The SDK's analytics events. The confs name no analytics server, so the events go to the SDK's log.
 */
public class BeldelinSdkTracker {

	public static void init(Context context, int flag) {
		BeldelinUtil.logd("BeldelinSdkTracker", "init:" + context.getPackageName() + ":" + flag);
	}

	public static void userLogin(Context context, String type, int flag) {
		BeldelinUtil.logd("BeldelinSdkTracker", "userLogin:" + type + ":" + Beldelin.getUserId() + ":" + flag);
	}

	public static void trackPurchase(String payCoins, String historyId, String channel) {
		BeldelinUtil.logd("BeldelinSdkTracker", "trackPurchase:" + payCoins + ":" + historyId + ":" + channel);
	}
}
