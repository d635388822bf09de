/*
 * Connects the Beldelin platform layer to GameCenterSDK. init builds GameCenterSettings from
 * metadata and reports success at once. doLogin chains three steps: the SDK login, a token and
 * ssoid fetch, and a Beldelin third-party login under channel nearme. purchase gets a Beldelin
 * order, parses its order_id, builds a PayInfo and starts the SDK payment on the UI thread. init
 * must run first, because it sets beldelinProxy, which login, reLogin and purchase read for
 * metadata and listeners.
 */
package com.beldelin.platform.android.gamecenter.oppo;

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
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4oppo implements BeldelinProxyStub {
	/**
	 * Set only in init; null before that, which the callbacks below rely on not being the case.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Rebuilt on each successful token fetch; for token abc and ssoid 42 it becomes
	 * oauth_token=abc&ssoid=42.
	 */
	String token="";
	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "login");
		// Failures are reported with distinct codes: -101 when the SDK login fails, with its
		// message in brackets, and -102 when the token fetch fails.
		GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {  
		    @Override  
		    public void onSuccess(String resultMsg) {  
		        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {  
		                @Override  
		               public void onSuccess(String resultMsg) {
		                   try {  
		                        // resultMsg must be a JSON object with string fields token and
		                        // ssoid; if either is absent, getString throws JSONException,
		                        // which lands in the catch below, where the stack trace is
		                        // printed.
		                        JSONObject object=new JSONObject(resultMsg);
		                        token = "oauth_token=" + object.getString("token") + "&ssoid=" + object.getString("ssoid");
		                        List<String> list=new ArrayList<String>();
		    					list.add("appid\":\""+beldelinProxy.getMetaData().getString("Beldelin.oppo.appKey"));
		    					// The uid entry carries no value after the separator.
		    					list.add("uid\":\"");
		    					list.add("token\":\""+token);
		    					String json=BeldelinUtil.listToJson(list);
		    					BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		    					// Server-side login under channel name nearme; code 0 becomes a
		    					// success, and any other code is passed through with the session
		    					// returned.
		    					Beldelin.thirdPartyLogin(activity, json ,"nearme",Beldelin.isDebug(), new Beldelin.RegistListener() {
									
		    						@Override
		    						public void onComplete(int code, String message, BeldelinEntity session) {
		    							BeldelinToastUtil.hideProgressDialog();
		    								if (code == 0) {
		    									listener.onComplete(0, "oppo login success",session);
		    								} else {
		    									listener.onComplete(code, "登陆异常",session);
		    								}
		    							
		    						}
		    					});
		                    } catch (JSONException e) {  
		                        e.printStackTrace();  
		                    }  
		                }  
		  
		                @Override  
		                public void onFailure(String resultMsg, int resultCode) {  
		                    listener.onComplete(-102, "token error",null);
		                }  
		            });  
		    }  
		  
		    @Override  
		    public void onFailure(String resultMsg, int resultCode) {
		    	listener.onComplete(-101, "["+resultMsg+"]",null);   
		    }  
		}); 
		
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "logout");
		// Unlike an SDK-driven switch, reLogin notifies the logout listener itself and then starts
		// a fresh login that answers the given listener.
		if(beldelinProxy.logoutListener!=null) {
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		doLogin(activity, listener);
	}
	

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "exit");
		// 退出游戏
		GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {  
		    // callback.onComplete runs only when the SDK invokes exitGame.
		    public void exitGame() {  
		        callback.onComplete();
		    }  
		}); 
		
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "init");
		String appKey =beldelinProxy.getMetaData().getString("Beldelin.oppo.appKey");
		String appSecret =beldelinProxy.getMetaData().getString("Beldelin.oppo.appSecret");
		boolean isDebug=beldelinProxy.getMetaData().getBoolean("Beldelin.oppo.isDebug");
		
		// isPortrait is the negation of the isLandScape flag.
		boolean isPortrait =beldelinProxy.getMetaData().getBoolean("Beldelin.oppo.isLandScape") == false ? true
		: false;
		// The settings take the metadata appKey, appSecret, isDebug and isPortrait, and the
		// callback reports success right after this returns, without waiting for any SDK result.
		GameCenterSDK.init(new GameCenterSettings(false, appKey, appSecret,
		isDebug, isPortrait), activity);
		callback.onComplete(0, "finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onActivityResult: requestCode="
				+ requestCode + ",resultCode=" + resultCode + ",data="
				+ data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onDestroy");
		 // Destroying the activity also ends the game process through the SDK's AppUtil.
		 AppUtil.exitGameProcess(activity);  
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onPause");
		 // Pause and resume are forwarded to the SDK so it can follow the activity state.
		 GameCenterSDK.getInstance().onPause();  
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onResume");
		GameCenterSDK.getInstance().onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onStop");
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate,  final String dev_infos,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "purchase:" + itemName + ","
				+ price + "," + appRate + "," + dev_infos);
		Beldelin.prepareSingleChannelPurchase(activity, dev_infos, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The order comes from the Beldelin server under channel nearme; on a nonzero code, the
		// message is shown as a toast and passed on with the code.
		Beldelin.getOrder("nearme",new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int code, String message, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				if(code==0) {
					// For this channel the order data is a JSON string, and its order_id field is
					// the id used for the payment.
					String extra=entity.getData();
					try {
						JSONObject json=BeldelinUtil.parseJson(extra);
						final String order_id = json.getString("order_id");
						activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							String productDesc;
							String appProductName = itemName;
				    		// Keeps only digits from anywhere in the name, e.g. Pack 1 of 60 gives
				    		// 160. With productName Gem configured, itemName 60 Gems becomes name
				    		// Gem and description 60Gem; without digits or the key, the item name
				    		// is used for both.
				    		String itemDigits = itemName.replaceAll("[^0-9]", "");
				    		//配置了产品名称且道具名中含数字时，产品名称用配置的名称，描述用数字加配置的名称
				    		if(beldelinProxy.getMetaData().containsKey("Beldelin.oppo.productName")  && !(itemDigits.equals("")))	{
				    			int itemNumber = Integer.parseInt(itemDigits);
				    			appProductName = beldelinProxy.getMetaData().getString("Beldelin.oppo.productName");
				    			productDesc = itemNumber + appProductName;
				    		}else {
				    			productDesc = itemName;
				    		}	
							// PayInfo gets order_id, a second id made of the prefix kebi_ plus
							// order_id, and price as given, without the division by 100 used by
							// the mzw channel.
							PayInfo info =new PayInfo(order_id, "kebi_" + order_id, price);
							info.setProductName(appProductName);
			                info.setProductDesc(productDesc);
			                // The server callback URL is built by Beldelin from the
			                // nearme/payinterface.php path.
			                info.setCallbackUrl(Beldelin.getPayInterfaceUrl("nearme/payinterface.php"));
			                try {
			                     // Looks up the com.nearme.atlas package; when it is missing, the
			                     // dialog listener gets -2.
			                     activity.getPackageManager().getPackageInfo("com.nearme.atlas", 0);
			                } catch (Exception e) {
			                     BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "com.nearme.atlas not found");
			                     purchaseDialogListener.onComplete(-2, "oppo onPaymentError");
			                }
			                GameCenterSDK.getInstance().doPay(activity, info, new ApiCallback() {

			                @Override
			                public void onSuccess(String resultMsg) {
			                	// Only success notifies the global purchaseListener, with the
			                	// order id, before showing a toast and reporting 0.
			                	if(beldelinProxy.purchaseListener!=null) {
				    				beldelinProxy.purchaseListener.onComplete(0, order_id);
				    			}
			                    BeldelinToastUtil.showMessage(activity, "充值完成");
			                    purchaseDialogListener.onComplete(0, "oppo onPaymentCompleted");
			                }

			                @Override
			                public void onFailure(String resultMsg, int resultCode) {
			                     BeldelinToastUtil.showMessage(activity, "["+resultMsg+"]");
			                    // resultCode 1004 is reported as a cancel and every other code as
			                    // a failure; both return -1, and only the message differs.
			                    if(1004 != resultCode) {
			                    	 purchaseDialogListener.onComplete(-1, "oppo onPaymentFailure");
			                    } else {
			                    	 purchaseDialogListener.onComplete(-1, "oppo onPaymentCancel");
			                    }
			                }
							});
						}
						});
					} catch (JSONException e) {
						// Reached when parseJson throws JSONException or getString finds no
						// order_id string; the user sees a toast and the dialog listener gets -1.
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						 purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else {
					BeldelinToastUtil.showMessage(activity, message);
					purchaseDialogListener.onComplete(code, message);
				}
			}
		});
	}

}
