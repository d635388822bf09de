/* Stand-in for the mzw channel SDK's payment callback (see core/MzwSdkController): 1 paid, 4 cancelled, else failed. */
package com.muzhiwan.sdk.core.callback;

import com.muzhiwan.sdk.service.MzwOrder;

public interface MzwPayCallback {
	void onResult(int code, MzwOrder order);
}
