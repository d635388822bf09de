/*
 * Bridges the Beldelin game framework's init, login, logout, payment, exit and lifecycle calls to
 * the HJR platform core. init must run first, because it creates platformCore and sets the
 * activity and callbacks that later calls and platform results rely on. Each request method stores
 * its listener in a field and then calls the platform; the single platformCallBack object later
 * passes the platform's answer to that stored listener. submitRoleInfo and a successful login fill
 * the role, server and user fields that purchase copies into the payment parameters. Lifecycle
 * events reach the platform only after platformCore exists.
 */
package com.beldelin.platform.android.gamecenter.kmzw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.hjr.sdkkit.framework.mw.entity.ParamsContainer;
import com.hjr.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore;
import com.hjr.sdkkit.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter between the Beldelin proxy and the HJR platform core. Platform results arrive through
 * platformCallBack and go to the listeners stored by the calls that started them.
 */
public class BeldelinProxyStubImpl4kmzw implements BeldelinProxyStub {
	/**
	 * Set in init; supplies the HJR_GAMEKEY metadata used by login and purchase, and the logout
	 * listener used in logoutCallBack.
	 */
	BeldelinProxy beldelinProxy;
	Beldelin.initCallback initCallback;
	Beldelin.ExitCallback exitCallback;
	HJRSDKKitPlateformCore platformCore;
	Activity mActivity;
	/**
	 * Shared by doLogin and reLogin, so each call replaces the earlier listener; loginCallBack
	 * reports every login result here.
	 */
	Beldelin.LoginListener mLoginListener;
	/**
	 * Listener from the most recent purchase; payCallBack reports here, so an earlier unfinished
	 * purchase no longer gets its result.
	 */
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	// 区服、角色信息
	String serverId;
	String serverName;
	String roleId;
	String roleName;
	String roleLevel;
	/**
	 * appUserId and appUserName are set only by a successful loginCallBack and are sent with each
	 * payment, so they stay null until a login succeeds.
	 */
	String appUserId;
	String appUserName;

	@Override
	public void init(Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		this.initCallback = initCallback;
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "init");
		// platformCallBack is a field initializer and is already built by this point; every
		// platform result handled below arrives through it.
		platformCore = HJRSDKKitPlateformCore.initHJRPlateform(platformCallBack);
		platformCore.Business.init(activity);
	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "login");
		mLoginListener = loginListener;
		// The result does not come back from this call but later in loginCallBack.
		platformCore.Business.login(activity);
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "logout");
		// After a successful logout, logoutCallBack logs in again and reports to this listener.
		mLoginListener = loginListener;
		platformCore.Business.logout();
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		this.exitCallback = exitCallback;
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "exit");
		// The exit callback runs from exitGameCallBack, and only when the platform reports type 1.
		platformCore.Business.exitGame(activity);
	}

	/**
	 * Stores the role and server values that purchase sends later. A missing role key keeps the
	 * earlier value. A missing server id or name falls back to Beldelin.getServerId(); for example,
	 * id "3" gives name "s3". An exception partway through leaves the remaining fields unchanged.
	 */
	public void submitRoleInfo(Activity activity, Bundle data) {
		try {
			if (data.containsKey("roleId")) {
				this.roleId = data.get("roleId").toString();
			}
			if (data.containsKey("roleName")) {
				this.roleName = data.get("roleName").toString();
			}
			if (data.containsKey("roleLevel")) {
				this.roleLevel = data.get("roleLevel").toString();
			}
			if (data.containsKey("serverId")) {
				this.serverId = data.get("serverId").toString();
			}else{
				this.serverId = Beldelin.getServerId();
			}
			if(data.containsKey("serverName")){
				this.serverName = data.get("serverName").toString();
			}else{
				this.serverName = "s"+Beldelin.getServerId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onResume");
		if (platformCore != null) {
			platformCore.LifeCycle.onResume();
		}
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onPause");
		if (platformCore != null) {
			platformCore.LifeCycle.onPause();
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onStop");
		if (platformCore != null) {
			platformCore.LifeCycle.onStop();
		}
	}

	/**
	 * Only logs; nothing is forwarded to the platform core.
	 */
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onDestroy");
		if (platformCore != null) {
			platformCore.LifeCycle.onDestroy();
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onNewIntent");
		if (platformCore != null) {
			platformCore.LifeCycle.onNewIntent(intent);
		}
	}

	/**
	 * Only logs; platformCore is not touched here.
	 */
	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onCreate");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Logs the result only; it is not passed on to the platform core.
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data="+data);
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price, final int appRate, final String partnersOrderId, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kmzw", "purchase:"+itemName+","+price+","+appRate+","+partnersOrderId);
		Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, listener);
		// The dialog is hidden at the start of the order callback, whatever code the order request
		// returns.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		this.purchaseDialogListener = listener;
		Beldelin.getOrder("kmzw", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				// Code 0 means the order was created; any other code shows msg and passes the same
				// code and msg to the listener.
				if(code == 0){
					String orderData = entity.getData();
					try {
						// A missing or unparsable order_id raises JSONException, which reports -1
						// to the listener and does not start a payment.
						final String orderId = BeldelinUtil.parseJson(orderData).getString("order_id");
						// The payment call is posted to the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// price is divided by 100 and the cast below drops the fraction:
								// 650 gives 6.5 and an amount of 6, and 99 gives 0.
								float money = price/100.0F;

								// 充值面额 单位：元 int型
								int amount=(int) money;
								// 充值
								
								ParamsContainer container = new ParamsContainer();
								container.putInt("amount", amount);
								container.putInt("product_num", 1);
								container.putString("appOrderId", orderId);
								// The product id is the same fixed value for every item; only the
								// name changes.
								container.putInt("productid", 1101);
								container.putString("productName", itemName);
								container.putString("serviceid", serverId);
								container.putString("servicename", serverName);
								container.putString("roleId", roleId);
								container.putString("roleName", roleName);
								container.putString("roleLevel", roleLevel);
								container.putString("appUserId", appUserId);
								container.putString("appUserName", appUserName);
								// The Beldelin order id and the game key from metadata, joined by
								// "___", for example "123___key".
								container.putString("extInfo", orderId+"___"+beldelinProxy.getMetaData().getString("HJR_GAMEKEY"));
								// The payment outcome arrives later in payCallBack.
								platformCore.Business.pay(container);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(code, msg);
				}
			}
		});
	}

	private HJRSDKKitPlateformCallBack platformCallBack = new HJRSDKKitPlateformCallBack() {

		@Override
		public final void initCallBack(int type, String message) {
			// Type 1 reports 0 to the init callback; any other type reports -1.
			if (type == 1) {
				initCallback.onComplete(0, "kmzw init success");
			} else {
				initCallback.onComplete(-1, "kmzw init faile");
			}
		}

		@Override
		public final void loginCallBack(String userId, String userName, String token, String openId, int flag, String message) {
			// Flag 1 starts a server-side login; any other flag reports -2 with a null entity.
			if (flag == 1) {
				appUserId = userId;
				appUserName = userName;
				List<String> lst = new ArrayList<String>();
				// Each entry is a key and its value joined by the characters quote, colon, quote;
				// for example, token "abc" gives token":"abc. BeldelinUtil.listToJson turns the
				// list into the login params.
				lst.add("token\":\"" + token);
				lst.add("openid\":\"" + openId);
				lst.add("gamekey\":\"" + beldelinProxy.getMetaData().getString("HJR_GAMEKEY"));
				lst.add("timestamp\":\"" + System.currentTimeMillis());
				String params = BeldelinUtil.listToJson(lst);
				BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
				// Channel "kmzw"; the code, message and entity from this login go unchanged to the
				// stored login listener.
				Beldelin.thirdPartyLogin(mActivity, params, "kmzw", Beldelin.isDebug(), new Beldelin.RegistListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity entity) {
						BeldelinToastUtil.hideProgressDialog();
						mLoginListener.onComplete(code, msg, entity);
					}
				});
			} else {
				mLoginListener.onComplete(-2, "登录失败", null);
			}
		}

		@Override
		public final void logoutCallBack(int flag, String message) {
			// Only flag 1 acts: the proxy's logout listener is told first, then login restarts
			// with the stored activity and listener, which completes reLogin. Other flags do
			// nothing, so that listener gets no call.
			if (flag == 1) {
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("logout");
				}
				doLogin(mActivity, mLoginListener);
			}
		}

		@Override
		public final void getOrderResultCallBack(String resultNo, int flag, String message) {
		}

		@Override
		public final void payCallBack(String orderNo, int flag, String message) {
			// Flag 1 reports 0 to the last purchase listener; any other flag reports -1.
			if (flag == 1) {
				purchaseDialogListener.onComplete(0, "kmzw onPaymentCompleted");
			} else {
				purchaseDialogListener.onComplete(-1, "kmzw onPayment Faile");
			}
		}

		@Override
		public final void exitGameCallBack(int type, String message) {
			// Only type 1 calls the exit callback; other types make no call.
			if (type == 1) {
				exitCallback.onComplete();
			}
		}
	};
}
