/* Stand-in for the meitu channel SDK's payment request (see base/WdGameSDK); the stand-in reads none of it. */
package com.weedong.gamesdk.bean;

public class PayInfo {
	public void setCpOrderId(String cpOrderId) {
	}

	public void setCpServerId(String cpServerId) {
	}

	public void setAmount(int amount) {
	}
}
