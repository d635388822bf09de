/* Stand-in for the youku channel SDK's signed-in user (see act.YKPlatform). */
package com.youku.gamesdk.data;

public class YKGameUser extends Bean {
	private final String session;

	public YKGameUser(String session) {
		this.session = session;
	}

	public String getSession() {
		return session;
	}
}
