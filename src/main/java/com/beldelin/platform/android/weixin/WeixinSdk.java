/*
 * Drives Weixin login, payment and sharing through one shared instance whose fields carry each
 * operation across activities. An entry point records the operation in type, prepares a request,
 * and starts a BeldelinActivity whose control sends that request from onCreate. The reply reaches
 * the main-thread handler through BaseWXEntryActivity, while onRestart posts a negative type if
 * the user comes back without a reply. Each handled message resets the instance and finishes the
 * helper activity before calling the login, share or purchase callback. Login keeps an encrypted
 * token in shared preferences so that later logins can skip authorization.
 */
package com.beldelin.platform.android.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinSdk {

	/**
	 * Scene values that callers pass to the share methods, which copy them into the request's
	 * scene field.
	 */
	public static final int WXSceneSession  = 0;
	public static final int WXSceneTimeline = 1;
	public static final int WXSceneFavorite = 2;
	Activity mActivity;
	/**
	 * Pending operation: 0 none, 1 login, 2 pay, 3 share. The entry points set it, the activity
	 * control and the handler read it, and onRestart negates it to form a cancel message.
	 */
	int type = 0;
	/**
	 * Time in ms of the last accepted login or purchase call. It drives the one-second click
	 * throttle and is also the input to the auth state hash.
	 */
	Long lastClickTime = 0l;

	/**
	 * Created in the constructor, replaced by doLogin, purchase and the activity control, and set
	 * to null by reset.
	 */
	IWXAPI api;
	Context mContext;
	Beldelin.LoginListener mLoginListener;
	private static WeixinSdk sInstance = null;
    /**
     * Replaced by purchase when the Beldelin.weixin_partnerid metadata key is present, then copied
     * into each PayReq.
     */
    private String partnerId = "YOUR_WEIXIN_PARTNER_ID";
	Beldelin.DialogListener dialogListener;
	int scene;
	WXMediaMessage shareMessage;
	String appid = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.weixin_appid");
	/**
	 * Built from a successful order, sent by the activity control when type is 2, and cleared when
	 * a pay response arrives.
	 */
	PayReq payReq;
	public IWXAPI getWXApi(){
		return api;
	}
	/**
	 * The request is sent only once the helper activity exists, and api is recreated with that
	 * activity as its context before sending. Returning to the activity marks the end of the
	 * Weixin flow.
	 */
	BeldelinActivityControl activityControl = new BeldelinActivityControl(){
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mActivity = this.activity;
			api = WXAPIFactory.createWXAPI(this.activity, appid);
	        if(type == 1) {
	        	final SendAuth.Req req = new SendAuth.Req();
	            req.scope = "snsapi_userinfo";
	            // The handler recomputes this hash from lastClickTime to check resp.state, so a
	            // reply is accepted only while lastClickTime is unchanged since this request.
	            req.state = BeldelinUtil.md5("weixin_sdk_" + lastClickTime);
	            api.sendReq(req);
	        }
	        if(type == 2) {
	        	if (payReq != null) api.sendReq(payReq);
	        }
	        if(type == 3) {
        		SendMessageToWX.Req req = new SendMessageToWX.Req();
        		req.message = shareMessage;
        		// The timestamp suffix makes each share's transaction string distinct.
        		req.transaction = "beldelinShare" + System.currentTimeMillis();
        		req.scene = scene;
        		WeixinSdk.this.api.sendReq(req);
	        }
		}
		@Override
		public final void onRestart() {
			BeldelinUtil.logd("beldelin.WeixinSdk", "onRestart");
			// If our activity is still in front after a while, the Weixin flow was abandoned
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 6 s after restart. If the helper activity still has focus and is not
					// finishing, no reply has closed it, so -type is sent: -1 cancels login, -2
					// cancels payment, -3 cancels a share. If type is already 0, message 0 matches
					// no branch and only triggers reset.
					if(!mActivity.isFinishing() && mActivity.hasWindowFocus()) {
						handler.sendEmptyMessage(-type);
					}
				}
			}, 6000);
		}
	};

	/**
	 * Bound to the main looper, so callbacks and toasts run on the UI thread whether messages come
	 * from the entry activity or from a posted runnable.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
        	BeldelinUtil.logd("beldelin.WeixinSdk", "msg:"+msg);
        	type = 0;
        	// reset runs before every branch, so the singleton is already detached. The branches
        	// still use this instance's fields, and the next instance() call builds a fresh one.
        	reset();
        	if(msg.what == -1) {
        		mLoginListener.onComplete(-2, "取消登录", null);
        	}
        	if(msg.what == -2) {
        		BeldelinToastUtil.showMessage(mContext, "取消支付");
            	Beldelin.purchaseClose(2, "weixin purchase finish");
        	}
        	if(msg.what == -3) {
        		dialogListener.onComplete(-1, "share cancle");
        	}
        	// login (send auth) response
        	if(msg.what == 1) {
        		SendAuth.Resp resp = (SendAuth.Resp)msg.obj;
                // Example: a login started with lastClickTime 1000 sends state
                // md5("weixin_sdk_1000"). A successful reply carrying that state goes to
                // login(code). A reply with errCode 0 but another state falls to the last branch.
                if(resp.errCode == 0 && BeldelinUtil.md5("weixin_sdk_"+lastClickTime).equals(resp.state)) {
                	login(resp.code);
                }
                else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                	mLoginListener.onComplete(resp.errCode, "取消登录", null);
                }
                else if(resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                	mLoginListener.onComplete(resp.errCode, "拒绝授权", null);
                }
                else {
                	// errCode 0 can only reach here when the state check failed, so ERR_COMM is
                	// reported instead of a success code.
                	mLoginListener.onComplete(resp.errCode != 0 ? resp.errCode : BaseResp.ErrCode.ERR_COMM, "登录失败", null);
                }
        	}
        	// pay response
        	if(msg.what == 5) {
        		// Clearing payReq stops the activity control from sending this order again.
        		payReq = null;
        		PayResp resp = (PayResp)msg.obj;
        		// purchaseClose gets 0 for success, 2 for a user cancel and 1 for every other
        		// error code.
        		switch (resp.errCode) {
        		case BaseResp.ErrCode.ERR_AUTH_DENIED:
        			BeldelinToastUtil.showMessage(mContext, "无权限");
        			Beldelin.purchaseClose(1, "weixin purchase finish");
        			break;
        		case BaseResp.ErrCode.ERR_OK:
            		String orderId = resp.extData;
                    BeldelinUtil.logd("beldelin.WeixinSdk", "orderId:"+orderId);
                    if(BeldelinProxy.getInstance().purchaseListener != null) {
                  	  BeldelinProxy.getInstance().purchaseListener.onComplete(0, orderId);
                    }
                    Beldelin.purchaseClose(0, "weixin purchase success");
        			break;
        		case BaseResp.ErrCode.ERR_COMM:
        			BeldelinToastUtil.showMessage(mContext, "签名出错");
        			Beldelin.purchaseClose(1, "weixin purchase finish");
        			break;
        		case BaseResp.ErrCode.ERR_SENT_FAILED:
        			BeldelinToastUtil.showMessage(mContext, "支付失败");
        			Beldelin.purchaseClose(1, "weixin purchase finish");
        			break;
        		case BaseResp.ErrCode.ERR_UNSUPPORT:
        			BeldelinToastUtil.showMessage(mContext, "不支持");
        			Beldelin.purchaseClose(1, "weixin purchase finish");
        			break;
        		case BaseResp.ErrCode.ERR_USER_CANCEL:
        			BeldelinToastUtil.showMessage(mContext, "取消支付");
        			Beldelin.purchaseClose(2, "weixin purchase finish");
        			break;
				default:
        			Beldelin.purchaseClose(1, "weixin purchase finish");
					break;
				}
        	}
        	// share response
        	if(msg.what == 2) {
        		// Share results map to listener codes 0 success, -1 cancel, -2 denied, and -3 for
        		// a common error or any unlisted code.
        		switch (((BaseResp)msg.obj).errCode) {
        		case BaseResp.ErrCode.ERR_COMM:
            		dialogListener.onComplete(-3, "share error");
        			break;
        		case BaseResp.ErrCode.ERR_AUTH_DENIED:
            		dialogListener.onComplete(-2, "share denied");
        			break;
        		case BaseResp.ErrCode.ERR_USER_CANCEL:
            		dialogListener.onComplete(-1, "share cancle");
        			break;
        		case BaseResp.ErrCode.ERR_OK:
            		dialogListener.onComplete(0, "share success");
        			break;
				default:
            		dialogListener.onComplete(-3, "share error");
					break;
				}
        	}
        }
    };

	/**
	 * Private so that only instance() creates objects. Each new instance registers the appid with
	 * the Weixin app.
	 */
	private WeixinSdk(Context context){
		this.api = WXAPIFactory.createWXAPI(context, appid);
		this.api.registerApp(appid);
		this.mContext = context;
	}

	/**
	 * Ends the current flow. Clearing api and sInstance makes the next instance() create and
	 * register a new API object. Always returns false.
	 */
	final boolean reset() {
		this.api = null;
		sInstance = null;
		BeldelinToastUtil.hideProgressDialog();
		if(mActivity != null && !mActivity.isFinishing())
		mActivity.finish();
		return false;
	}

	/**
	 * Lazily creates the shared instance. Until reset clears sInstance, the context passed on
	 * later calls is ignored.
	 */
	public static WeixinSdk instance(Context context) {
		if(sInstance == null) {
			sInstance = new WeixinSdk(context);
		}
		return sInstance;
	}

	public void doLogin(Context context, final Beldelin.LoginListener listener) {
		// Example: with lastClickTime 10,000, a call at 10,800 gives a distance of 800, which is
		// at most 1000, so it is rejected with -1000. A call at 11,200 is accepted and stores
		// 11,200.
		synchronized (lastClickTime) {
			long distance = System.currentTimeMillis() - lastClickTime;
			if(lastClickTime > 0 && distance <= 1000) {
				listener.onComplete(-1000, "连续点击错误", null);
				return;
			}
			else lastClickTime = System.currentTimeMillis();
		}
		type = 1;
		this.mContext = context;
		this.mLoginListener = listener;
		this.appid = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.weixin_appid");
		api = WXAPIFactory.createWXAPI(context, appid);
        // -100 and -101 tell the listener apart whether the app is missing or too old.
        if(!api.isWXAppInstalled()) {
        	this.mLoginListener.onComplete(-100, "微信没有安装或者版本太低，请下载安装新版后重试。", null);
        	return;
        }
        if(!api.isWXAppSupportAPI()) {
        	this.mLoginListener.onComplete(-101, "微信版本太低，请下载安装新版后重试。", null);
        	return;
        }
        // An empty code makes login try the stored token first and open authorization only when no
        // token is stored.
        login("");
	}

	final void login(final String code) {
		BeldelinToastUtil.showProgressDialog(mContext, "", "请稍后...");
		// token key is derived from device info and the boot time
		long reTime = (System.currentTimeMillis() - SystemClock.uptimeMillis()) / 10000L;
		final String cryptKey = BeldelinUtil.md5(Build.BOARD+Build.PRODUCT+reTime);
		final SharedPreferences sp = mContext.getSharedPreferences("beldelin.WeixinSdk", Context.MODE_PRIVATE);
		final String last = BeldelinUtil.decrypt(sp.getString("wxToken", null), cryptKey);
		// With neither an auth code nor a stored token there is nothing to send, so authorization
		// starts through the helper activity.
		if(TextUtils.isEmpty(code) && TextUtils.isEmpty(last)) {
			BeldelinActivity.start(mContext, activityControl);
			return;
		}
		// Entries are written as key":"value fragments, the same form passed to setPayOrderExt in
		// getBeldelinOrder.
		List<String> thirdPartyData = new ArrayList<String>();
        thirdPartyData.add("appid\":\""+appid);
        thirdPartyData.add("code\":\""+code);
        thirdPartyData.add("wxToken\":\""+last);
		thirdPartyData.add("sdk\":\"android");
        final String json = BeldelinUtil.listToJson(thirdPartyData);
        Beldelin.thirdPartyLogin(mContext, json, "weixin", Beldelin.isDebug(), new Beldelin.RegistListener() {
            @Override
			public void onComplete(final int result, final String msg, final BeldelinEntity info) {
            	BeldelinToastUtil.hideProgressDialog();
            	if(result == 0) {
            		// On success, the server's third-party data becomes the new stored token,
            		// encrypted with the same device key.
            		if(!TextUtils.isEmpty(info.getThirdPartyData()))
            			sp.edit().putString("wxToken", BeldelinUtil.encrypt(info.getThirdPartyData(), cryptKey)).commit();
            	}
            	// A positive result on a token-only attempt means the token was not accepted. The
            	// user is then sent through authorization, and the listener is not called.
            	if(TextUtils.isEmpty(code) && result > 0) {
            		BeldelinActivity.start(mContext, activityControl);
            		return;
            	}
            	// Posting moves the listener call onto the main looper.
            	if(mLoginListener != null)
            		handler.post(new Runnable() {
						@Override
						public void run() {
		            		mLoginListener.onComplete(result, msg, info);
						}
					});
			}
        });
	}

    public void logout(Context context){
    	SharedPreferences sp = context.getSharedPreferences("beldelin.WeixinSdk", Context.MODE_PRIVATE);
    	// Removing the token makes the next doLogin go through authorization.
    	sp.edit().remove("wxToken").commit();
    }

    private static WXMediaMessage buildMediaMessage(final byte[] thumb, String title, String description, final WXMediaMessage.IMediaObject mediaObject) {
        WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
        if(!TextUtils.isEmpty(title))
        mediaMessage.title = title;
        if(!TextUtils.isEmpty(description))
        mediaMessage.description = description;
        // thumb must be non-null. An empty array, title or description leaves the message's
        // default for that field.
        if (thumb.length > 0) mediaMessage.thumbData = thumb;
        return mediaMessage;
    }

    private void launchShare(int scene, final Beldelin.DialogListener listener){
        // Stores the state that the activity control reads in onCreate, so shareMessage must
        // already be set before this call.
        this.scene = scene;
		type = 3;
        this.dialogListener = listener;
        BeldelinActivity.start(mContext, activityControl);
    }

    private boolean isShareAvailable(final Beldelin.DialogListener listener) {
    	// Checks the current api field and reports -3 through the listener, the same code as a
    	// failed share.
    	if(!api.isWXAppInstalled()) {
    		BeldelinToastUtil.showMessage(mActivity, "微信没有安装或者版本太低，请下载安装新版后重试。");
    		listener.onComplete(-3, "share error");
        	return false;
        }
        if(!api.isWXAppSupportAPI()) {
    		BeldelinToastUtil.showMessage(mActivity, "微信版本太低，请下载安装新版后重试。");
    		listener.onComplete(-3, "share error");
    		return false;
        }
		return true;
    }

    public void shareMusic(int scene, final byte[] thumb, String title, String description, String url, final Beldelin.DialogListener listener) {
    	if(!isShareAvailable(listener)) return;
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = url;
        shareMessage = buildMediaMessage(thumb, title, description, musicObject);
        launchShare(scene, listener);
    }

    public void shareVideo(int scene, final byte[] thumb, String title, String description, String url, final Beldelin.DialogListener listener) {
    	if(!isShareAvailable(listener)) return;
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = url;
        shareMessage = buildMediaMessage(thumb, title, description, videoObject);
        launchShare(scene, listener);
    }

    public void shareWebLink(int scene, final byte[] thumb, String title, String description, String url, final Beldelin.DialogListener listener) {
    	if(!isShareAvailable(listener)) return;
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        shareMessage = buildMediaMessage(thumb, title, description, webpageObject);
        launchShare(scene, listener);
    }

    public void shareText(int scene, String text, final Beldelin.DialogListener listener) {
    	if(!isShareAvailable(listener)) return;
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        // Text shares send no thumbnail and use the text as the description.
        shareMessage = buildMediaMessage(new byte[0], "", text, textObject);
        launchShare(scene, listener);
    }

    public void shareBmp(Bitmap bmp, int scene, byte[] thumbData, final Beldelin.DialogListener listener){
    	if(!isShareAvailable(listener)) return;
        WXImageObject bmpObject = new WXImageObject(bmp);
        shareMessage = buildMediaMessage(thumbData, "pics", "", bmpObject);
        launchShare(scene, listener);
        // The bitmap is recycled right after the helper activity is started, so callers must not
        // use it afterwards.
        bmp.recycle();
    }

    public void purchase(Context context, String product, int amount){
		// This shares lastClickTime with doLogin, so a purchase within one second of an accepted
		// login call is also rejected.
		synchronized (lastClickTime) {
			long distance = System.currentTimeMillis() - lastClickTime;
			if(lastClickTime > 0 && distance <= 1000) {
				Beldelin.purchaseClose(-1000, "连续点击错误");
				return;
			}
			else lastClickTime = System.currentTimeMillis();
		}
		type = 2;
		// Clearing payReq first keeps an old order from being sent if this order fails.
		this.payReq = null;
    	this.mContext = context;
		this.appid = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.weixin_appid");
        if(BeldelinProxy.getInstance().getMetaData().containsKey("Beldelin.weixin_partnerid"))
        this.partnerId = BeldelinProxy.getInstance().getMetaData().get("Beldelin.weixin_partnerid")+"";
		api = WXAPIFactory.createWXAPI(context, appid);
        if(!api.isWXAppInstalled()) {
        	BeldelinToastUtil.showMessage(mContext, "微信没有安装或者版本太低，请下载安装新版后重试。");
        	Beldelin.purchaseClose(1, "微信没有安装或者版本太低，请下载安装新版后重试。");
        	return;
        }
        if(!api.isWXAppSupportAPI()) {
        	BeldelinToastUtil.showMessage(mContext, "微信版本太低，请下载安装新版后重试。");
        	Beldelin.purchaseClose(1, "微信版本太低，请下载安装新版后重试。");
        	return;
        }
        getBeldelinOrder(context, product, amount);
	}

	public void getBeldelinOrder(final Context context, String product_name, int amount) {
		BeldelinToastUtil.showProgressDialog(context, "", "加载中...");
        List<String> order_ext = new ArrayList<String>();
        order_ext.add("appid\":\""+this.appid);
        order_ext.add("order_price\":\""+amount);
        order_ext.add("product_name\":\""+product_name);
        Beldelin.setPayOrderExt(order_ext);
        BeldelinUtil.logd("beldelin.WeixinSdk", order_ext.toString());
        final WeixinSdk that = this;
        // On result 0 the response must hold order_id and a PayParams object with prepayid,
        // package, noncestr, timestamp and sign. Any missing key throws JSONException, and the
        // purchase closes with -1.
        Beldelin.getOrder("weixin", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int result, String msg, BeldelinDataEntity orderInfo) {
            	BeldelinToastUtil.hideProgressDialog();
                if (result == 0) {
                    that.payReq = new PayReq();
                    String response = orderInfo.getData();
                    try {
                    	JSONObject json = BeldelinUtil.parseJson(response);
                    	JSONObject PayParams = json.getJSONObject("PayParams");
                        that.payReq.appId = that.appid;
                        that.payReq.partnerId = that.partnerId;
                        that.payReq.prepayId = PayParams.getString("prepayid");
                        that.payReq.packageValue = PayParams.getString("package");
                        that.payReq.nonceStr = PayParams.getString("noncestr");
                        that.payReq.timeStamp = PayParams.getString("timestamp");
                        that.payReq.sign = PayParams.getString("sign");
                        // extData brings the order id back in PayResp, where the handler passes it
                        // to the purchase listener.
                        that.payReq.extData = json.getString("order_id");
						BeldelinToastUtil.showProgressDialog(that.mContext, "", "请稍后...");
                        // Because type is 2, the started helper activity sends payReq from
                        // onCreate.
                        BeldelinActivity.start(context, that.activityControl);
                    } catch (JSONException e) {
                    	BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                    	Beldelin.purchaseClose(-1, "weixin create order error");
                    }
                }
                else {
                	BeldelinToastUtil.showMessage(context, msg);
                	// Order failures pass the server's own result code to purchaseClose.
                	Beldelin.purchaseClose(result, "weixin create order error");
                }
            }
        });
    }
}
