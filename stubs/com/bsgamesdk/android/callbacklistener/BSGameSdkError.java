/* Stand-in for the bili game center SDK's error (see BSGameSdk). */
package com.bsgamesdk.android.callbacklistener;

public class BSGameSdkError {
	private final int code;

	public BSGameSdkError(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
