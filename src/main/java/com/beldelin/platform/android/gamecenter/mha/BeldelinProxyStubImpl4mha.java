/*
 * Connects the platform's channel-stub interface to the PaySdkProxy payment SDK. init registers a
 * UserListener; doLogin and reLogin store the activity and game listener in fields that the nested
 * listeners read when SDK results come back. A successful SDK login is checked with
 * Beldelin.thirdPartyLogin, and PlatformLoginListener reports that result and keeps any
 * access_token from the third-party data. purchase requests an order; OrderListener merges the
 * stored login data into the server's pay info and posts a PayStarter to the UI thread, which
 * calls pay with a PayListener that reports the outcome. The lifecycle methods log and forward to
 * the SDK.
 */
package com.beldelin.platform.android.gamecenter.mha;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.huanju.wanka.paysdk.IExitCallbackListener;
import com.huanju.wanka.paysdk.ILoginCallbackListener;
import com.huanju.wanka.paysdk.IPayCallbackListener;
import com.huanju.wanka.paysdk.PaySdkProxy;
import com.huanju.wanka.paysdk.ProductInfo;
import com.huanju.wanka.paysdk.UserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class BeldelinProxyStubImpl4mha implements BeldelinProxyStub {
	/**
	 * Set only by init; reLogin, UserListener.onLogout and PayListener.onSuccess dereference it,
	 * so it is null until init runs.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Replaced on each doLogin or reLogin call; both UserListener.onLoginFailed and
	 * PlatformLoginListener report to whichever listener was stored last.
	 */
	Beldelin.LoginListener mLoginListener;
	/**
	 * Written by init, doLogin and reLogin; onLoginSuccess uses it for the progress dialog and the
	 * platform login call.
	 */
	Activity mActivity;
	/**
	 * Raw SDK login result, stored on login success and parsed again by OrderListener to fill
	 * payment fields.
	 */
	String loginData;
	/**
	 * Stays null until a platform login returns third-party data with an access_token, and then
	 * keeps the latest value.
	 */
	String accessToken;

	@Override
	public void doLogin(Activity activity,
			Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "login");
		// The fields are stored before the SDK call because the result comes back through
		// UserListener, which reads them.
		mActivity = activity;
		mLoginListener = loginListener;
		// login results arrive through the listener registered in init
		PaySdkProxy.getInstance().login(activity, null);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "exit");
		// ExitListener turns the SDK's exit notification into a call to the game's exitCallback.
		PaySdkProxy.getInstance().exit(activity, new ExitListener(exitCallback));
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
		// The SDK's onCreate is forwarded here, since onCreate(Application) only logs.
		PaySdkProxy.getInstance().onCreate(activity);
		// The listener holds this stub, not copies of its fields, so each callback sees the
		// current listener and activity.
		PaySdkProxy.getInstance().setUserListener(activity,
				new UserListener(this));
		initCallback.onComplete(0, "init finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// The SDK gets the result unchanged so it can finish any activity it started.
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

	/**
	 * Forwarded like the other lifecycle calls.
	 */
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
	 * order listener hides the dialog. price is in cents.
	 */
	@Override
	public void purchase(Activity activity, String itemName,
			int price, int appRate, String orderId,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4mha", "purchase:" + itemName
				+ "," + price+","+appRate+","+orderId);
		Beldelin.prepareSingleChannelPurchase(activity, orderId,
				purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// OrderListener keeps price, item name and dialog listener so the payment can be built
		// when the order result arrives.
		Beldelin.getOrder("mha", new OrderListener(this, price, activity,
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
		// Without a registered logout listener, relogin still goes on; otherwise it gets the
		// string "logout" as its data.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("logout");
		}
		PaySdkProxy.getInstance().loginSwitch(activity, null);
	}

	/**
	 * Receives every SDK login callback and reaches the stub's fields through stubImpl.
	 */
	static final class UserListener implements ILoginCallbackListener {
		BeldelinProxyStubImpl4mha stubImpl;

		UserListener(BeldelinProxyStubImpl4mha stubImpl){
			super();
			this.stubImpl = stubImpl;
		}

		@Override
		public final void onLoginFailed(String result, Object data) {
			BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onLoginFailed:" + result);
			// A failure reaches the game as code -100 with the SDK text appended; with no listener
			// stored it is only logged.
			if(stubImpl.mLoginListener != null) {
				stubImpl.mLoginListener.onComplete(-100, "登录失败:" + result, null);
			}
		}

		@Override
		public final void onLoginSuccess(UserInfo userInfo, String loginResult) {
			BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onLoginSuccess:" + loginResult);

			// Kept for the platform call below and later for building payment info in
			// OrderListener.
			stubImpl.loginData = loginResult;
			BeldelinToastUtil.showProgressDialog(stubImpl.mActivity, "", "加载中……");
			// Verifies the SDK login with the platform. The completion runs in
			// PlatformLoginListener, which hides this dialog.
			Beldelin.thirdPartyLogin(stubImpl.mActivity, stubImpl.loginData,"mha", Beldelin.isDebug(),
					new PlatformLoginListener(this));
		}

		@Override
		public final void onLogout(Object data) {
			BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onLogout:" + data);
			// The SDK's logout data object is passed through to the game unchanged.
			if(stubImpl.beldelinProxy.logoutListener != null) {
				stubImpl.beldelinProxy.logoutListener.onLogout(data);
			}
		}
	}

	/**
	 * Reaches the stub through its owning UserListener.
	 */
	static final class PlatformLoginListener implements Beldelin.RegistListener {

		private UserListener listenerOwner;

		PlatformLoginListener(UserListener owner){
			super();
			this.listenerOwner = owner;
		}

		public final void onComplete(int code, String msg, BeldelinEntity entity){
			// Hides the dialog shown in onLoginSuccess, whatever the result code.
			BeldelinToastUtil.hideProgressDialog();
			if(this.listenerOwner.stubImpl.mLoginListener != null) {
				// The game gets the platform's code, message and entity as they are, failures
				// included.
				this.listenerOwner.stubImpl.mLoginListener.onComplete(code, msg, entity);
			}

			// A null entity ends the handling, and accessToken keeps its previous value.
			if(entity == null){
				return;
			}
			else {
				// keep the login access_token for channels that need it at payment
				String thirdPartyData = entity.getThirdPartyData();
				// Only non-empty third-party data is parsed as a JSON object; a parse error leaves
				// accessToken unchanged.
				if(!TextUtils.isEmpty(thirdPartyData)) {
					try {
						JSONObject jsonObject = new JSONObject(thirdPartyData);
						if(jsonObject.has("access_token")) {
							this.listenerOwner.stubImpl.accessToken = jsonObject.getString("access_token");
						}
					} catch(Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Built per purchase; holds the request's values until the platform returns the order.
	 */
	static final class OrderListener implements Beldelin.GetOrderListener {

		private final Activity activity;

		private final String itemName;

		private final int price;

		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		BeldelinProxyStubImpl4mha stubImpl;

		OrderListener(BeldelinProxyStubImpl4mha stubImpl,
				int price, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener,
				String itemName){
			super();
			this.stubImpl = stubImpl;
			this.price = price;
			this.activity = activity;
			this.purchaseDialogListener = purchaseDialogListener;
			this.itemName = itemName;
		}

		public final void onComplete(int code, String msg, BeldelinDataEntity entity){
			// The dialog from purchase is hidden first on both branches.
			BeldelinToastUtil.hideProgressDialog();
			// On a nonzero code the platform's message is shown and passed to the dialog listener
			// with the same code.
			if(code == 0){
				String data = entity.getData();
				JSONObject loginDataObj;
				try {
					// The server's order data is the base of the pay info; login data only fills
					// gaps, except for the channel checked below.
					JSONObject payInfoObj = BeldelinUtil.parseJson(data);
					loginDataObj = BeldelinUtil.parseJson(this.stubImpl.loginData);
					String channel = loginDataObj.optString("channel", "");
					// For this one channel the login username overwrites any username from the
					// order; for others it is filled only when missing.
					if("vivo".equals(channel)) {
						payInfoObj.put("username", loginDataObj.optString("username", ""));
					}
					if(!payInfoObj.has("username")) {
						payInfoObj.put("username", loginDataObj.optString("open_id", ""));
					}
					if(!payInfoObj.has("openid")) {
						payInfoObj.put("openid", loginDataObj.optString("user_name", ""));
					}
					// An access_token already in the order data is kept; otherwise one is taken
					// from login data.
					if(!payInfoObj.has("access_token")) {
						String payAccessToken = loginDataObj.optString("access_token", "");
						// coolpad pays with the access_token kept at login
						if("coolpad".equals(channel)) {
							payAccessToken = stubImpl.accessToken;
						}
						payInfoObj.put("access_token", payAccessToken);
					}

					// order_id is required: getString throws JSONException when it is missing,
					// which reaches the catch and reports -1.
					String orderId = payInfoObj.getString("order_id");
					// When the order has no amount, price in cents becomes a two-decimal string,
					// e.g. 1999 / 100.0 gives "19.99"; Locale.US keeps the decimal point a dot.
					String amount_str = payInfoObj.optString("amount", String.format(Locale.US, "%.2f", this.price/100.0f));
					// amount, company and goods_id go into ProductInfo, so they are removed from
					// the payInfo string.
					payInfoObj.remove("amount");
					String company = payInfoObj.optString("company", "示例公司");
					payInfoObj.remove("company");
					// With no goods_id, the price itself becomes the id, e.g. 1999 gives "1999".
					String goodsId = payInfoObj.optString("goods_id", "" + price);
					payInfoObj.remove("goods_id");
					String payInfo = payInfoObj.toString();
					// runOnUiThread makes pay run on the UI thread whichever thread delivers this
					// callback.
					this.activity.runOnUiThread(new PayStarter(this, this.itemName, amount_str, company, goodsId, orderId, this.activity, payInfo, this.purchaseDialogListener));
				} catch(JSONException e) {
					BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
					this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
				}
			} else{
				BeldelinToastUtil.showMessage(this.activity, msg);
				this.purchaseDialogListener.onComplete(code, msg);
			}
		}
	}

	/**
	 * Carries the prepared order values onto the UI thread.
	 */
	static final class PayStarter implements Runnable {

		private OrderListener orderOwner;

		private final Activity activity;

		private final String amount;

		private final String company;

		private final String goodsId;

		private final String itemName;

		private final String orderId;

		private final String payInfo;

		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		PayStarter(OrderListener orderOwner,
				String itemName, String amount, String company,
				String goodsId, String orderId, Activity activity,
				String payInfo, Beldelin.PurchaseDialogListener listener){
			super();
			this.orderOwner = orderOwner;
			this.itemName = itemName;
			this.amount = amount;
			this.company = company;
			this.goodsId = goodsId;
			this.orderId = orderId;
			this.activity = activity;
			this.payInfo = payInfo;
			this.purchaseDialogListener = listener;
		}

		public final void run(){
			BeldelinUtil.logd("KunlunProxyStubImpl4mha", "itemName=" + this.itemName + ",amount=" + this.amount + ",company=" + this.company + ",goodsId=" + this.goodsId + ",orderId=" + this.orderId);
			// itemName fills both of the first two arguments, with count 1 and the platform's
			// product id last.
			ProductInfo orderInfo = new ProductInfo(this.itemName, this.itemName, this.amount, 1, this.company, this.goodsId, this.orderId, Beldelin.getProductId());
			BeldelinUtil.logd("KunlunProxyStubImpl4mha", "payInfo:" + this.payInfo);
			// Results go to PayListener, which informs the purchase dialog and, on
			// success, the proxy's purchase listener.
			PaySdkProxy.getInstance().pay(this.activity, orderInfo, this.payInfo, new PayListener(orderOwner.stubImpl, this.purchaseDialogListener));
		}
	}

	/**
	 * Reports SDK payment results to the purchase dialog and, on success, to the proxy.
	 */
	static final class PayListener implements IPayCallbackListener {

		private BeldelinProxyStubImpl4mha stubImpl;

		private final Beldelin.PurchaseDialogListener purchaseDialogListener;

		PayListener(BeldelinProxyStubImpl4mha stubImpl,
				Beldelin.PurchaseDialogListener purchaseDialogListener){
			super();
			this.stubImpl = stubImpl;
			this.purchaseDialogListener = purchaseDialogListener;
		}

		public final void onFail(ProductInfo info, String msg){
			BeldelinUtil.logd("KunlunProxyStubImpl4mha", "pay onFail:" + info);
			// Failure is reported with code 1 only to the dialog listener; the proxy's
			// purchaseListener is not called.
			purchaseDialogListener.onComplete(1, "pay onFail");
		}

		public final void onSuccess(ProductInfo info){
			String orderid;
			// A null ProductInfo gives an empty orderid, which skips the purchaseListener call
			// below.
			if(info != null) {
				orderid = info.getOrderid();
			} else {
				orderid = "";
			}

			BeldelinUtil.logd("KunlunProxyStubImpl4mha", "pay onSuccess:" + orderid);
			// The purchaseListener is told only when it exists and an order id is known.
			if((stubImpl.beldelinProxy.purchaseListener != null) && (!TextUtils.isEmpty(orderid))) {
				stubImpl.beldelinProxy.purchaseListener.onComplete(0, orderid);
			}
			// The dialog listener gets 0 on every success, even when the purchaseListener call was
			// skipped.
			this.purchaseDialogListener.onComplete(0, "pay onSuccess");
		}
	}

	/**
	 * exitCallback is called without a null check, so exit needs a non-null callback.
	 */
	static final class ExitListener implements IExitCallbackListener {
		private final Beldelin.ExitCallback beldelinExitCallback;

		ExitListener(Beldelin.ExitCallback callback){
			super();
			this.beldelinExitCallback=callback;
		}

		public final void onExit(){
			this.beldelinExitCallback.onComplete();
		}
	}
}
