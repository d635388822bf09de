/* Stand-in for the youku channel SDK's payment request (see act.YKPlatform); the stand-in reads none of it. */
package com.youku.gamesdk.data;

public class YKPayBean extends Bean {
	public void setAmount(String amount) {
	}

	public void setAppOrderId(String appOrderId) {
	}

	public void setNotifyUri(String notifyUri) {
	}

	public void setProductId(String productId) {
	}

	public void setProductName(String productName) {
	}
}
