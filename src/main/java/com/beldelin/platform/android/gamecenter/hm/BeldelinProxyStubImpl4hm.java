/*
 * Adapts the Beldelin proxy stub interface to the HMPay SDK. init reads orientation, debug and
 * HMKey settings from the proxy metadata, starts HMPay and registers the cancel listeners. doLogin
 * and reLogin start HMPay login flows whose outcomes return through the shared listener fields,
 * and a success is exchanged for a Beldelin account by thirdPartyLogin. purchase fetches an order
 * id from Beldelin, then calls HMPay.pay on the UI thread and reports to the caller's listener.
 * mActivity, mLoginListener and purchaseDialogListener hold the latest caller's objects, so each
 * new call changes what pending callbacks report to.
 */
package com.beldelin.platform.android.gamecenter.hm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.loginplugin.ZHPayUserInfo;
import com.haima.loginplugin.callback.OnLoginCancelListener;
import com.haima.loginplugin.callback.OnLoginListener;
import com.haima.loginplugin.callback.OnRegistCancelListener;
import com.haima.loginplugin.callback.ZHLoginPluginListener;
import com.haima.payPlugin.callback.OnPayCancelListener;
import com.haima.payPlugin.callback.OnPayListener;
import com.haima.payPlugin.infos.ZHPayOrderInfo;
import com.haima.plugin.haima.HMPay;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.ExitCallback;
import com.beldelin.platform.android.Beldelin.GetOrderListener;
import com.beldelin.platform.android.Beldelin.LoginListener;
import com.beldelin.platform.android.Beldelin.PurchaseDialogListener;
import com.beldelin.platform.android.Beldelin.initCallback;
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

/**
 * Connects the Beldelin proxy to the HMPay SDK under the "haimawan" channel: login goes through
 * thirdPartyLogin, and purchases first get an order from Beldelin, then pay through HMPay.
 */
public class BeldelinProxyStubImpl4hm implements BeldelinProxyStub {

	/**
	 * Set in init; the logout and pay callbacks read its listeners and metadata, so they depend on
	 * init having run first.
	 */
	BeldelinProxy beldelinProxy;
	Activity mActivity;
	/**
	 * Replaced by each doLogin and reLogin call; HMPay login success, failure and cancel are all
	 * reported to whichever listener was stored last.
	 */
	Beldelin.LoginListener mLoginListener;
	/**
	 * The HMKey metadata value, passed to HMPay.init and also sent in the thirdPartyLogin payload.
	 */
	String appid;


    /**
     * Holds the listener of the most recent purchase; the single pay-cancel listener reports to
     * it.
     */
    private Beldelin.PurchaseDialogListener purchaseDialogListener;
    /**
     * Turns HMPay login outcomes into Beldelin results for mLoginListener.
     */
    private OnLoginListener haimaLoginListener = new OnLoginListener() {

		@Override
		public void onLoginSuccess(ZHPayUserInfo userInfo) {
			BeldelinUtil.logd("KunlunProxyStubImpl4hm",userInfo.toString());
			List<String> params = new ArrayList<String>();
			// Each entry is written as key\":\"value, so for user 123 the first entry is
			// uid\":\"123; listToJson turns the list into the data string for thirdPartyLogin.
			params.add("uid\":\"" + userInfo.getUserId());
			params.add("token\":\"" + userInfo.loginToken);
			params.add("appid\":\"" + appid);
			String data = BeldelinUtil.listToJson(params);
			// The progress dialog stays up until thirdPartyLogin answers, and the onComplete below
			// closes it.
			BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
			Beldelin.thirdPartyLogin(mActivity, data, "haimawan", Beldelin.isDebug(),
                    new Beldelin.RegistListener() {

                        @Override
                        public void onComplete(int code, String msg,
                                               BeldelinEntity result) {
                            BeldelinToastUtil.hideProgressDialog();

                            // The Beldelin code, message and entity pass through unchanged, so the
                            // caller sees the server's login result rather than HMPay's.
                            mLoginListener.onComplete(code, msg, result);

                        }
                    });

		}

		@Override
		public void onLoginFailed(ZHErrorInfo errorInfo) {
			BeldelinUtil.logd("KunlunProxyStubImpl4hm",errorInfo.toString());
			if (mLoginListener != null) {
				BeldelinUtil.logd("KunlunProxyStubImpl4hm","海马渠道登录错误，errorCode："+errorInfo.code+",errorInfo:"+errorInfo.desc);
				// -1 marks an HMPay login failure, while the cancel listener uses -2, so callers
				// can tell the two apart.
				mLoginListener.onComplete(-1, "登录错误 :" + errorInfo.desc, null);
			}

		}

		@Override
		public void onLogOut() {
			BeldelinUtil.logd("KunlunProxyStubImpl4hm","onLogOut");
			// An HMPay logout goes to the proxy-wide logout listener, not to mLoginListener.
			if (beldelinProxy.logoutListener != null){
            	beldelinProxy.logoutListener.onLogout("logout success");
            }
			
		}
    };
    private OnLoginCancelListener loginCancelListener = new OnLoginCancelListener() {
		
		@Override
		public void onLoginCancel() {
            if (mLoginListener != null) {
                // -2 marks a user cancel of the login screen.
                mLoginListener.onComplete(-2, "登录取消", null);
            }
		}
	};
    private OnRegistCancelListener registCancelListener = new OnRegistCancelListener() {

        @Override
        public void onRegistCancel() {
            // A cancelled registration only shows a toast; no listener is called.
            BeldelinToastUtil.showMessage(mActivity, "取消注册");
        }
    };
    private OnPayCancelListener payCancelListener = new OnPayCancelListener(){

        @Override
        public void onPayCancel()
        {
            BeldelinUtil.logd("KunlunProxyStubImpl4hm","=============================");
            if (purchaseDialogListener != null)
            {
                // A cancel reports -1, while onPayFailed reports -2 for the same purchase
                // listener.
                purchaseDialogListener.onComplete(-1, "haima onPayment cancel");
            }
        }
    };
	

	@Override
	public void doLogin(Activity act, LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","login");
		mLoginListener = listener;
        mActivity = act;
        // When HMPay already reports a login, the account is confirmed through switchAccount,
        // whose result reaches listener through haimaLoginListener as a login's does.
        if (!HMPay.isLogined()) {
            HMPay.login(act, haimaLoginListener);
        } else {
            HMPay.switchAccount(act);
        }

	}

	@Override
	public void exit(Activity activity, ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","exit");
		// No exit dialog is shown; control goes straight back through onNodialog.
		callback.onNodialog();

	}

	@Override
	public void init(Activity activity, initCallback callback) {
		// Must run before any HMPay callback, since onLogOut and the pay callbacks read
		// beldelinProxy.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","init");
		mActivity = activity;
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.isLandscape");
		boolean isDebugMode = beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode");
		appid = beldelinProxy.getMetaData().getString("HMKey");
		// The ZHLoginPluginListener callbacks do nothing; login results come from
		// haimaLoginListener and the cancel listeners set below.
		HMPay.init(activity,isLandscape, appid, new ZHLoginPluginListener() {

			@Override
			public void onLoginWithActivity(Activity activity) {

			}

			@Override
			public void onLogout() {

			}

			@Override
			public void onExit() {

			}

			@Override
			public void onInited(boolean bSuccess) {

			}
		}, isDebugMode, 1);
		HMPay.setLogEnable(isDebugMode);

		// Success is reported right away, without waiting for onInited.
		callback.onComplete(0, "success");

        HMPay.setRegistCancelListener(registCancelListener);

        HMPay.setLoginCancelListener(loginCancelListener);

        HMPay.setPayCancelListener(payCancelListener);

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {

		BeldelinUtil.logd("KunlunProxyStubImpl4hm","onDestroy");
		
		// Removes the same instances that init and doLogin registered, so later HMPay events no
		// longer reach this object's fields.
		HMPay.removeLoginListener(haimaLoginListener);
		HMPay.removeLoginCancelListener(loginCancelListener);
		HMPay.removeRegistCancelListener(registCancelListener);
        HMPay.removePayCancelListener(payCancelListener);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","onPause");
		// Only pause and resume are forwarded to HMPay; the other lifecycle hooks just log.
		HMPay.onPause();

	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","onResume");
		HMPay.onResume(activity);

	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4hm","onStop");

	}

	@Override
	public void purchase(final Activity act, final String itemName,
			final int price, int appRate, final String partnersOrderId, final PurchaseDialogListener purchaseDialogListener) {

        BeldelinUtil.logd("KunlunProxyStubImpl4hm","purchase:"+itemName+","+price+","+appRate+","+partnersOrderId);
        mActivity = act;
        this.purchaseDialogListener = purchaseDialogListener;
        // Registers the partner order id and listener with Beldelin before the order request is
        // made.
        Beldelin.prepareSingleChannelPurchase(act, partnersOrderId, this.purchaseDialogListener);

        BeldelinToastUtil.showProgressDialog(act, "", "加载中……");
        // Order flow: getOrder for the channel, read order_id from the result data, then pay with
        // that id as orderNo and the partner order id as userParam.
        Beldelin.getOrder("haimawan", new GetOrderListener() {
            @Override
            public void onComplete(int code, String msg, BeldelinDataEntity result) {
                BeldelinToastUtil.hideProgressDialog();
                if (code == 0) {
                	
                    String orderData = result.getData();
                    try {
                        JSONObject json = BeldelinUtil.parseJson(orderData);
                        // A missing order_id throws JSONException, which leads to the catch branch
                        // and a -1 result.
                        final String order = json.getString("order_id");
                        // HMPay.pay is posted to the activity's UI thread instead of running in
                        // the getOrder callback.
                        act.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // price is in hundredths of the unit: 650 becomes 6.5f.
                                float goodPrice = price / 100.00f;
                                ZHPayOrderInfo payOrderInfo = new ZHPayOrderInfo();
                                payOrderInfo.goodName = itemName;

                                payOrderInfo.gameName = beldelinProxy.getMetaData().getString("Beldelin.gameName");
                                payOrderInfo.goodPrice = goodPrice;
                                payOrderInfo.orderNo = order;
                                payOrderInfo.userParam = partnersOrderId;

                                HMPay.pay(payOrderInfo, mActivity, new OnPayListener() {

                                    @Override
                                    public void onPaySuccess(ZHPayOrderInfo orderInfo) {
                                        // On success the proxy-wide purchase listener gets the
                                        // Beldelin order id, then the caller's listener gets 0.
                                        if (beldelinProxy.purchaseListener != null) {
                                        	beldelinProxy.purchaseListener
                                                    .onComplete(0, order);
                                        }

                                        purchaseDialogListener.onComplete(0, "haima onPaymentCompleted");
                                    }

                                    @Override
                                    public void onPayFailed(ZHPayOrderInfo orderInfo, ZHErrorInfo errorInfo) {

                                    	// Any HMPay pay failure reports -2; the error detail is
                                    	// not passed on.
                                    	purchaseDialogListener.onComplete(-2, "haima onPayment error");
                                    }
                                });

                            }
                        });

                    } catch (JSONException e) {

                        BeldelinToastUtil.showMessage(act, "生成订单失败，请稍后再试");

                        // The message shown in the toast is also the one sent to the listener,
                        // with code -1.
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }

                } else {

                    BeldelinToastUtil.showMessage(act, msg);

                    // A non-zero getOrder code and its message are shown and passed on as they
                    // are.
                    purchaseDialogListener.onComplete(code, msg);
                }
            }

        });


	}

	@Override
    public void reLogin(Activity act, LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4hm","logout");
        // The new listener is stored before the account switch, so the next login outcome goes to
        // it.
        mLoginListener = listener;
        HMPay.logOut();
        HMPay.switchAccount(act);
    }

}
