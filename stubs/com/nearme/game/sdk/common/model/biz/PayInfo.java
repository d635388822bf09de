/* Stand-in for the oppo channel SDK's payment request (see GameCenterSDK); the stand-in reads none of it. */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	public PayInfo(String order, String attach, int amount) {
	}

	public void setProductName(String productName) {
	}

	public void setProductDesc(String productDesc) {
	}

	public void setCallbackUrl(String callbackUrl) {
	}
}
