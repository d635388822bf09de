/* Stand-in for the kugou game center SDK's order for its recharge centre (see KGPlatform). */
package com.kugou.game.sdk.api.common;

public class KGPayInfo {
	String roleName;
	String orderId;
	int serverId;
	String extension1;
	String extension2;

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setExtension1(String extension1) {
		this.extension1 = extension1;
	}

	public void setExtension2(String extension2) {
		this.extension2 = extension2;
	}
}
