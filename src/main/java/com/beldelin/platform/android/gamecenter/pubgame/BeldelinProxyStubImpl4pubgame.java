/*
 * Bridges Beldelin platform calls to the Pubgame SDK. init reads the game code and location from
 * the proxy metadata, starts the SDK and runs a background version check, and the init callback
 * fires only when that check ends. doLogin and purchase start SDK screens with request codes 100
 * and 101, and onActivityResult turns their results into a Beldelin third-party login or a
 * purchase report. The activity, listeners and the level and roleId stored by submitRoleInfo are
 * kept in fields that these later calls read.
 */
package com.beldelin.platform.android.gamecenter.pubgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.pubgame.sdk.tw.base.PubgameSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Beldelin channel stub for the Pubgame SDK. Each SDK call goes to the tw class when the metadata
 * location is "tw" and to the base class otherwise, so init must run before any other method to
 * set location.
 */
public class BeldelinProxyStubImpl4pubgame implements BeldelinProxyStub {

	/**
	 * Read from the "pubgame.gameCode" metadata in init and sent as the gamecode entry of the
	 * login payload.
	 */
	private String gameCode;
	/**
	 * Set by purchase and called for every request-code-101 result in onActivityResult.
	 */
	private Beldelin.PurchaseDialogListener purchaseDialogListener;
	Activity mActivity;
	/**
	 * level and roleId are written by submitRoleInfo and only read when purchase builds the SDK
	 * extra info.
	 */
	String level, roleId, location;
	private Beldelin.LoginListener mLoginListener;
	private Beldelin.initCallback initCallback;
	private BeldelinProxy beldelinProxy;

	/**
	 * 检查更新
	 */
	final class UpdateCheckTask extends AsyncTask<Void, Intent, Intent> {
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs off the main thread because the SDK version check is called here; onPostExecute
		 * treats a null Intent as no update.
		 */
		@Override
		protected Intent doInBackground(Void... params) {
			BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "Checking version");
			Intent intent = null;
			if (location.equals("tw")) {
				intent = PubgameSDK.checkVersion(mActivity);
			} else {
				intent = com.pubgame.sdk.base.PubgameSDK.checkVersion(mActivity);
			}
			return intent;
		}

		@Override
		protected void onPostExecute(final Intent result) {
			// With no update Intent, init completes at once without showing a dialog.
			if (result == null) {
				initCallback.onComplete(0, "finish");
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
				dialog.setMessage("更新");
				dialog.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								mActivity.startActivity(result);
							}
						});
				// Init completes once the dialog closes, whether the player confirmed or cancelled.
				dialog.setOnDismissListener(d -> initCallback.onComplete(0, "finish"));
				dialog.create().show();
			}
		}
	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "login");
		// The listener is kept for onActivityResult, which delivers the login result for request
		// code 100.
		mLoginListener = listener;
		if (location.equals("tw")) {
			PubgameSDK.directLogin(activity, 100);
		} else {
			com.pubgame.sdk.base.PubgameSDK.directLogin(activity, 100);
		}
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "exit");
		// Always calls onNodialog; the SDK is not asked for any exit handling.
		callback.onNodialog();
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback initcallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		this.mActivity = activity;
		this.initCallback = initcallback;
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "init");
		gameCode = beldelinProxy.getMetaData().getString("pubgame.gameCode");
		// Every other method branches on location, so it must be read here before any of them
		// runs.
		location = beldelinProxy.getMetaData().getString("Beldelin.location");

		if (location.equals("tw")) {
			PubgameSDK.init(activity);
			PubgameSDK.initPGTools(activity);
		} else {
			// Only the non-tw path calls FirstInstall, and it does so before init.
			com.pubgame.sdk.base.PubgameSDK.FirstInstall(activity);
			com.pubgame.sdk.base.PubgameSDK.init(activity);
			com.pubgame.sdk.base.PubgameSDK.initPGTools(activity);
		}
		// The SDK is set up first, so the version check runs against an initialised SDK;
		// initCallback is called from onPostExecute, not here.
		UpdateCheckTask checkTask = new UpdateCheckTask();
		checkTask.execute();
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode,
								 int resultCode, Intent data) {
		// 100 matches the login request code used in doLogin and 101 the purchase request code
		// used in purchase.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				String playerID = data.getStringExtra("PlayerID");
				String token;
				if (location.equals("tw")) {
					token = data.getStringExtra("LgoinToken");
				} else {
					token = data.getStringExtra("LoginToken");
				}
				List<String> tempList = new ArrayList<String>();
				// Each entry holds the key, the quote-colon-quote separator and the value, e.g.
				// uid":"p1 for player p1; listToJson builds the user info string from these
				// fragments.
				tempList.add("uid\":\"" + playerID);
				tempList.add("token\":\"" + token);
				tempList.add("gamecode\":\"" + gameCode);
				final String userInfo = BeldelinUtil.listToJson(tempList);
				BeldelinToastUtil.showProgressDialog(activity, "",
						BeldelinLang.getInstance().loading());
				// The progress dialog is hidden in the callback whatever the code, and code,
				// message and entity are passed to the stored login listener unchanged.
				Beldelin.thirdPartyLogin(activity, userInfo, "pubgame",
						Beldelin.isDebug(), new Beldelin.RegistListener() {
							public void onComplete(int code,
												   String msg,
												   BeldelinEntity entity) {
								BeldelinToastUtil.hideProgressDialog();
								mLoginListener.onComplete(code,
										msg, entity);
							}
						});
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled login reports -1; result codes other than OK and CANCELED give no
				// callback at all.
				mLoginListener.onComplete(-1, "取消登录", null);
			}
		} else if (requestCode == 101) {
			// Only a successful purchase passes the order id to the proxy's purchaseListener, and
			// only when one is registered.
			if (resultCode == Activity.RESULT_OK) {
				String order_id = data.getStringExtra("OrderId");
				if (beldelinProxy.purchaseListener != null) {
					beldelinProxy.purchaseListener.onComplete(0, order_id);
				}
			}
			// Runs for every purchase result, including cancellation, always with code 0.
			purchaseDialogListener.onComplete(0, "pubgame purchase finish");
		}
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onPause");
		// The SDK tools are hidden here, shown again in onResume and released in onStop.
		if (location.equals("tw")) {
			PubgameSDK.hidePGTools(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.hidePGTools(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onResume");
		if (location.equals("tw")) {
			PubgameSDK.showPGTools(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.showPGTools(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "onStop");
		if (location.equals("tw")) {
			PubgameSDK.releasePGTools(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.releasePGTools(activity);
		}
	}

	@Override
	public void purchase(final Activity activity, final String productId, int cost, final int appRate, String partnersOrderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4pubgame", "purchase:" + productId + "," + cost + "," + appRate + "," + partnersOrderId);
		// cost and appRate are only logged; the partner order id goes to
		// prepareSingleChannelPurchase along with the dialog listener.
		Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "",
				BeldelinLang.getInstance().loading());
		this.purchaseDialogListener = purchaseDialogListener;
		if (location.equals("tw")) {
			// The same CPAComplete call with the current server id is also made in submitRoleInfo.
			PubgameSDK.CPAComplete(activity, Beldelin.getServerId());
		} else {
			com.pubgame.sdk.base.PubgameSDK.CPAComplete(activity, Beldelin.getServerId());
		}

		Beldelin.getOrder("pubgame",
				new Beldelin.GetOrderListener() {
					public void onComplete(int code,
										   String msg,
										   final BeldelinDataEntity entity) {
						BeldelinToastUtil.hideProgressDialog();
						// A zero code means the Beldelin order was created; its data is parsed for
						// order_id before the SDK purchase starts.
						if (code == 0) {
							String orderBeldelinData = entity.getData();
							try {
								final String orderId = BeldelinUtil.parseJson(orderBeldelinData).getString("order_id");
								// The SDK purchase screen is started through runOnUiThread from
								// inside the order callback.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// For example, order "o1" and product "p1" give extraInfo
										// with beldelinOrderid o1, productId p1 and the stored
										// level and roleId.
										JSONObject extraInfo = new JSONObject();
										try {
											extraInfo.put("beldelinOrderid", orderId);
											extraInfo.put("productId", productId);
											extraInfo.put("level", level);
											extraInfo.put("roleId", roleId);
										} catch (JSONException e) {
											// A failed put is only printed; the purchase still
											// starts with whatever fields were added.
											e.printStackTrace();
										}
										if (location.equals("tw")) {
											PubgameSDK.purchaseWithExtraInfo(activity, 101, Beldelin.getServerId(), extraInfo);
										} else {
											com.pubgame.sdk.base.PubgameSDK.purchaseWithExtraInfo(activity, 101, Beldelin.getServerId(), extraInfo);
										}
									}
								});
							} catch (JSONException e) {
								// A missing or unreadable order_id ends the purchase with -1 and
								// no SDK screen is opened.
								BeldelinToastUtil.showMessage(activity, "Generate order failed,please try again later.");
								purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
							}
						} else {
							// A failed order request shows the server message and passes its code
							// and message to the listener.
							BeldelinToastUtil.showMessage(activity, msg);
							purchaseDialogListener.onComplete(
									code, msg);
						}
					}
				});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		if (location.equals("tw")) {
			PubgameSDK.logoutForDirectLogin(activity);
		} else {
			com.pubgame.sdk.base.PubgameSDK.logoutForDirectLogin(activity);
		}
		// The steps run in order: SDK logout, then the Beldelin logout notice, then a new login
		// through doLogin, which replaces the login listener.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("reLogin");
		}
		doLogin(activity, listener);
	}

	public void submitRoleInfo(Activity activity, Bundle data) {
		if (location.equals("tw")) {
			PubgameSDK.CPAComplete(activity, Beldelin.getServerId());
		} else {
			com.pubgame.sdk.base.PubgameSDK.CPAComplete(activity, Beldelin.getServerId());
		}
		if (data.containsKey("level")) {
			level = data.getString("level");
		} else {
			// Without a level key the stored level falls back to "1".
			level = "1";
		}
		if (data.containsKey("roleId")) {
			// String.valueOf accepts a roleId stored either as a number or as a string. When the
			// key is absent, the Beldelin user id is used instead.
			roleId = String.valueOf(data.get("roleId"));
		} else {
			roleId = Beldelin.getUserId();
		}
	}
}
