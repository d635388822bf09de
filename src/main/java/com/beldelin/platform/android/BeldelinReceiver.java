package com.beldelin.platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

/**
 * Keeps the install referrer that the store broadcasts (com.android.vending.INSTALL_REFERRER), for the new-user ad
 * report; and hands the installer's confirmation screen of a downloaded update to the user.
 */
public class BeldelinReceiver extends BroadcastReceiver {
	private static final String PREFERENCES = "beldelin_referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION
				&& confirm != null) {
			context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (intent.getStringExtra("referrer") != null) {
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString("referrer", intent.getStringExtra("referrer")).apply();
		}
		BeldelinUtil.logd("BeldelinReceiver", "onReceive:" + intent);
	}

	/** The referrer the store gave at install, or "". */
	public static String getReferrer(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("referrer", "");
	}
}
