/*
 * Connects the Beldelin platform's channel interface to the vivo account and payment SDK. init
 * reads the app id, store id and debug flag from meta-data and registers the account listener. It
 * must run before login, purchase or onDestroy, which use the account manager and proxy that init
 * stores. doLogin and reLogin open the vivo login screen, and the listener then sends the uid and
 * token to Beldelin.thirdPartyLogin and reports the result to the saved login listener. purchase
 * requests an order from Beldelin and opens the vivo payment activity with request code 1, whose
 * result onActivityResult maps back onto the saved listeners.
 */
package com.beldelin.platform.android.gamecenter.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bbk.payment.PaymentActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;
import com.vivo.account.base.accounts.OnVivoAccountChangedListener;
import com.vivo.account.base.accounts.VivoAccountManager;
import com.vivo.account.base.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4vivo implements BeldelinProxyStub {


    /**
     * Set in init from the string form of the meta-data value; String.valueOf turns a missing
     * entry into the text "null" rather than a null reference.
     */
    String appId;
    private String storeId;
    /** 是否开启调试模式 */
    boolean isDebug;

    /**
     * Set by init, doLogin and reLogin; the account listener shows its toasts and progress dialog
     * on whichever activity was stored last.
     */
    Activity mActivity;
    BeldelinProxy beldelinProxy;
    private VivoAccountManager accountManager;
    Beldelin.LoginListener mLoginListener;
    /**
     * Third part of the latest order reply; on a successful payment, onActivityResult hands it to
     * the proxy's purchase listener, so it always reflects the most recent purchase.
     */
    String orderId;
    /**
     * Assigned on the UI thread just before the payment screen opens, and read in onActivityResult
     * for request code 1.
     */
    Beldelin.PurchaseDialogListener purchaseDialogListener;

    //账号监听
    private OnVivoAccountChangedListener accountListener = new OnVivoAccountChangedListener() {

		// A cancelled vivo login reaches the caller as code 2 with no entity.
		public final void onAccountLoginCancled() {
			if (mLoginListener != null) {
				mLoginListener.onComplete(2, "取消登录", null);
			}
		}

		// Each list entry is written as key, quote-colon-quote, value, leaving the outer quotes
		// and braces to BeldelinUtil.listToJson.
		public final void onAccountLogin(String userName, String uid, String token) {
			List<String> param = new ArrayList<String>();
			param.add("uid\":\"" + uid);
			param.add("token\":\"" + token);
			String loginResult = BeldelinUtil.listToJson(param);
			// Shows the vivo assist view again once an account has logged in.
			VivoAccountManager.vivoAccountStartAssistView(mActivity);
			BeldelinToastUtil.showProgressDialog(mActivity,"", "加载中……");
			// Login uses Beldelin.isDebug(), while payment uses the isDebug field read from
			// meta-data.
			Beldelin.thirdPartyLogin(mActivity, loginResult, "vivo", Beldelin.isDebug(),
					new Beldelin.RegistListener() {

						@Override
						public void onComplete(int code, String message,
								BeldelinEntity entity) {
							BeldelinToastUtil.hideProgressDialog();
	                        if(code == 0){
	                            BeldelinToastUtil.showMessage(mActivity, "登录成功");
	                        }else{
	                            // A failed server login also ends the Beldelin session before the
	                            // listener hears the code.
	                            Beldelin.logout(mActivity);
	                            BeldelinToastUtil.showMessage(mActivity, "登录失败，请重新登录");
	                        }
	                        // Runs after both branches with the server's code, so the caller gets
	                        // success and failure alike; the message passed on is always empty.
	                        mLoginListener.onComplete(code,"", entity);

						}
					});
			
		}

		// Account removal triggers no action here.
		public final void onAccountRemove(boolean isSwitch) {
			/*vivo account removed */
		}
    };

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "login");
        this.mActivity = activity;
        this.mLoginListener = listener;
        Intent intent = new Intent(mActivity, LoginActivity.class);
        activity.startActivity(intent);

    }

    @Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "exit");
		// Cancel has a null click listener, so the callback is never called on cancel; only the
		// confirm button reaches ExitClick.
		BeldelinDialog dialog = new BeldelinDialog(activity);
        dialog.setTitle("您确定要退出游戏吗？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new ExitClick(activity,callback));
        dialog.show();
	}

	@Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        this.mActivity = activity;
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "init");
        appId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.vivo.appId"));
        storeId =String.valueOf(beldelinProxy.getMetaData().get("Beldelin.vivo.storeId"));
        // Bundle.getBoolean returns false when the key is absent, so debug logging in the payment
        // screen is off by default.
        isDebug = beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode");
        accountManager = VivoAccountManager.getInstance(activity);
        accountManager.registeListener(accountListener);
        VivoAccountManager.vivoAccountStartAssistView(activity);
        callback.onComplete(0, "finish");
    }
 
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
       
        // Request code 1 is the one purchase passes to startActivityForResult; every other code is
        // ignored.
        switch (requestCode) {
        case 1:
        	if (data != null) {
        		Bundle extras = data.getBundleExtra("pay_info");
        		if (extras != null) {
        			String result = extras.getString("result_code");
        			String msg = extras.getString("pay_msg");
                    // "9000" reports 0 to both the proxy's purchase listener, with the stored
                    // orderId, and the dialog listener; "6001" reports -1 and any other code -2,
                    // with only the dialog listener told.
                    if(result.equals("9000")){
		        	    if (beldelinProxy.purchaseListener != null) {
						    beldelinProxy.purchaseListener.onComplete(0, orderId);
					    }
                        purchaseDialogListener.onComplete(0, "vivo onPaymentCompleted");
                    }else if(result.equals("6001")){
        			    purchaseDialogListener.onComplete(-1, "vivo onPayment cancel");
                    }else{
        			    purchaseDialogListener.onComplete(-2, "vivo onPayment error");
                    }

        		    // The vivo pay_msg text is shown in every case, whichever branch ran.
        		    BeldelinToastUtil.showMessage(activity,msg);
        		}
        	}
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onCreate");
        
    }


    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onDestroy");
        accountManager.unRegistListener(accountListener);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onResume");
        
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "onStop");
    }

    @Override
    public void purchase(final Activity activity, final String itemName, final int price,
                         int appRate, final String partnersOrderId, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "purchase:" + itemName + "," + price + "," + appRate + "," + partnersOrderId);
        // Called before the order extension is set and getOrder runs, with the caller's order id
        // and listener.
        Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, listener);

    	// Extension fields for the order request; the version entry is a fixed value, not read
    	// from meta-data.
    	List<String> param = new ArrayList<String>();
    	param.add("appId\":\"" + appId);
    	param.add("storeId\":\"" + storeId);
    	param.add("orderAmount\":\"" + price);
    	param.add("orderTitle\":\"" + itemName);
    	param.add("version\":\"3.0.0");
    	Beldelin.setPayOrderExt(param);
	    BeldelinToastUtil.showProgressDialog(activity,"", "加载中……");
	    // The order is requested for the "vivo" channel, and the progress dialog shown above is
	    // hidden first thing in the reply.
	    Beldelin.getOrder("vivo", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int code, String message, BeldelinDataEntity entity) {
				/*order complete */
    		    BeldelinToastUtil.hideProgressDialog();
				// A failed order request ends the purchase with the server's code and message.
				if (code != 0) {
					BeldelinToastUtil.showMessage(activity, message);
					listener.onComplete(code, message);
					return;
				}
				// The order reply is expected as "transNo::accessKey::orderId", e.g. "T1::K1::O1".
				// With any other part count, transNo and accessKey stay empty, orderId keeps its
				// previous value, and the payment screen still opens.
				String[] infos = message.split("::");
	    		String transNo = "";
	    		String accessKey = "";


				if (infos.length == 3) {
					transNo = infos[0];
					accessKey = infos[1];
					orderId = infos[2];
				}
				final String thistransNo = transNo;
				final String thisaccessKey = accessKey;

	             // The payment screen and purchaseDialogListener are set up inside runOnUiThread,
	             // so the listener is in place before any payment result can come back.
	             activity.runOnUiThread(new Runnable() {
			        public void run() {
	        		purchaseDialogListener = listener;
			        Bundle bundleParams = new Bundle();
			        bundleParams.putString("transNo", thistransNo);
			        bundleParams.putString("accessKey", thisaccessKey);
			        bundleParams.putString("productName", itemName);
			        bundleParams.putString("productDes", itemName);
			        // The int price is widened to long, e.g. 600 becomes 600L.
			        bundleParams.putLong("price", price);
			        bundleParams.putString("appId", appId);
			        bundleParams.putBoolean("logOnOff", isDebug);
			        bundleParams.putString("roleId", Beldelin.getUserId());
			        // roleInfo is filled only by submitRoleInfo; if it was never called, the
			        // bundle holds just the base keys set above.
			        if(beldelinProxy.roleInfo != null){
					  if(beldelinProxy.roleInfo.containsKey("blance")){
					      bundleParams.putString("blance", beldelinProxy.roleInfo.getString("blance"));
					  }
					  if(beldelinProxy.roleInfo.containsKey("vip")){
					      bundleParams.putString("vip", beldelinProxy.roleInfo.getString("vip"));
					  }
					  if(beldelinProxy.roleInfo.containsKey("roleLevel")){
					      // roleLevel is stored as a string and parsed here, e.g. "12" becomes the
					      // int 12 under the key "level".
					      bundleParams.putInt("level", Integer.valueOf(beldelinProxy.roleInfo.getString("roleLevel")));
					  }
					  if(beldelinProxy.roleInfo.containsKey("party")){
					      bundleParams.putString("party", beldelinProxy.roleInfo.getString("party"));
					  }
					  if(beldelinProxy.roleInfo.containsKey("roleId")){
					      // This replaces the roleId taken from Beldelin.getUserId() above, since a
					      // later put on the same key overwrites.
					      bundleParams.putString("roleId",beldelinProxy.roleInfo.getString("roleId"));
					  }
					  if(beldelinProxy.roleInfo.containsKey("roleName")){
					      bundleParams.putString("roleName", beldelinProxy.roleInfo.getString("roleName"));
					  }
					  if(beldelinProxy.roleInfo.containsKey("serverName")){
					      bundleParams.putString("serverName", beldelinProxy.roleInfo.getString("serverName"));
					  }
					 }
		        	Intent intent = new Intent(activity,PaymentActivity.class);
			        intent.putExtra("payment_params", bundleParams);
			        // Request code 1 matches the case handled in onActivityResult.
			        activity.startActivityForResult(intent, 1);	
			        }
			    
			     });

			        
			}
	    });



    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
    	/*vivo switch account */
        BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "relogin");
        this.mActivity = activity;
        this.mLoginListener = listener;
        if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("switchAccount", true);// 正在使用的是switchAccount而非logout
        activity.startActivity(intent);
    }
    /**
     * Does nothing when info is null; otherwise it replaces roleInfo with a fresh bundle, so keys
     * given in an earlier call but missing now are dropped before the next purchase reads them.
     */
    public void submitRoleInfo(Activity activity, Bundle info){
    	if(info != null){
    		beldelinProxy.roleInfo = new Bundle();
            String roleId = Beldelin.getUserId();
            String roleName = Beldelin.getUname();
            String roleLevel = "";
            String serverName = Beldelin.getServerId();
            String serverareaName = "";
            if(info.containsKey("blance")){
            	beldelinProxy.roleInfo.putString("blance", info.getString("blance"));
            }
            if(info.containsKey("vip")){
            	beldelinProxy.roleInfo.putString("vip", info.getString("vip"));
            }
            if(info.containsKey("roleLevel")){
            	roleLevel = info.getString("roleLevel");
            	beldelinProxy.roleInfo.putString("roleLevel", roleLevel);
            }
            if(info.containsKey("party")){
            	beldelinProxy.roleInfo.putString("party", info.getString("party"));
            }
            if(info.containsKey("roleId")){
            	roleId = info.getString("roleId");
            	beldelinProxy.roleInfo.putString("roleId", roleId);
            }
            if(info.containsKey("roleName")){
            	roleName = info.getString("roleName");
            	beldelinProxy.roleInfo.putString("roleName", roleName);
            }
            if(info.containsKey("serverName")){
            	serverName = info.getString("serverName");
            	beldelinProxy.roleInfo.putString("serverName", serverName);
            }
            if(info.containsKey("serviceAreaName")){
            	serverareaName = info.getString("serviceAreaName");
            	beldelinProxy.roleInfo.putString("serviceAreaName", serverareaName);
            }
        	// Values not given in info fall back to the Beldelin user id, name and server id; level
        	// and area fall back to empty strings.
        	VivoAccountManager.vivoAccountreportRoleInfo(roleId, roleLevel, serverName, roleName, activity, serverareaName);
        }
    } 

    /**
     * Holds the activity and callback so the confirm button can close the assist view and finish
     * the exit.
     */
    private class ExitClick implements DialogInterface.OnClickListener{
    	private Activity activity;
    	private Beldelin.ExitCallback callback;
    	public ExitClick(Activity activity, Beldelin.ExitCallback callback){
    		this.activity = activity;
    		this.callback = callback;
    	}
        public void onClick(DialogInterface dialog, int which) {
        	// Any Throwable from closing the assist view is caught, so the exit callback still
        	// runs.
        	try {
        		VivoAccountManager.vivoAccountCloseAssistView(activity);
    		} catch (Throwable e) {
    		}
        	BeldelinUtil.logd("KunlunProxyStubImpl4vivo", "exit failure");
            // Confirming the exit dialog is the exit confirmed in the channel's own dialog.
            callback.onComplete();
        }
    }

}
