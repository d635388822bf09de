package com.beldelin.platform.android.gamecenter.mha;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huanju.wanka.paysdk.PaySdkProxy;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Adapter for the "mha" channel that forwards the platform's lifecycle, login, payment and exit
 * calls to PaySdkProxy. Its fields are shared state read by the listener classes.
 */
public class BeldelinProxyStubImpl4mha implements BeldelinProxyStub {
	BeldelinProxy beldelinProxy;
	Beldelin.LoginListener mLoginListener;
	Activity mActivity;
	String loginData;
	String accessToken;

	@Override
	public void doLogin(Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "login");
		mActivity = activity;
		mLoginListener = loginListener;
		// login results arrive through the listener registered in init
		PaySdkProxy.getInstance().login(activity, null);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "exit");
		PaySdkProxy.getInstance().exit(activity, new BeldelinProxyStubImpl4mha$4(exitCallback));
	}

	/**
	 * Call this before doLogin, reLogin or purchase. It sets beldelinProxy and registers the user
	 * listener that receives every login result. initCallback always gets code 0, whatever the SDK
	 * does.
	 */
	@Override
	public void init(Activity activity, Beldelin.initCallback initCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "init");
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		PaySdkProxy.getInstance().onCreate(activity);
		PaySdkProxy.getInstance().setUserListener(activity,
				new BeldelinProxyStubImpl4mha$1(this));
		initCallback.onComplete(0, "init finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onActivityResult: requestCode=" + requestCode+",resultCode="+resultCode+",data="+data);
		PaySdkProxy.getInstance().onActivityResult(activity, requestCode,
				resultCode, data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onDestroy");
		PaySdkProxy.getInstance().onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onPause");
		PaySdkProxy.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onRestart");
		PaySdkProxy.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onResume");
		PaySdkProxy.getInstance().onResume(activity);
	}

	public void onStart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onStart");
		PaySdkProxy.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onStop");
		PaySdkProxy.getInstance().onStop(activity);
	}

	/**
	 * Steps run in order: prepare the purchase, show a progress dialog, then request an order. The
	 * order listener hides the dialog. amount is in cents.
	 */
	@Override
	public void purchase(Activity activity, String itemName,
			int amount, int filePrice, String orderId,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "purchase:" + itemName
				+ "," + amount+","+filePrice+","+orderId);
		Beldelin.prepareSingleChannelPurchase(activity, orderId,
				purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("mha", new BeldelinProxyStubImpl4mha$2(this, amount, activity,
				purchaseDialogListener, itemName));
	}

	/**
	 * beldelinProxy must already be set by init. The SDK logs out first and the game's logout
	 * listener is told. Only then does the account switch open, and its login result arrives
	 * through the listener set in init.
	 */
	@Override
	public void reLogin(Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "relogin");
		mActivity = activity;
		mLoginListener = loginListener;
		PaySdkProxy.getInstance().logout(activity, null);
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("logout");
		}
		PaySdkProxy.getInstance().loginSwitch(activity, null);
	}
}
