package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.widget.BeldelinDialog;

/**
 * The signed-in player's side of the default channel: noted after each login, keeps the role the game submits, and
 * asks before the game exits.
 */
public class BeldelinUser {
	private static final BeldelinUser instance = new BeldelinUser();

	private BeldelinUser() {
	}

	public static BeldelinUser getInstance() {
		return instance;
	}

	public void init(Context context) {
		BeldelinUtil.logd("BeldelinUser", "init:" + Beldelin.getUserId());
	}

	public void submitRoleInfo(Activity activity, Bundle data) {
		BeldelinUtil.logd("BeldelinUser", "submitRoleInfo:" + Beldelin.getUserId() + ":" + data);
		BeldelinProxy.getInstance().setRoleInfo(data);
	}

	/** Asks to exit; the game closes on onComplete, and Cancel keeps it running. */
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinLang lang = BeldelinLang.getInstance();
		BeldelinDialog dialog = new BeldelinDialog(activity);
		dialog.setTitle(lang.exit());
		dialog.setCancelable(true);
		dialog.setPositiveButton(lang.ok(), (d, which) -> callback.onComplete());
		dialog.setNegativeButton(lang.cancel(), null);
		dialog.show();
	}
}
