/* Stand-in for the meitu channel SDK's signed-in user (see base/WdGameSDK). */
package com.weedong.gamesdk.bean;

public class UserInfo {
	private final String uid;
	private final String sessionid;

	public UserInfo(String uid, String sessionid) {
		this.uid = uid;
		this.sessionid = sessionid;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionid() {
		return sessionid;
	}
}
