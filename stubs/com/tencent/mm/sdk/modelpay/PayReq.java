/* Stand-in for the WeChat SDK payment request (com.tencent.mm.sdk.modelpay.PayReq). */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;

	public int getType() {
		return 5;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		// Drops appId, nonceStr, timeStamp, packageValue and sign; the WeChat SDK sends them.
		bundle.putString("wx_partnerid", partnerId);
		bundle.putString("wx_prepayid", prepayId);
		bundle.putString("wx_extdata", extData);
	}
}
