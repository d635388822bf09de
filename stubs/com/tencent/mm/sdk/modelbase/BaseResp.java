/* Stand-in for the WeChat SDK response base (com.tencent.mm.sdk.modelbase.BaseResp): read back from the extras the
 * WeChat app (WXAppActivity) answers with. */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public abstract int getType();

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wx_errcode");
	}
}
