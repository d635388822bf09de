/* Stand-in for the bili game center SDK's sign-in and sign-out listener (see BSGameSdk). */
package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
	void onSuccess(Bundle bundle);

	void onFailed(BSGameSdkError error);

	void onError(BSGameSdkError error);
}
