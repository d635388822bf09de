/* Stand-in for the hm game center SDK's signed-in user (see HMPay). */
package com.haima.loginplugin;

public class ZHPayUserInfo {
	private final String userId;
	public String loginToken;

	public ZHPayUserInfo(String userId, String loginToken) {
		this.userId = userId;
		this.loginToken = loginToken;
	}

	public String getUserId() {
		return userId;
	}

	public String toString() {
		return "user " + userId;
	}
}
