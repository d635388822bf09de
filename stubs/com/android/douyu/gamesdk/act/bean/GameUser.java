/* Stand-in for the douyu game center SDK's player report (see DouyuPlatform). */
package com.android.douyu.gamesdk.act.bean;

public class GameUser {
	String uid;
	String roleName;
	String zoneId;
	String roleLevel;
	String loginTime;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setZoneID(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
