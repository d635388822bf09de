/*
 * Connects the Beldelin platform calls to the Douyu game SDK. init reads the Douyu game id from
 * metadata, keeps the shared proxy and starts the SDK. Login and payment both open Douyu screens
 * whose results come back through onActivityResult, told apart by result code. A login result
 * trades the Douyu session for a Beldelin account. A purchase first gets an order id from
 * Beldelin, then opens the Douyu pay view. init must run first, since the proxy and game id used
 * by the later calls are set there; submitRoleInfo supplies the user and role fields copied into
 * each order.
 */
package com.beldelin.platform.android.gamecenter.douyu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.douyu.gamesdk.act.bean.GameUser;
import com.android.douyu.gamesdk.act.bean.OrderInformation;
import com.android.douyu.gamesdk.act.callback.DYSDKInitCallBack;
import com.android.douyu.gamesdk.act.platform.DouyuPlatform;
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

public class BeldelinProxyStubImpl4douyu implements BeldelinProxyStub{

    /**
     * Assigned only in init; onActivityResult, reLogin and purchase read its listeners and
     * metadata through it.
     */
    private BeldelinProxy beldelinProxy;
	/**
	 * Session string from the latest login result, passed on to the Beldelin third-party login.
	 */
	private String sessionId="";
	/**
	 * Listener of the login in progress; onActivityResult clears it on the first login result it
	 * handles.
	 */
	Beldelin.LoginListener mLoginListener;
	/**
	 * Set just before the pay view opens, so payment results reach the listener of the latest
	 * purchase.
	 */
	Beldelin.PurchaseDialogListener purchaseDialogListener;
	/**
	 * Filled by submitRoleInfo and copied into each order; empty until that call.
	 */
	String uid="";
	String roleName="";
	String roleLevel="";
	
	/**
	 * Read from the metadata key in init; Bundle.getInt gives 0 when the key is absent.
	 */
	int gameId;

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "onCreate");
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "init");
		BeldelinToastUtil.showProgressDialog(activity, "", "正在初始化资源");
		gameId=beldelinProxy.getMetaData().getInt("Beldelin.douyu.gameid");
		DouyuPlatform.init(activity, new DYSDKInitCallBack() {
			
			@Override
			public void onSuccess() {
				// Code 0 reports success and -1 failure; the progress dialog is hidden after the
				// callback in both cases.
				callback.onComplete(0, "success");
				BeldelinToastUtil.hideProgressDialog();
			}
			
			@Override
			public void onFailed() {
				callback.onComplete(-1, "error");
				BeldelinToastUtil.hideProgressDialog();
			}
		});
		// Runs right after init is issued, without waiting for its callback.
		DouyuPlatform.setTestMode(false);
	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "login");
		// Answered later by onActivityResult when the Douyu login screen returns.
		this.mLoginListener=listener;
		DouyuPlatform.login(activity);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "exit");
		// No exit dialog is shown; the caller is told so it can handle exit itself.
		callback.onNodialog();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "onPause");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "onDestroy");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "onStop");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "onRestart");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, final Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);		
		// Payment results are told apart only by this result code; any other result code is
		// handled as the result of a pending login below.
		if(resultCode==DouyuPlatform.PLAY_RESULT_CODE){
			/**支付 WebView 回调*/
			if(data!=null){
				Bundle bundle = data.getExtras();
				/**支付状态码*/
				String respCode = bundle.getString(DouyuPlatform.PLAY_RESULT_STATUS);			
				/**
				 * 
				 * 0 支付成功
				 * 1 支付失败
				 * 2 支付取消
				 */
				switch(Integer.parseInt(respCode)){
				// SDK status 0 maps to code 0, 1 to -2, and both -1 and 2 to -1; any other status
				// sends no callback.
				case -1:
					purchaseDialogListener.onComplete(-1,"douyu onPayment cancle");
					break;
				case 0:
					// On success the proxy-wide purchase listener, if set, hears first, then the
					// dialog listener.
					if(beldelinProxy.purchaseListener!=null){
						beldelinProxy.purchaseListener.onComplete(0, "");
					}
					purchaseDialogListener.onComplete(0,"douyu onPaymentCompleted");
					break;
				case 1:
					purchaseDialogListener.onComplete(-2,"douyu onPayment error");
					break;
				case 2:
					purchaseDialogListener.onComplete(-1,"douyu onPayment cancle");
					break;					
				}
			}
			return;
		}
		/**登录WebView 回调*/
		// Only a login started by doLogin or reLogin is answered, and only once; any other result
		// is ignored.
		final Beldelin.LoginListener loginListener=mLoginListener;
		// Cleared before use so that a later result cannot answer the same login twice.
		mLoginListener=null;
		if(loginListener==null) return;
		if(data!=null){
			Bundle bundle = data.getExtras();
			sessionId=bundle.getString("session");
			if(!TextUtils.isEmpty(sessionId)){
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				List<String> config = new ArrayList<String>();
				// Each entry joins key and value with the characters between them, so session abc
				// gives sid":"abc.
				config.add("sid\":\"" + sessionId);
				config.add("game_id\":\"" + gameId);
				String extra = BeldelinUtil.listToJson(config);
				// The Douyu session is exchanged for a Beldelin account; the dialog is hidden
				// before the listener is told the result.
				Beldelin.thirdPartyLogin(activity,extra,"douyu", Beldelin.isDebug(), new Beldelin.RegistListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity entity) {
						BeldelinToastUtil.hideProgressDialog();
						loginListener.onComplete(code, msg,entity);
					}
				});
			}else{
				// An empty session and missing result data both report -104.
				loginListener.onComplete(-104, "login error",null);
			}
		}else{
			loginListener.onComplete(-104, "login error",null);
		}
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, String partnersOrderId,final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "purchase:" + itemName
				+ "," + price+ "," + appRate+ "," + partnersOrderId);
		
		// Registers the partner order id and listener with Beldelin before the order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, listener);
		
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("douyu",new Beldelin.GetOrderListener() {
			public void onComplete(int code, String message,BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				// Only code 0 carries order data whose order_id is read.
				if(code==0){
					String jsonData=entity.getData();					
					try {						
						JSONObject json =BeldelinUtil.parseJson(jsonData);
						final String orderId=json.getString("order_id");
						
						BeldelinUtil.logd("beldelin", "orderId:"+orderId);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Divides price by 100, so price 600 with appRate 10 gives pay
								// money 6.0 and game gold 60.0.
								double payMoney=price/100.0;
								purchaseDialogListener=listener;
								OrderInformation orderInformation = new OrderInformation();
								orderInformation.setPayMoney(String.valueOf(payMoney));
								orderInformation.setRoleName(roleName);
								orderInformation.setZoneId(Beldelin.getServerId());
								orderInformation.setUid(uid);
								orderInformation.setRoleLevel(roleLevel);
								orderInformation.setGameGold(String.valueOf(payMoney*appRate));
								orderInformation.setPaySubject(itemName);
								orderInformation.setPayBody(itemName);
								// Joins order id and game id with three underscores, for example
								// A1___123.
								orderInformation.setCustomInfo(orderId+"___"+gameId);
								
								DouyuPlatform.showPayView(activity, orderInformation);
							}
						});						
					} catch (JSONException e) {
						// Order data that cannot be parsed, or that lacks order_id, reports -1.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1,"生成订单失败，请稍后再试");
					}					
				}else{
					BeldelinToastUtil.showMessage(activity, message);
					// A failing order code and message are passed on unchanged.
					listener.onComplete(code,message);
				}
			}
		});		
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4douyu", "relogin");
		// The logout listener is told first, then a fresh login is started; its result arrives
		// through onActivityResult and goes to this listener.
		this.mLoginListener=listener;
		// The logout listener is optional and is skipped when unset.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		DouyuPlatform.login(activity);
	}

	/**
	 * 
	 * @param activity
	 * @param data
	 * 从 Bundle 读取 roleName、roleLevel，提交角色信息给斗鱼
	 */
	public void submitRoleInfo(Activity activity, Bundle data) {
		GameUser gameUser = new GameUser();
		
		/**用户Id*/
		uid=Beldelin.getUname().split("@")[0];
		if(uid.contains("_")) uid=uid.split("_")[0];
		gameUser.setUid(uid);
		/** 角色名称*/
		roleName=data.getString("roleName");
		gameUser.setRoleName(roleName);
		/** 当前区Id*/
		gameUser.setZoneID(Beldelin.getServerId());
		/** 当前角色等级*/
		roleLevel=data.getString("roleLevel");
		gameUser.setRoleLevel(roleLevel);
		/** 登录时间（Unix时间戳，秒）*/
		gameUser.setLoginTime(System.currentTimeMillis()/1000+"");
		
		// The same uid and role fields stay stored for the next purchase's order information.
		DouyuPlatform.startGame(gameUser);		
	}
}
