/*
 * Stand-in for the mzw channel SDK's login callback (see core/MzwSdkController): 1 signed in (info = token),
 * 0 failed, 4 cancelled, 6 account switched.
 */
package com.muzhiwan.sdk.core.callback;

public interface MzwLoignCallback {
	void onResult(int code, String info);
}
