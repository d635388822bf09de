/* Stand-in for the WeChat SDK request base (com.tencent.mm.sdk.modelbase.BaseReq): a request travels to the WeChat
 * app (WXAppActivity) as intent extras. Types: 1 sign-in, 2 share, 5 payment. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("wx_type", getType());
	}
}
