/*
 * Default stub, used when no channel class is found. Login picks Beldelin.appLogin or
 * Beldelin.doLogin from the metadata and the location, purchase sends the call to a Beldelin
 * payment method chosen by the payChannel metadata, and exit hands off to BeldelinUser. init must
 * run first, because it stores the proxy and payChannel that doLogin, purchase and reLogin read.
 * The other lifecycle hooks only log.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public class BeldelinProxyStubImpl implements BeldelinProxyStub {

	 /**
	  * Set in init and null until then.
	  */
	 protected BeldelinProxy beldelinProxy;
	/**
	 * The Beldelin.payChannel metadata value, read once in init. When it is absent (null),
	 * purchase uses the default flow unless the cn rule applies.
	 */
	private String payChannel;

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "login");
		
		// App login is used unless webLogin is true; it also needs either the appLogin key or a
		// location that contains any listed substring. contains matches substrings, so a location
		// such as "cn_test" matches both "cn" and "test".
		if(!beldelinProxy.getMetaData().getBoolean("Beldelin.webLogin")&&(beldelinProxy.getMetaData().containsKey("Beldelin.appLogin")
				||Beldelin.getLocation().contains("test") || Beldelin.getLocation().contains("cn") || Beldelin.getLocation().contains("my") 
				|| Beldelin.getLocation().contains("tw") || Beldelin.getLocation().contains("kr") || Beldelin.getLocation().contains("th") 
				|| Beldelin.getLocation().contains("vn") 
				|| Beldelin.getLocation().contains("en") || Beldelin.getLocation().contains("de") || Beldelin.getLocation().contains("fr") 
				|| Beldelin.getLocation().contains("it") || Beldelin.getLocation().contains("ru") || Beldelin.getLocation().contains("tr") 
				|| Beldelin.getLocation().contains("pt") || Beldelin.getLocation().contains("pl") || Beldelin.getLocation().contains("es")
				|| Beldelin.getLocation().contains("br") || Beldelin.getLocation().contains("world") || Beldelin.getLocation().contains("allstargames") 
				)){
			Beldelin.appLogin(activity,loginListener);
		}else{
			Beldelin.doLogin(activity,loginListener);
		}
		
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "exit");
		// When this already runs on the UI thread, runOnUiThread runs the exit at once.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				BeldelinUser.getInstance().exit(activity, callback);
			}
		});
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onDestroy");
	}

	@Override
	public void onCreate(Application context) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onCreate");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onResume");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + data);

	}

	@Override
	public void purchase(Activity activity, String itemName, int price,
			int appRate, String productName,Beldelin.PurchaseDialogListener dialogListener) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "activity:"+activity.toString()+
				"purchase:"+itemName+","+price+","+appRate+","+productName);
		//设置此次充值信息
		Beldelin.prepareSingleChannelPurchase(activity, productName, dialogListener);
		// Branches are tested in order and the first match wins.
		if ("googleplay".equals(payChannel)) {
			Beldelin.googlePlayPurchase(activity, itemName);
		} else if ("tstore".equals(payChannel)) {
			Beldelin.tStorePurchase(activity,beldelinProxy.getMetaData().getString("Beldelin.tstore.appId"),itemName);
		}else if ("naver".equals(payChannel)) {
			Beldelin.naverPurchase(activity,itemName);
		}else if ("kt".equals(payChannel)) {
			Beldelin.kTPurchase(activity,beldelinProxy.getMetaData().getString("Beldelin.kt.appId"),itemName);
		}else if ("kakao".equals(payChannel)) {
			Beldelin.kakaoPurchase(activity,itemName);
		}else if ("alipay".equals(payChannel)) {
			// For price 650 this passes "6.5", and for 600 it passes "6.0".
			Beldelin.alipayPurchase(activity, itemName, String.valueOf(price/100f));
		}else if ("amazon".equals(payChannel)) {
			Beldelin.amazonPurchase(activity, itemName);
		}else if ("qq".equals(payChannel)) {
			Beldelin.qqPurchase(activity, price+"", itemName, "");
		}else if ("weixin".equals(payChannel)) {
			Beldelin.weixinPurchase(activity, itemName, price);
		}else if(("app".equals(payChannel)) ||(Beldelin.getLocation().contains("cn") && !"web".equals(payChannel) && Integer.valueOf(Beldelin.getProductId())>2042)){
			Beldelin.appPay(activity, itemName, price);
		}else if ("tiantianzhuan".equals(payChannel)) {
			Beldelin.tiantianzhuanPurchase(activity, itemName);
		}else if ("upay".equals(payChannel)) {
			Beldelin.upayPurchase(activity, itemName);
		}else{
			//默认支付流程
			Beldelin.startPurchase(activity, price, productName,
					dialogListener);
		}
	}

	@Override
	public void init(Activity activity,final Beldelin.initCallback callback) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "init");
		beldelinProxy = BeldelinProxy.getInstance();
		payChannel = beldelinProxy.getMetaData().getString("Beldelin.payChannel");
		// Reports success at once, so BeldelinProxy's update and SMS chain starts inside this
		// call.
		callback.onComplete(0, "finish");
	
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onRestart");
	}

	@Override
	public void reLogin(Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "relogin");
		// Order: log out, call the proxy's logout listener if one is set, then start a new doLogin
		// with the same listener.
		Beldelin.logout(activity);
		if(beldelinProxy.logoutListener != null)
			beldelinProxy.logoutListener.onLogout("success");
		doLogin(activity, loginListener);
		
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("BeldelinProxyStubImpl", "onStop");
	}

	
}
