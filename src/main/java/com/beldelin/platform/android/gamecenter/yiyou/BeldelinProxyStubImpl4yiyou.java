/*
 * Bridges the Beldelin platform's channel interface onto YiYouPaySdkManager for login, payment,
 * account switching and exit. Login reads the token and user id from the yiyou SDK and passes them
 * to Beldelin.thirdPartyLogin, whose result goes back to the caller's listener. Purchase first
 * gets a server order id through Beldelin.getOrder, then builds a signed Bundle on the main thread
 * and calls launchPay. The proxy reference stored by init is read by purchase and reLogin, so init
 * has to run before either. The lifecycle callbacks only log.
 */
package com.beldelin.platform.android.gamecenter.yiyou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yiyou.paysdk.bean.Order_dto;
import com.yiyou.paysdk.bean.User_dto;
import com.yiyou.paysdk.listener.LoginListener;
import com.yiyou.paysdk.listener.PayListener;
import com.yiyou.paysdk.manager.YiYouPaySdkManager;
import com.yiyou.paysdk.utils.BundelUtils;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4yiyou implements BeldelinProxyStub {

	/**
	 * Set by init; purchase reads roleInfo and purchaseListener from it and reLogin reads
	 * logoutListener, so it is null until init runs.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		YiYouPaySdkManager.getInstance(activity).launchLogin(new LoginListener() {

			@Override
			public void success(String token, User_dto user) {
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				List<String> data = new ArrayList<String>();
				// Each entry is a key":"value fragment for BeldelinUtil.listToJson. The token and
				// user id come from YiYouPaySdkManager's static getters, not from the callback
				// arguments.
				data.add("cp_id\":\"" + BundelUtils.getBundle().getString("cp_id"));
			    data.add("token\":\"" + YiYouPaySdkManager.getToken());
			    data.add("user_id\":\"" + String.valueOf(YiYouPaySdkManager.getUserid()));
			    String dataJson = BeldelinUtil.listToJson(data);
			    BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
			    Beldelin.thirdPartyLogin(activity, dataJson, "yiyou", Beldelin.isDebug(), new Beldelin.RegistListener() {

					@Override
					public void onComplete(int code, String message,
							BeldelinEntity result) {
						// The dialog is hidden before the caller's listener runs, and the result
						// is passed through unchanged.
						BeldelinToastUtil.hideProgressDialog();
						listener.onComplete(code, message, result);						
					}
			    	
			    });
			}

			@Override
			public void fail(String msg) {
				// The SDK message is wrapped in brackets and reported with code -101 and no
				// entity.
				listener.onComplete(-101,
						"[" + msg + "]", null);
			}

			// A cancelled login calls nothing, so the caller's listener gets no result.
			@Override
			public void cancle() {
			}
		});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		YiYouPaySdkManager.getInstance(activity).launchExit();
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "exit");
		// onNodialog is called as soon as launchExit returns, without waiting for any SDK result.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "init");
		// Reports code 0 at once; no yiyou SDK setup happens here.
		callback.onComplete(0, "finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String productName, final int productPrice,
			int appRate, final String orderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "purchase:" + productName + "," + productPrice + "," + appRate + ","
				+ orderId);

		Beldelin.prepareSingleChannelPurchase(activity, orderId, purchaseDialogListener);
		
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("yiyou", new Beldelin.GetOrderListener() {
			public void onComplete(int code, String message, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				final String out_trade_no;
				try {
					// Any exception here, such as a null entity, unparsable data or a missing
					// order_id, ends the purchase; a code of 0 is reported as -1 so a missing
					// order id is never reported as success.
					out_trade_no = BeldelinUtil.parseJson(entity.getData()).getString("order_id");
				} catch (Exception e) {
					purchaseDialogListener.onComplete(code == 0 ? -1 : code, message);
					return;
				}
				beldelinProxy.roleInfo.getString("server_id");
				
				// Posting to the activity's main looper puts the float view and launchPay calls on
				// the UI thread, whatever thread delivers the order callback.
				new Handler(activity.getMainLooper()).post(new Runnable(){

					@Override
					public void run() {
						YiYouPaySdkManager.getFloatView().hide();
						String time = String.valueOf(System.currentTimeMillis());
						Bundle bundle = new Bundle();
						// The division is done in int arithmetic before rounding: a price of 650
						// becomes 6, stored as 6.0, so fee is the string "6.0".
						float prices = Math.round((productPrice)/100);
						bundle.putString("fee", String.valueOf(prices));
						bundle.putString("time",time);
						bundle.putString("user_id", YiYouPaySdkManager.getUserid().toString());
				
						// Keys are appended in alphabetical order and the whole string is MD5
						// hashed; the fee, time, user_id, cp_trade_no and callback_url in it must
						// match the values put in the Bundle.
						StringBuffer sb = new StringBuffer();
						sb.append("callback_url="+Beldelin.getPayInterfaceUrl("yiyou/payinterface.php"));
						sb.append("&cp_trade_no="+out_trade_no);
						sb.append("&fee="+String.valueOf(prices));
						sb.append("&game_id="+BundelUtils.getBundle().getString("game_id"));
						sb.append("&recharge_key=YOUR_RECHARGE_KEY");
						sb.append("&time="+time);
						sb.append("&user_id="+YiYouPaySdkManager.getUserid().toString());
						String strSign = sb.toString();
						String sign = BeldelinUtil.md5(strSign);
						bundle.putString("sign",sign);
						bundle.putString("token", YiYouPaySdkManager.getToken());
						bundle.putString("subject", "剑魂之刃");
						bundle.putString("body", productName);
						bundle.putString("cp_trade_no", out_trade_no);
						bundle.putString("callback_url", Beldelin.getPayInterfaceUrl("yiyou/payinterface.php"));
						bundle.putString("server_id", beldelinProxy.roleInfo.getString("server_id"));
						// Joins the server order id and Beldelin.getProductId() with three
						// underscores.
						bundle.putString("ex_info", out_trade_no + "___" + Beldelin.getProductId());
						YiYouPaySdkManager.getInstance(activity).launchPay(bundle, new PayListener() {
			
								@Override
								public void onSuccess(Order_dto order_dto) {
									// On success the proxy's purchaseListener, when set, gets the
									// order id before the dialog listener gets code 0.
									if (beldelinProxy.purchaseListener != null) beldelinProxy.purchaseListener.onComplete(0, out_trade_no);
									purchaseDialogListener.onComplete(0, "yiyou onSuccess");
								}
								@Override
								public void onFail(String msg) {
									// Failure maps to -2 and cancellation to -1; the SDK message
									// is not passed on.
									purchaseDialogListener.onComplete(-2, "yiyou onFail");
								}
								@Override
								public void onCancle() {
									purchaseDialogListener.onComplete(-1, "yiyou onCancle");
								}						
						});
					}
				});						
			
		}
	});
		
}
	@Override
	    public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {

		BeldelinUtil.logd("KunlunProxyStubImpl4yiyou", "logout");
		
		// Listeners hear of the logout before the account-switch screen opens.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		YiYouPaySdkManager.getInstance(activity).launchChangeAccount();

		// Starts a fresh login with the same listener, so the new account's result arrives there.
		doLogin(activity, listener); 
	                    
	}

}
