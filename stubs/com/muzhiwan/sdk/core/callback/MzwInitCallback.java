/* Stand-in for the mzw channel SDK's init callback (see core/MzwSdkController). */
package com.muzhiwan.sdk.core.callback;

public interface MzwInitCallback {
	void onResultOK();

	void onResultFail(String message);
}
