/*
 * Stand-in for the pubgame channel's Taiwan SDK (see com.pubgame.sdk.base.PubgameSDK, whose calls it shares); its
 * login screen answers the token under the extra name "LgoinToken".
 */
package com.pubgame.sdk.tw.base;

import android.app.Activity;

public class PubgameSDK extends com.pubgame.sdk.base.PubgameSDK {
	public static void directLogin(Activity activity, int requestCode) {
		login(activity, requestCode, "LgoinToken");
	}
}
