/*
 * Bridges the Beldelin platform's channel interface onto YKPlatform for init, login, payment,
 * logout and exit. init reads a meta-data flag, starts YKInit and reports its status; it also
 * stores the proxy that login, purchase and logout read. doLogin runs YKPlatform.autoLogin, opens
 * the float window and passes the session token to Beldelin.thirdPartyLogin. purchase gets a
 * server order id through Beldelin.getOrder, keeps it in a field and calls YKPlatform.doPay on the
 * main thread. The lifecycle callbacks only log.
 */
package com.beldelin.platform.android.gamecenter.youku;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.youku.gamesdk.act.IKGameInitListener;
import com.youku.gamesdk.act.YKCallBack;
import com.youku.gamesdk.act.YKCallBackWithContext;
import com.youku.gamesdk.act.YKInit;
import com.youku.gamesdk.act.YKPlatform;
import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4youku implements BeldelinProxyStub {

	/**
	 * Holds the Bean from the last successful autoLogin; once set, doLogin closes the existing
	 * float window before logging in again.
	 */
	private Bean loginBean;

	BeldelinProxy beldelinProxy;
	/**
	 * Decides whether the float window is started with logoutCallback; init sets it, defaulting to
	 * true.
	 */
	private boolean showChangeAccountFloat;
	/**
	 * Latest server order id, written by the order callback and read back by the posted payment
	 * runnable.
	 */
	String orderId;

	/**
	 * Given to startYKFloat only when showChangeAccountFloat is true: it logs out, closes the
	 * float and tells the proxy's logoutListener, if one is set.
	 */
	private YKCallBackWithContext logoutCallback = new YKCallBackWithContext() {
		public void callback(Context context) {
			YKPlatform.logout(context);
			YKPlatform.closeYKFloat(context);
			if (beldelinProxy.logoutListener != null) {
				beldelinProxy.logoutListener.onLogout("logout onSuccess");
			}
		}
	};

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "login");
		if (loginBean != null) {
			YKPlatform.closeYKFloat(activity);
		}
		YKPlatform.autoLogin(new YKCallBack() {
			// onSuccess为验证登陆成功的回调
			@Override
			public void onSuccess(Bean bean) {
				loginBean = bean;
				// The Bean is cast to YKGameUser to read its session token.
				YKGameUser user = (YKGameUser) loginBean;
				
				List<String> data = new ArrayList<String>();
				// YKGAME_APPKEY comes from the proxy's meta-data, so init must have set
				// beldelinProxy first. Entries are key":"value fragments for listToJson.
				data.add("appkey\":\"" + beldelinProxy.getMetaData().getString("YKGAME_APPKEY"));
				data.add("token\":\"" + user.getSession());
				String dataJson = BeldelinUtil.listToJson(data);
				
				// The float window opens before the server login, whatever that login's result.
				if (showChangeAccountFloat) {
					YKPlatform.startYKFloat(activity, logoutCallback);
				} else {
					YKPlatform.startYKFloat(activity);
				}
								
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity, dataJson, "youku", Beldelin.isDebug(),
						new Beldelin.RegistListener() {
							@Override
							public void onComplete(int stateCode, String msg,
									BeldelinEntity result) {
								BeldelinToastUtil.hideProgressDialog();
								loginListener.onComplete(stateCode, msg, result);
							}
						});
			}

			// onFailed为登陆失败的回调
			@Override
			public void onFailed(String err) {
				// Login failure is reported as -100 with the SDK's message and no entity.
				loginListener.onComplete(-100, err, null);
			}
		}, activity);
	}

	@Override
	public void exit(final Activity activity,
			final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "exit");
		YKPlatform.quit(activity, new YKCallBack() {

			@Override
			public void onSuccess(Bean bean) {
				// Only a successful quit calls onComplete; onFailed does nothing, so the callback
				// is not reached in that case.
				beldelinExitCallback.onComplete();
			}

			@Override
			public void onFailed(String msg) {
			}

		});
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "init");
		
		
		// A missing key means true; with the flag set to false in meta-data, doLogin opens the
		// float without logoutCallback.
		if(beldelinProxy.getMetaData().containsKey("Beldelin.youku.isShowChangeAccountFloat")){
			showChangeAccountFloat = beldelinProxy.getMetaData().getBoolean("Beldelin.youku.isShowChangeAccountFloat");
		}else{
			showChangeAccountFloat = true;
		}
		
		
		YKInit ykinit = new YKInit(activity);
		ykinit.init(new IKGameInitListener(){
			@Override
			public void onCallback(boolean status) {
				System.out.println("YKInit finish!status"+status);
				// Code 0 when YKInit reports true, -1 otherwise.
				if(status){
					callback.onComplete(0, "sdk配置成功");
				} else {
					callback.onComplete(-1, "sdk配置失败");
				}
			}			
		});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String productName, final int productPrice,
			final int appRate, final String orderId,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "purchase:" + productName + "," + productPrice + "," + appRate + ","
				+ orderId);

		Beldelin.prepareSingleChannelPurchase(activity, orderId, purchaseDialogListener);

		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				
		Beldelin.getOrder("youku", new Beldelin.GetOrderListener() {
			public void onComplete(int code, String message, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				final String orderId;
				try {
					// Any exception, such as a null entity, unparsable data or no order_id, ends
					// the purchase; a code of 0 becomes -1 so the failure is never reported as
					// success.
					orderId = BeldelinUtil.parseJson(entity.getData()).getString("order_id");
				} catch (Exception e) {
					purchaseDialogListener.onComplete(code == 0 ? -1 : code, message);
					return;
				}
				// Stored in the field because the runnable reads the order id from there, not from
				// this local.
				BeldelinProxyStubImpl4youku.this.orderId = orderId;
				
				new Handler(activity.getMainLooper()).post(new Runnable(){

					@Override
					public void run() {
						final String payOrderId = BeldelinProxyStubImpl4youku.this.orderId;
						YKPayBean payBean = new YKPayBean();
						// Amount is productPrice as given, while the product id is productPrice
						// divided by appRate in int arithmetic: 600 and 10 give amount "600" and
						// product id "60"; an appRate of 0 throws ArithmeticException.
						payBean.setAmount("" + productPrice);
						// The app order id is the server order id and Beldelin.getProductId()
						// joined by three underscores.
						payBean.setAppOrderId(payOrderId + "___" + Beldelin.getProductId());
						payBean.setNotifyUri(Beldelin.getPayInterfaceUrl("youku/payinterface.php"));
						payBean.setProductId("" + (productPrice / appRate));
						payBean.setProductName(productName);
						YKPlatform.doPay(activity, payBean, new YKCallBack() {
							@Override
							public void onFailed(String msg) {
								BeldelinUtil.logd("KunlunProxyStubImpl4youku", "youku onFailed");
								BeldelinToastUtil.showMessage(activity, "充值失败");
								// Failure shows a toast and reports code 1; the SDK message goes
								// only to the log.
								purchaseDialogListener.onComplete(1, "youku onFailed");
							}

							@Override
							public void onSuccess(Bean bean) {
								BeldelinUtil.logd("KunlunProxyStubImpl4youku", "youku onSuccess");
								BeldelinToastUtil.showMessage(activity, "充值成功");
								// payOrderId was captured when the runnable started, so the
								// listener gets the id this payment used.
								if (beldelinProxy.purchaseListener != null) {
									beldelinProxy.purchaseListener.onComplete(0, payOrderId);
								}
								purchaseDialogListener.onComplete(0, "youku onSuccess");
							}
						});						
					}
					
				});

				
			}
		});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4youku", "relogin");
		// Logs out before notifying logoutListener with "relogin"; doLogin then closes the float
		// if a login was recorded and runs autoLogin again.
		YKPlatform.logout(activity);
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("relogin");
		}
		doLogin(activity, listener);
	}
}
