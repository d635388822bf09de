/*
 * Connects the Beldelin platform's channel interface to the kugou game SDK. init reads settings
 * from Beldelin metadata, builds an OnlineConfig and registers platformEventListener. doLogin and
 * reLogin store a login listener and open kugou screens. Later kugou events turn into a Beldelin
 * third-party login through thirdPartyLogin, or into payment and cancel callbacks. purchase
 * fetches a Beldelin order and then opens kugou's recharge centre with the role name, server id
 * and order id. submitRoleInfo records the role data that exit and kugou statistics use, and
 * lifecycle calls show, hide and release the floating toolbar.
 */
package com.beldelin.platform.android.gamecenter.kugou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kugou.game.sdk.api.common.KGPayInfo;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;
import com.kugou.game.sdk.api.online.KGPlatform;
import com.kugou.game.sdk.api.online.OnlineConfig;
import com.kugou.game.sdk.ui.widget.ToolBar;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4kugou implements BeldelinProxyStub {

	/**
	 * These defaults hold until submitRoleInfo replaces them. roleLevel is parsed with
	 * Integer.parseInt in exit and submitRoleInfo, so it must always hold a decimal integer
	 * string.
	 */
	private String roleName = "";
	private String roleLevel = "0";
	/**
	 * Created lazily on event type 1, shown and hidden by onResume and onPause, and released and
	 * set to null in onDestroy.
	 */
	private ToolBar toolBar;
	/**
	 * Passed to KGPlatform.init. It reads mActivity, mLoginListener and mPurchaseDialogListener
	 * when each event fires, so it uses whatever the latest init, doLogin, reLogin or purchase
	 * call stored.
	 */
	private OnPlatformEventListener platformEventListener = new OnPlatformEventListener() {

		@Override
		public final void onEventOccur(int type, Bundle params) {
			// Types 1, 2 and 5 all log in to Beldelin. Type 1 also shows the toolbar, type 3 is only
			// logged, type 6 reports a completed payment, and type 7 reports -100 to the login
			// listener.
			switch (type) {
			case 1:
				//清除上一次登入畫面
				KGPlatform.showWelcomeDialog(mActivity);
				thirdPartyLogin(mActivity, mLoginListener);
				
				//產生懸浮窗
				if (toolBar == null) {
					// Built once and reused by later type-1 events until onDestroy clears it.
					toolBar = new ToolBar(mActivity, 2);
				}
				toolBar.show();
				// The custom view is hidden again after each show on login.
				toolBar.setCustomViewVisibility(View.GONE);
				break;

			case 2:
				thirdPartyLogin(mActivity, mLoginListener);
				break;

			case 3:
				BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "ACCOUNT_CHANGED_SUCCESS");
				break;

			case 5:
				thirdPartyLogin(mActivity, mLoginListener);
				break;
				
			case 6:
				// The proxy's purchaseListener gets code 0 with a null message before the toast.
				// The listener from the latest purchase call is notified after the toast.
				if(beldelinProxy.purchaseListener != null){
					beldelinProxy.purchaseListener.onComplete(0, null);
				}
				BeldelinToastUtil.showMessage(mActivity, "充值成功");
				if (mPurchaseDialogListener != null) {
					mPurchaseDialogListener.onComplete(0, "kugou onPaymentCompleted");
				}
				break;

			case 7:
				if (mLoginListener != null) {
					// -100 is the same code thirdPartyLogin reports when there is no current kugou
					// user.
					mLoginListener.onComplete(-100, "回到游戏", null);
				}
				break;
				
			default:
				break;
			}

		}
	};

	Activity mActivity;
	private Beldelin.LoginListener mLoginListener;
	private Beldelin.PurchaseDialogListener mPurchaseDialogListener;
	/**
	 * Assigned only in init, and nearly every other method dereferences it, so init must run
	 * first.
	 */
	BeldelinProxy beldelinProxy;

	@Override
	public void init(Activity activity, Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "init");
		this.mActivity = activity;

		// Bundle.getInt returns 0 for a missing key and getString returns null, so absent metadata
		// reaches the config as 0 or null.
		final int merchantId = beldelinProxy.getMetaData().getInt("Beldelin.kugou.MerchantId");
		final int appId = beldelinProxy.getMetaData().getInt("Beldelin.kugou.AppId");
		final String appKey = beldelinProxy.getMetaData().getString("Beldelin.kugou.AppKey");
		final int gameId = beldelinProxy.getMetaData().getInt("Beldelin.kugou.GameId");
		final String code = beldelinProxy.getMetaData().getString("Beldelin.kugou.code");
		boolean isPortrait = beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.isPortrait");

		// Debug mode is set before KGPlatform.init reads the config.
		KGPlatform.setDebugMode(beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"));

		OnlineConfig config = new OnlineConfig();

		config.setMerchantId(merchantId);
		config.setAppId(appId);
		config.setAppKey(appKey);
		config.setGameId(gameId);
		config.setChannelId(0);
		config.setCode(code);
		// A true isPortrait sets orientation 1, and false or a missing key sets 0.
		if (isPortrait) {
			config.setActivityOrientation(1);
		} else {
			config.setActivityOrientation(0);
		}

		// Bundle.getBoolean reads a missing key as false, so the negated "not" keys leave full
		// screen, restart on account change, push messages and force update on by default. Hiding
		// the pay module and the game centre stays off by default.
		config.setFullScreen(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notFullScreen"));
		config.setNeedRestartWhenAccountChanged(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notNeedRestartWhenAccountChanged"));
		config.setNeedHidePayModule(beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.hidePayModule"));
		config.setNeedHideGameCenter(beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.hideGameCenter"));
		config.setPushMessage(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notPushMessage"));
		config.setSupportForceUpdate(!beldelinProxy.getMetaData().getBoolean("Beldelin.kugou.notSupportForceUpdate"));

		KGPlatform.init(mActivity.getApplicationContext(), config, platformEventListener);
		
        // Success is reported as soon as KGPlatform.init returns, without waiting for any SDK
        // event.
        initCallback.onComplete(0, "finish");
	}

	@Override
	public void doLogin(final Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "login");
        mActivity = activity;
        
        mLoginListener = loginListener; 
        // The result of enterGame comes back as platform event 1, 2 or 5, which calls
        // thirdPartyLogin with the listener stored just above.
        KGPlatform.enterGame(mActivity);//呼叫登入界面
	}

	// Logs in to the Beldelin platform with the current kugou user's credentials
	private void thirdPartyLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		User currentUser = KGPlatform.getCurrentUser();
		if (currentUser == null) {
			// Without a current kugou user, failure is reported with -100 and the Beldelin server is
			// never contacted.
			loginListener.onComplete(-100, "登录失败", null);
		} else {
			List<String> values = new ArrayList<String>();
			// Each entry is a key and a value joined by `":"`, for example `uname":"abc`, in the
			// form BeldelinUtil.listToJson receives.
			values.add("appid\":\"" + beldelinProxy.getMetaData().get("Beldelin.kugou.AppId"));
			values.add("uname\":\"" + currentUser.getUserName());
			values.add("time\":\"" + currentUser.getUnixTime());
			values.add("token\":\"" + currentUser.getToken());
			final String data = BeldelinUtil.listToJson(values);
			BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
			Beldelin.thirdPartyLogin(activity, data, "kugou", Beldelin.isDebug(), new Beldelin.RegistListener() {

				@Override
				public void onComplete(int code, String msg, BeldelinEntity entity) {
					// The progress dialog opened before the request is hidden before the result is
					// handled.
					BeldelinToastUtil.hideProgressDialog();
					//清除上一次登入畫面
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							KGPlatform.showWelcomeDialog(mActivity);
						}
					});
					loginListener.onComplete(code, msg, entity);
				}
			});
		}
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, final String partnersOrderId,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "purchase:" + itemName + "," + price + "," + appRate + "," + partnersOrderId);
		// Stored so that event type 6 can report the completed payment to this same listener.
		mPurchaseDialogListener = purchaseDialogListener;
		
		Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId,
				purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("kugou",
				new Beldelin.GetOrderListener() {

					@Override
					public void onComplete(int code, String msg,
							BeldelinDataEntity data) {
						BeldelinToastUtil.hideProgressDialog();
						// A nonzero code shows the server message and passes the code through
						// unchanged.
						if (code != 0) {
							BeldelinToastUtil.showMessage(activity, msg);
							purchaseDialogListener.onComplete(code, msg);
							return;
						}

						String orderid;
						try {
							JSONObject orderJson = BeldelinUtil
									.parseJson(data.getData());
							// org.json throws JSONException when order_id is missing, so both a
							// parse failure and a missing key are reported as -1.
							orderid = orderJson.getString("order_id");
						} catch (JSONException e) {
							BeldelinToastUtil.showMessage(activity,
									"生成订单失败，请稍后再试");
							purchaseDialogListener.onComplete(-1,
									"生成订单失败，请稍后再试");
							return;
						}
						
						
						final String orderId = orderid;
						activity.runOnUiThread(new Runnable() {
							public void run() {
                                final KGPayInfo payInfo = new KGPayInfo();
                                // This local roleName hides the field of the same name. The
                                // fallback order is the role info, then the Beldelin user id if
                                // logged in, then an empty string.
                                String roleName = beldelinProxy.roleInfo.getString("roleName");
                                if(roleName == null){
                                	if(Beldelin.isLogin()){
                                		roleName = Beldelin.getUserId();
                                	}else{
    	                                roleName = "";
                                	}
                                }
                                payInfo.setRoleName(roleName);
                                payInfo.setOrderId(orderId);
                                // The server id comes from metadata first, then role info, then
                                // falls back to 1, as in getServerId.
                                payInfo.setServerId(getServerId());
                                // extension1 repeats the order id and extension2 carries the
                                // Beldelin product id.
                                payInfo.setExtension1(orderId);
                                payInfo.setExtension2(Beldelin.getProductId());
                                // Integer division drops the remainder, so a price of 650 passes 6
                                // and a price of 99 passes 0.
                                KGPlatform.enterRechargeCenter(activity, payInfo, price/100);
								
							}
						});
					}
				});
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "exit");
		
		// onDialogDismiss does nothing. exitGame ignores its code and only calls
		// callback.onNodialog.
		OnExitListener listener = new OnExitListener() {  
	          
	        @Override  
	         public void onDialogDismiss() {  
	         }  
	  
	        @Override  
	        public void exitGame(final int code) {  
	        	callback.onNodialog();
	        }  
	    };  
	    // Uses the role data from the last submitRoleInfo, or "" and 0 if none was submitted.
	    KGPlatform.exitGame(activity, roleName, Integer.parseInt(roleLevel), listener);  
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onPause");
		// The null checks are needed because the toolbar exists only after a type-1 event.
		if (toolBar != null) {
			toolBar.hide();
		}
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onResume");
		if (toolBar != null) {
			toolBar.show();
		}
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onCreate");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onDestroy");
		if (toolBar != null) {
			toolBar.hide();
			// The toolbar is recycled after hiding and the field is cleared, so a later type-1
			// event builds a new one.
			toolBar.recycle();
			toolBar = null;
		}
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onRestart");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}
	
	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kugou", "reLogin");
		// A login from the user centre arrives through platform events and goes to this listener.
		mLoginListener = loginListener;
		KGPlatform.enterUserCenter(activity);
	}
	
	/**
	 * Missing keys keep the previous values. Any value type is accepted through toString, but
	 * roleLevel must parse as an int: "12" works, while "Lv12" throws NumberFormatException.
	 */
	public void submitRoleInfo(Activity activity, Bundle bundle) {
		if (bundle.containsKey("roleName")) {
			roleName = bundle.get("roleName").toString();
		}
		if (bundle.containsKey("roleLevel")) {
			roleLevel = bundle.get("roleLevel").toString();
		}

		// Kugou statistics are sent on each call with the current role data and server id.
		KGPlatform.sendEnterGameStatics(roleName, Integer.parseInt(roleLevel), getServerId());
	}

	/**
	 * The metadata key wins over role info, and 1 is the fallback. With no metadata key and a
	 * roleInfo serverId of 7, the result is 7, and with neither present it is 1.
	 */
	final int getServerId() {
		int id = 1;
		if (beldelinProxy.getMetaData().containsKey("Beldelin.kugou.serverId")) {
			id = beldelinProxy.getMetaData().getInt("Beldelin.kugou.serverId");
		} else if (beldelinProxy.roleInfo.containsKey("serverId")) {
			id = beldelinProxy.roleInfo.getInt("serverId");
		}
		return id;
	}
	
}
