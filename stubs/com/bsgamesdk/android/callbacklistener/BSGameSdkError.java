/* Stand-in for the bili game center SDK's error (see BSGameSdk). */
package com.bsgamesdk.android.callbacklistener;

public class BSGameSdkError {
	private final int code;
	private final String message;

	public BSGameSdkError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getErrorCode() {
		return code;
	}

	public String toString() {
		return code + " " + message;
	}
}
