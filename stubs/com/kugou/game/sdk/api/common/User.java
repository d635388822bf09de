/* Stand-in for the kugou game center SDK's signed-in user (see KGPlatform). */
package com.kugou.game.sdk.api.common;

public class User {
	private final String userName;
	private final long unixTime;
	private final String token;

	public User(String userName, long unixTime, String token) {
		this.userName = userName;
		this.unixTime = unixTime;
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public long getUnixTime() {
		return unixTime;
	}

	public String getToken() {
		return token;
	}
}
