/*
 * Adapts the Beldelin stub interface to WdGameSDK for the "meitu" channel. init reads the app id,
 * app key and orientation from the proxy's meta-data, starts the SDK and creates its game bar,
 * which onResume, onPause and onDestroy then show, hide and destroy. doLogin and reLogin take the
 * uid and session id the SDK returns and pass them to Beldelin.thirdPartyLogin, reporting the
 * outcome through the stored login listener. purchase first fetches a Beldelin order, then pays it
 * through the SDK on the UI thread and maps the SDK result codes onto the purchase listeners.
 */
package com.beldelin.platform.android.gamecenter.meitu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.weedong.gamesdk.base.WdGameSDK;
import com.weedong.gamesdk.bean.OrderInfo;
import com.weedong.gamesdk.bean.PayInfo;
import com.weedong.gamesdk.bean.UserInfo;
import com.weedong.gamesdk.listener.WdExitListener;
import com.weedong.gamesdk.listener.WdLoginListener;
import com.weedong.gamesdk.listener.WdPayListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the Beldelin platform calls to WdGameSDK for the "meitu" channel; init must run first,
 * since it sets the proxy, app id and game bar used by the other methods.
 */
public class BeldelinProxyStubImpl4meitu implements BeldelinProxyStub{

	/**
	 * Activity given to init; doLogin shows its progress dialog and calls thirdPartyLogin on this
	 * activity, not on the one passed to doLogin.
	 */
	Activity mActivity;
	/**
	 * App id from meta-data; passed as text to WdGameSDK.initialize, put in the login JSON and
	 * appended to each payment order id.
	 */
	int mAppID;
	/**
	 * Listener from the latest doLogin or reLogin call; the SDK callbacks read this field when
	 * they fire, so a later call replaces the target of a pending one.
	 */
	Beldelin.LoginListener mLoginListener;
	
	/**
	 * Set in init and read later for meta-data, the logout listener and the purchase listener.
	 */
	BeldelinProxy mBeldelinProxy;
	
	@Override
	public void onCreate(Application applicationContext) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"onCreate");

	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"onRestart");

	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode, int resultCode,
			Intent data) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);

	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"onStop");

	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"onDestroy");
		// Removes the game bar that init created.
		WdGameSDK.getInstance().destroyGameBar();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"onPause");
		// The game bar is hidden while paused and shown again in onResume.
		WdGameSDK.getInstance().hideGameBar();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"onResume");
		WdGameSDK.getInstance().showGameBar();
	}

	@Override
	public void init(final Activity activity, Beldelin.initCallback listener) {
		mBeldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(), "init");
		mActivity = activity;
		// Bundle getters return 0, null or false for a missing key, so an absent orientation flag
		// below means portrait.
		mAppID = mBeldelinProxy.getMetaData().getInt("WeeDong_APP_ID");
		String appKey = mBeldelinProxy.getMetaData().getString("Beldelin.meitu.appkey");
		final boolean isLandscape = mBeldelinProxy.getMetaData().getBoolean("Beldelin.meitu.isLandscape");
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(), "appkey: "+appKey+" \nappid: "+mAppID);
		// WdGameSDK takes 0 for landscape and 1 for portrait, taken from the
		// Beldelin.meitu.isLandscape meta-data flag.
		int orientation = isLandscape ? 0 : 1;
		// The app id goes in as text through string concatenation, e.g. 456 becomes "456".
		WdGameSDK.initialize(activity,mAppID+"",appKey,orientation);
		WdGameSDK.getInstance().createGameBar(activity);
		// Success is reported with code 0 right after these calls; nothing here waits on an SDK
		// result.
		listener.onComplete(0, "success");
	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"login");
		this.mLoginListener = listener;
		WdGameSDK.getInstance().login(activity,new WdLoginListener(){
			@Override
			public void onCallBack(int code, UserInfo model) {
				// Code 0 goes on to the Beldelin login, 2 is a cancel mapped to -103, and 3 or any
				// other code maps to -104; only the success path waits for a second result.
				switch (code) {
				case 0:
					// Each entry holds a key, the quote, colon and quote, then the value, e.g.
					// appid":"456; BeldelinUtil.listToJson turns the list into the JSON string for
					// thirdPartyLogin.
					List<String> arrays = new ArrayList<String>();
			        arrays.add("appid\":\"" + mAppID);
			        arrays.add("uid\":\"" + model.getUid());
			        arrays.add("state\":\"" + model.getSessionid());
			        
			        String jsonStr = BeldelinUtil.listToJson(arrays);
			        // The dialog stays up until the thirdPartyLogin callback hides it.
			        BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
			        Beldelin.thirdPartyLogin(mActivity, jsonStr,
			          "meitu", Beldelin.isDebug(), new Beldelin.RegistListener() {
			            @Override
			            public void onComplete(final int code, final String msg,
			                               BeldelinEntity entity) {
			              BeldelinToastUtil.hideProgressDialog();
			              if (mLoginListener != null)
			                mLoginListener.onComplete(code, msg, entity);
			            }
			          });
					break;
				case 2:
					mLoginListener.onComplete(-103, "取消登录", null);
					break;
				case 3:
				default:
					mLoginListener.onComplete(-104, "登录失败", null);
					break;
				}
			}});
	}
	
	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, String partnersOrderId,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"purchase:"+itemName+","+price+","+appRate+","+partnersOrderId);
		// The partner order id and the dialog listener are handed to Beldelin before the order is
		// requested.
		Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// Order extras use the same key":"value entry format as the login JSON and are set before
		// getOrder is called.
		List<String> extParams = new ArrayList<String>();
		extParams.add("itemName\":\"" + itemName);
		extParams.add("price\":\"" + price);
		extParams.add("package\":\"" + activity.getPackageName());
		Beldelin.setPayOrderExt(extParams);
		Beldelin.getOrder("meitu", new Beldelin.GetOrderListener(){

					@Override
					public void onComplete(int code, String msg,
							BeldelinDataEntity entity) {
						BeldelinToastUtil.hideProgressDialog();
						// A non-zero code from getOrder is shown as a toast and passed to the
						// listener unchanged.
						if (code == 0) {
							String jsonStr = entity.getData();
							try {
								JSONObject orderObj = BeldelinUtil.parseJson(jsonStr);
								// If order_id is missing, getString throws JSONException, which
								// the catch below reports with code -1.
								final String orderId = orderObj.getString("order_id");
								// The SDK payment is started on the purchasing activity's UI
								// thread.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The amount is price divided by 10, then truncated by the
										// int cast at setAmount: 250 gives 25, and 15 gives 1.5
										// and then 1.
										float money = price / 10f;
										StringBuilder sb = new StringBuilder(
												orderId);
										// The SDK order id is the Beldelin order id plus "___" and
										// the app id, e.g. "123___456"; the purchase listener
										// still gets the bare id.
										sb.append("___").append(mAppID);
										String cpOrderId = sb.toString();
										PayInfo payInfo = new PayInfo();
					                    payInfo.setCpOrderId(cpOrderId);
										payInfo.setCpServerId(Beldelin.getServerId());

					                    payInfo.setAmount((int) money);

					                    WdGameSDK.getInstance().payment(activity, payInfo, new WdPayListener<OrderInfo>() {
					                        @Override
					                        public void onCallBack(int i, OrderInfo orderInfo) {
					                            // Code 0 notifies the proxy's purchase listener with
					                            // the bare order id and then the dialog listener; 2
					                            // is a cancel reported as -1; codes not listed here
					                            // are errors reported as -2.
					                            switch (i) {
					                                case 0:
					                                    if (mBeldelinProxy.purchaseListener != null)
					                                        mBeldelinProxy.purchaseListener.onComplete(0,
					                                                orderId);
					                                    listener.onComplete(0, "meitu onPaymentCompleted");
					                                    BeldelinToastUtil.showMessage(activity, "支付成功");
					                                    return;
					                                case 2:
					                                    listener.onComplete(-1, "meitu onPay cancel");
					                                    BeldelinToastUtil.showMessage(activity,
					                                            "取消支付");
					                                    return;
					                                case 3:
					                                    // code 3 is not reported back
					                                    return;
					                                default:
					                                    listener.onComplete(-2, "meitu onPay error");
					                                    BeldelinToastUtil.showMessage(activity,
					                                            "支付失败");
					                                    return;
					                            }
					                        }
					                    });

									}
								});
							} catch (JSONException e) {
								// A JSON failure is shown to the player and reported as -1 with
								// the same text.
								BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
								listener.onComplete(-1, "生成订单失败，请稍后再试");
							}
						} else {
							BeldelinToastUtil.showMessage(activity, msg);
							listener.onComplete(code, msg);
						}
					}
				});
	}

	@Override
	public void reLogin(final Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(),
				"logout");
		this.mLoginListener = listener;

		 // The logout listener is called before the account switch starts, whatever the switch
		 // result turns out to be.
		 if(mBeldelinProxy.logoutListener!=null){
			 mBeldelinProxy.logoutListener.onLogout("logout success");
		 }
		 // A successful switch is sent on to thirdPartyLogin with the returned uid and session id;
		 // any other code maps as in doLogin.
		 WdGameSDK.getInstance().switchAccount(activity,new WdLoginListener() {
			 @Override
			 public void onCallBack(int i, UserInfo userInfo) {
				 if (i != 0) {
					 // For example, code 2 yields -103 with the cancel message, and code 5 yields
					 // -104 with the failure message.
					 mLoginListener.onComplete(i == 2 ? -103 : -104, i == 2 ? "取消登录" : "登录失败", null);
					 return;
				 }
				 List<String> arrays = new ArrayList<String>();
				 arrays.add("appid\":\"" + mAppID);
				 arrays.add("uid\":\"" + userInfo.getUid());
				 arrays.add("state\":\"" + userInfo.getSessionid());

				 String jsonStr = BeldelinUtil.listToJson(arrays);
				 // Unlike doLogin, the dialog and thirdPartyLogin here use the activity passed to
				 // reLogin.
				 BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				 Beldelin.thirdPartyLogin(activity, jsonStr,
						 "meitu", Beldelin.isDebug(), new Beldelin.RegistListener() {
							 @Override
							 public void onComplete(final int code, final String msg,
													BeldelinEntity entity) {
								 BeldelinToastUtil.hideProgressDialog();
								 if (mLoginListener != null)
									 mLoginListener.onComplete(code, msg, entity);
							 }
						 });
			 }
		 });
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd(BeldelinProxyStubImpl4meitu.class.getSimpleName(), "exit");
		WdGameSDK.getInstance().exit(activity, new WdExitListener() {
			@Override
			public void onCallBack(int i, String s) {
				// Only code 0 calls the callback; any other code returns without calling it.
				if (i == 0){
					callback.onComplete();
				}
			}
		});
	}
}
