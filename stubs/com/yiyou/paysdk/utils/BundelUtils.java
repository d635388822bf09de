/*
 * Stand-in for the yiyou channel SDK's settings reader (see manager.YiYouPaySdkManager): the game's settings are the
 * meta-data of its application (cp_id, game_id).
 */
package com.yiyou.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BundelUtils {
	private static Context context;

	public static void setContext(Context context) {
		BundelUtils.context = context.getApplicationContext();
	}

	public static Bundle getBundle() {
		Bundle metaData = null;
		if (context != null) {
			try {
				metaData = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
				metaData = null;
			}
		}
		return metaData == null ? new Bundle() : metaData;
	}
}
