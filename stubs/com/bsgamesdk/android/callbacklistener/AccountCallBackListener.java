/* Stand-in for the bili game center SDK's account listener (see BSGameSdk). */
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
	void onAccountInvalid();
}
