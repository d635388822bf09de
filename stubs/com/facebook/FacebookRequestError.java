/* Stand-in for the Facebook SDK 3.x graph error (com.facebook.FacebookRequestError). */
package com.facebook;

public final class FacebookRequestError {
	private final int errorCode;
	private final String errorMessage;

	FacebookRequestError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "{errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}";
	}
}
