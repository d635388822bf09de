/* Stand-in for the bili game center SDK's payment listener (see BSGameSdk). */
package com.bsgamesdk.android.callbacklistener;

public interface OrderCallbackListener {
	void onSuccess(String orderId, String message);

	void onFailed(String orderId, BSGameSdkError error);

	void onError(String orderId, BSGameSdkError error);
}
