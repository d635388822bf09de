/*
 * Connects the platform's stub calls to LetvSDK for login, exit, lifecycle and payment. init
 * copies a bundled product image into app storage, reads the product name and payment app id from
 * metadata, and keeps the SDK handle that later calls use. doLogin and reLogin store the activity
 * and listener, and the shared login callback sends the SDK's user id and token to
 * Beldelin.thirdPartyLogin, then passes that result on. purchase first fetches a server order id
 * through Beldelin.getOrder, then builds a LePayInfo from that id, the stored user id and token,
 * and the price, and starts the SDK payment.
 */
package com.beldelin.platform.android.gamecenter.letv;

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
import com.letv.lepaysdk.smart.LePayInfo;
import com.letv.letvsdk.LetvSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds the Beldelin stub calls to LetvSDK. init must run first, because it assigns letvSdk and the
 * product fields that login, pause, resume and purchase use.
 */
public class BeldelinProxyStubImpl4letv implements BeldelinProxyStub {
	
	LetvSDK letvSdk;
	BeldelinProxy beldelinProxy;
	/**
	 * Filled by onLoginResult; until a login succeeds, purchase sends these empty strings.
	 */
	String letvUserId="";
	String accessToken="";
	/**
	 * Stays 0 until init reads it from metadata; it is sent as appid in the login payload.
	 */
	int lepayAppId=0;
	String productName;
	String productImagePath=null;
	Activity mActivity;
	Beldelin.LoginListener mLoginListener ;

	/**
	 * Shared by doLogin and reLogin; it reads mActivity and mLoginListener when it fires, so
	 * results go to the listener from the most recent login call.
	 */
	private LetvSDK.LoginCallback loginCallback = new LetvSDK.LoginCallback() {
			
		
		@Override
		public final void onLoginQuit() {
			// A cancelled login is reported with state -101 and no entity.
			mLoginListener.onComplete(-101, "取消登录", null);
		}
		
		@Override
		public final void onLoginResult(HashMap<String, Object> loginInfo) {
			if (loginInfo != null) {
				List<String> params =new ArrayList<String>();
				letvUserId = loginInfo.get("letv_uid").toString();
				accessToken=loginInfo.get("access_token").toString();
				
				// With a user id of 42 the entry is the text uid":"42; the quotes around the whole
				// pair and the separators between pairs are not added here.
				params.add("uid\":\""+letvUserId);
				params.add("token\":\""+accessToken);
				params.add("appid\":\""+lepayAppId);
				String data = BeldelinUtil.listToJson(params);
		        
				// The dialog is hidden in the completion callback whatever state the server
				// returns.
				BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
				Beldelin.thirdPartyLogin(mActivity, data, "letv", Beldelin.isDebug(), new Beldelin.RegistListener() {
					@Override
					public void onComplete(int state, String msg, BeldelinEntity entity) {
						BeldelinToastUtil.hideProgressDialog();
						if(mLoginListener!=null) 
							mLoginListener.onComplete(state, msg, entity);
					}
				});
			}
			else { 
				// Missing login info is reported with state -100.
				mLoginListener.onComplete(-100, "登录错误", null);
			}
		}
	};
		
	@Override
	public void doLogin(final Activity context, final Beldelin.LoginListener listener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "login");
		mActivity=context;
		mLoginListener=listener;
		// reLogin makes the same call with true instead of false as the last argument.
		letvSdk.login(context, loginCallback, false);
	}
	
	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback){
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "exit");
		// onSdkExitCanceled is empty, so the caller's callback runs only when the user confirms
		// the exit.
		letvSdk.exit(activity, new LetvSDK.ExitCallback() {

			@Override
			public final void onSdkExitCanceled() {
			}

			@Override
			public final void onSdkExitConfirmed() {
					callback.onComplete();
			}
		});
	}
	
	@Override
	public void init(final Activity context,final Beldelin.initCallback callback) 
	{
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity=context;
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "init");
		// If the copy fails, the exception is only printed and init goes on; this path is still
		// passed to the SDK at payment time.
		productImagePath = mActivity.getApplicationContext().getFilesDir().getAbsolutePath()+"/product_image.png";
		try {
			copyProductImage(productImagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		productName = beldelinProxy.getMetaData().getString("Beldelin.leshi.productName");
		lepayAppId =  beldelinProxy.getMetaData().getInt("lepay_appid");
		beldelinProxy.getMetaData().getString("lepay_appkey");
		// letvSdk is assigned from the return value, while the outcome arrives later: status
		// "success" maps to 0, and any other status maps to -1.
		letvSdk = LetvSDK.init(context, new LetvSDK.InitCallback() {				
			@Override
			public void onSdkInitResult(String status, String msg) {
				if ("success".equals(status)) {
					callback.onComplete(0,"success");						
				} else {
					callback.onComplete(-1,  " init failed");
				}				
			}
		});
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", 
				"onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);		
	}

	@Override
	public void onCreate(Application application) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onCreate");	
	}

	@Override
	public void onDestroy(Activity activity) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onDestroy");
	}

	@Override
	public void onPause(Activity activity) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onPause");
		letvSdk.pause(activity);
	}

	@Override
	public void onRestart(Activity activity) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onRestart");	
	}

	@Override
	public void onResume(Activity activity) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onResume");
		letvSdk.resume(activity);
	}

	@Override
	public void onStop(Activity activity) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "onStop");				
	}

	@Override
	public void purchase(final Activity activity, final String itemName, 
			final int price,final int appRate,  final String partnersOrderId, final Beldelin.PurchaseDialogListener listener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "purchase:"+itemName+","+price+","+appRate+","+partnersOrderId);
		// Runs before the order request, with the caller's partner order id and listener.
		Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, listener);
		 
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("letv", new Beldelin.GetOrderListener() {

				@Override
				public void onComplete(int state, String msg, BeldelinDataEntity entity) {
					// The dialog is hidden before the state is checked, so it closes on both
					// success and error.
					BeldelinToastUtil.hideProgressDialog();
					if(0==state){
						String orderJsonData = entity.getData();
						JSONObject jsonobject;
						try {
							jsonobject = BeldelinUtil.parseJson(orderJsonData);
							// The server's order_id becomes the cooperator order number and is the
							// id reported to the proxy's purchase listener.
							final String cpOrderId =jsonobject.getString("order_id");
							// The SDK payment is started on the activity's UI thread instead of on
							// the thread that delivers the order result.
							activity.runOnUiThread(new Runnable() {
						        public void run() {
						        	 // The price is divided by 100, so a price of 1999 becomes
						        	 // 19.99 and is sent as the string "19.99".
						        	 float lePrice = (float)price/100;
						        	 //渠道支付
						        	 LePayInfo info = new LePayInfo();							 
									 info.setLetv_user_access_token(accessToken);
									 info.setLetv_user_id(letvUserId);
									 info.setNotify_url(Beldelin.getPayInterfaceUrl("letv/payinterface.php"));							
									 info.setCooperator_order_no(cpOrderId);
									 info.setPrice(String.valueOf(lePrice));
									 info.setProduct_name(productName);
									 info.setProduct_desc(itemName);
									 info.setPay_expire("21600");							
									 info.setProduct_id("0");
									 info.setCurrency("RMB");
									 info.setProduct_urls(productImagePath);
									 letvSdk.pay(activity, info, new LetvSDK.PayCallback() {
										 @Override
										 public void onPayResult(String result,String msg){
											// Only "success" and "failed" are handled; any other
											// result string calls neither listener.
											if (result.equals("success")) {				                           
												// On success, the proxy-wide purchase listener gets
												// the order id before the caller's listener gets
												// state 0.
												if(beldelinProxy.purchaseListener!=null)
													beldelinProxy.purchaseListener.onComplete(0,cpOrderId);				                     
												listener.onComplete(0, "letv onPaymentCompleted");
											} else if (result.equals("failed")) {
												listener.onComplete(-1,  "letv onPayment Failed");
											}
										}
									});
								}
							});
						} catch (JSONException e) {
							// Reached when the order data cannot be parsed or has no order_id; the
							// caller gets -1.
							BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
							listener.onComplete(-1,  "生成订单失败，请稍后再试");
						}
					}else{
						// A server error passes its own state and message to the caller unchanged.
						BeldelinToastUtil.showMessage(activity, msg);
						listener.onComplete(state,msg);
					}
				}
			});
	}

	@Override
	public void reLogin(final Activity context, final Beldelin.LoginListener listener) 
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4letv", "logout");	
		// The logout listener is told about the logout before the SDK login starts again.
		if(beldelinProxy.logoutListener!=null){
			beldelinProxy.logoutListener.onLogout("success");
		}
		mActivity=context;
		mLoginListener=listener;
		letvSdk.login(context, loginCallback, true);
	}
	
	
	// Copies the bundled product image from the assets to the given file
	private void copyProductImage(String filePath) throws IOException {
		// Both streams are closed however the copy ends.
		try (FileOutputStream out = new FileOutputStream(filePath);
				InputStream in = mActivity.getAssets().open("products.png")) {
			// The file is copied in 1024-byte chunks, and the loop ends when read returns -1 at
			// the end of the stream.
			byte[] buffer = new byte[1024];
			int read = in.read(buffer);
			while (read > 0) {
				out.write(buffer, 0, read);
				read = in.read(buffer);
			}
			out.flush();
		}
	}
}
