/*
 * Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and its API: WeChat is installed,
 * with every API, when its stand-in (WXAppActivity) is declared; sendReq opens it with the request, and handleIntent
 * reads the response it sends back to the app's wxapi activities and hands it to the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static final class WXApi implements IWXAPI {
		private final Context context;
		private final String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			return isWXAppInstalled() && !TextUtils.isEmpty(appId);
		}

		public boolean isWXAppInstalled() {
			return !context.getPackageManager().queryIntentActivities(new Intent(context, WXAppActivity.class), 0).isEmpty();
		}

		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}

		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled() || TextUtils.isEmpty(appId)) {
				return false;
			}
			Bundle extras = new Bundle();
			req.toBundle(extras);
			Intent intent = new Intent(context, WXAppActivity.class).putExtras(extras)
					.putExtra("wx_appid", appId).putExtra("wx_caller", context.getPackageName());
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp;
			switch (intent.getIntExtra("wx_type", 0)) {
			case 1:
				resp = new SendAuth.Resp();
				break;
			case 2:
				resp = new SendMessageToWX.Resp();
				break;
			case 5:
				resp = new PayResp();
				break;
			default:
				return false;
			}
			resp.fromBundle(intent.getExtras());
			handler.onResp(resp);
			return true;
		}
	}
}
