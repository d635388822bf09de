/* Stand-in for the oppo channel SDK's helper (see GameCenterSDK): ends the game's process. */
package com.nearme.game.sdk.common.util;

import android.content.Context;
import android.os.Process;

public class AppUtil {
	public static void exitGameProcess(Context context) {
		Process.killProcess(Process.myPid());
	}
}
