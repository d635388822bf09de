/*
 * Receives the replies that the Weixin app sends back to this app. Each intent is handed to the
 * shared WeixinSdk API, which calls onReq or onResp, and then the activity finishes at once.
 * Responses are forwarded as messages to the WeixinSdk handler, keyed by response type.
 */
package com.beldelin.platform.android.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BeldelinUtil.logd("com.beldelin.platform.android.weixin.BaseWXEntryActivity", "onCreate");
		if(WeixinSdk.instance(this).api != null) {
			WeixinSdk.instance(this).api.handleIntent(this.getIntent(), this);
		}
		this.finish();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BeldelinUtil.logd("com.beldelin.platform.android.weixin.BaseWXEntryActivity", "onNewIntent");
		// setIntent is needed so that getIntent below returns the new intent and not the one the
		// activity was created with.
		setIntent(intent);
		if(WeixinSdk.instance(this).api != null) {
			WeixinSdk.instance(this).api.handleIntent(this.getIntent(), this);
		}
		this.finish();
	}

	@Override
	public void onReq(BaseReq req) {
		BeldelinUtil.logd("com.beldelin.platform.android.weixin.BaseWXEntryActivity", "onReq, BaseReq = " + req.toString());
	}

	@Override
	public void onResp(BaseResp baseResp) {
		BeldelinUtil.logd("com.beldelin.platform.android.weixin.BaseWXEntryActivity", "onResp, errCode = " + baseResp.errCode + ":type:" + baseResp.getType());
        if (WeixinSdk.instance(this).handler != null) {
        	// what carries the response type, which the handler uses to choose the login, share or
        	// pay branch and to cast obj. arg1 repeats errCode.
        	Message msg = new Message();
        	msg.what = baseResp.getType();
        	msg.arg1 = baseResp.errCode;
        	msg.obj = baseResp;
        	WeixinSdk.instance(this).handler.sendMessage(msg);
        }
	}


}
