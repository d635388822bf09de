/*
 * Connects the Beldelin platform layer to the mzw SDK. init reads the screen orientation from
 * metadata and starts the SDK; doLogin turns an SDK token into a Beldelin third-party login;
 * purchase fetches a Beldelin order id and then hands a payment to the SDK. init must run first,
 * because it sets beldelinProxy, which the login and purchase callbacks read for metadata and
 * listeners. reLogin and the login callback share reLoginListener: reLogin stores a listener and
 * forces an SDK logout, and the resulting account-switch code starts a new login that answers that
 * listener.
 */
package com.beldelin.platform.android.gamecenter.mzw;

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
import com.muzhiwan.sdk.core.MzwSdkController;
import com.muzhiwan.sdk.core.callback.MzwInitCallback;
import com.muzhiwan.sdk.core.callback.MzwLoignCallback;
import com.muzhiwan.sdk.core.callback.MzwPayCallback;
import com.muzhiwan.sdk.service.MzwOrder;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4mzw implements BeldelinProxyStub {
	/**
	 * Set only in init from BeldelinProxy.getInstance(), and null before that, so every callback
	 * here that reads metadata or listeners needs init to have run.
	 */
	BeldelinProxy beldelinProxy;
	/** The listener of a reLogin, which hears the login that follows the account switch. */
	Beldelin.LoginListener reLoginListener;
	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "login");
		// The SDK reports the outcome through onResult; loginListener is called only for codes 4,
		// 0, 1 and 6, and any other code is ignored.
		MzwSdkController.getInstance().doLogin(new MzwLoignCallback() {
			
			@Override
			public void onResult(int code, String info) {
				switch(code) {
				case 4:		// 取消登陆
					loginListener.onComplete(-1, "取消登录", null);
					break;
				case 0:	//登陆失败
					loginListener.onComplete(-2, "登陆失败", null);
					break;
				case 1:	//登陆成功
					List<String> list=new ArrayList<String>();
					// Each entry is a key and its value already joined by a quote, colon, quote
					// separator, the form passed to BeldelinUtil.listToJson.
					list.add("appid\":\""+beldelinProxy.getMetaData().getString("MZWAPPKEY"));
					list.add("token\":\""+info);
					String json=BeldelinUtil.listToJson(list);
					// The dialog stays up until the server login answers, and onComplete hides it
					// on both success and failure.
					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
					// Server-side login under channel name mzw; code 0 becomes a success, and any
					// other code is passed through unchanged with whatever session came back.
					Beldelin.thirdPartyLogin(activity, json , "mzw", Beldelin.isDebug(), new Beldelin.RegistListener() {
						@Override
						public void onComplete(int code, String message, BeldelinEntity session) {
							BeldelinToastUtil.hideProgressDialog();
								if (code == 0) {
									loginListener.onComplete(0, "mzw login success",session);
								} else {
									loginListener.onComplete(code, "登陆失败,请稍后使用快速登陆",session);
								}
							
						}
					});
					break;
				// For an account switch, listeners are told to log out, then a new login starts
				// with the reLogin's listener, else the same loginListener, so the caller gets the
				// result of the new login.
				case 6:// 切换登陆
					// The logout listener is optional; without one the switch goes straight to the
					// new login.
					if(beldelinProxy.logoutListener!=null) {
						beldelinProxy.logoutListener.onLogout("reLogin");
					}
					Beldelin.LoginListener next = reLoginListener != null ? reLoginListener : loginListener;
					// Cleared before the new login, so a later switch that reLogin did not start
					// falls back to that login's own listener instead of reusing this one.
					reLoginListener = null;
					// Calling doLogin again registers a fresh SDK callback, and its result goes to
					// next.
					doLogin(activity, next);
					break;
				}
			}
		});
		
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "relogin");
		// The SDK logout is triggered; the login after the switch answers loginListener.
		reLoginListener = loginListener;
		MzwSdkController.getInstance().doLogout();	//强制切换
	}
	

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "exit");
		// No SDK call is made; onNodialog is reported at once.
		callback.onNodialog();
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "init");
		// 1 为竖屏，2 为横屏
		int screen=beldelinProxy.getMetaData().getBoolean("Beldelin.mzw.isLandScape") == false ? 1
				: 2;
		BeldelinToastUtil.showProgressDialog(activity, "", "正在初始化资源");
		// The callback hides the dialog and reports -1 with the SDK message on failure, or 0 on
		// success.
		MzwSdkController.getInstance().init(activity,screen,new MzwInitCallback() {
			@Override
			public void onResultFail(String msg) {
				BeldelinToastUtil.hideProgressDialog();
				callback.onComplete(-1, msg);
			}
			@Override
			public void onResultOK() {
				BeldelinToastUtil.hideProgressDialog();
				callback.onComplete(0, "finish");
			}
		});
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data="
				+ data);
		
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onDestroy");
		MzwSdkController.getInstance().destory();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, final String dev_infos,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "purchase:" + itemName
				+ "," + price + "," + appRate + "," + dev_infos);
		// Hands dev_infos and the dialog listener to Beldelin before the order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, dev_infos, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The order comes from the Beldelin server under channel mzw; on a nonzero code, that code
		// and message go to purchaseDialogListener and no SDK payment starts.
		Beldelin.getOrder("mzw", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String message, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if(code==0) {
					
				
				// For this channel the entity data is the order id itself, with no JSON parsing.
				final String orderId=entity.getData();
				// The SDK payment is posted to the activity's UI thread.
				activity.runOnUiThread(new Runnable() {
		            public void run() {
		            	MzwOrder order = new MzwOrder();
		            	order.setProductname(itemName);
		                // Integer division by 100, so a price of 600 gives 6, and 650 also gives
		                // 6.
		                order.setMoney(price/100);
		                // The Beldelin order id travels with the SDK order as its extern field.
		                order.setExtern(orderId);
		                MzwSdkController.getInstance().doPay(order, new MzwPayCallback() {
		            	    @Override
		            	    public void onResult(int code, MzwOrder order) {

		            	    	BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:" + code + ":order:" + order);

		            	    	// Code 1 means success, 4 means cancel and anything else means
		            	    	// failure; only success also notifies the global purchaseListener
		            	    	// with the order id before the dialog listener gets 0.
		            	    	if (code == 1) {
	            	    			if(beldelinProxy.purchaseListener!=null) {
	            	    				beldelinProxy.purchaseListener.onComplete(0, orderId);
			            	    	}
		            	    		purchaseDialogListener.onComplete(0, "mzw onPaymentCompleted");
			            		} else if(code == 4){
			            			purchaseDialogListener.onComplete(-1, "mzw onPayment cancel");
			            		} else {
			            			purchaseDialogListener.onComplete(-2, "mzw onPayment Faild");
			            		}
		            	    }

		            	});
		            }
		        });
				} else {
					purchaseDialogListener.onComplete(code, message);
				}
			}
		});
       
	}

}
