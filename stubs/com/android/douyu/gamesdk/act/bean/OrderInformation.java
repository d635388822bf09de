/* Stand-in for the douyu game center SDK's order for its pay screen (see DouyuPlatform). */
package com.android.douyu.gamesdk.act.bean;

public class OrderInformation {
	String payMoney;
	String roleName;
	String zoneId;
	String uid;
	String roleLevel;
	String gameGold;
	String paySubject;
	String payBody;
	String customInfo;

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public void setPaySubject(String paySubject) {
		this.paySubject = paySubject;
	}

	public void setPayBody(String payBody) {
		this.payBody = payBody;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}
