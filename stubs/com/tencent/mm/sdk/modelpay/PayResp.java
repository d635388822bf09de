/* Stand-in for the WeChat SDK payment response (com.tencent.mm.sdk.modelpay.PayResp). */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String extData;

	public int getType() {
		return 5;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		extData = bundle.getString("wx_extdata");
	}
}
