package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * What BeldelinProxy forwards to a channel: the default BeldelinProxyStubImpl or a channel's own stub. The optional
 * hooks onStart, onNewIntent, submitRoleInfo and setBeldelinServerId are looked up by reflection and stay out of here.
 */
public interface BeldelinProxyStub {

	void init(Activity activity, Beldelin.initCallback callback);

	void doLogin(Activity activity, Beldelin.LoginListener loginListener);

	void reLogin(Activity activity, Beldelin.LoginListener loginListener);

	void exit(Activity activity, Beldelin.ExitCallback callback);

	void purchase(Activity activity, String itemName, int price, int appRate, String productName,
			Beldelin.PurchaseDialogListener dialogListener);

	void onCreate(Application context);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
