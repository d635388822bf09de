/* Stand-in for the mha channel SDK's product to pay for (see PaySdkProxy); it keeps what the channel code reads. */
package com.huanju.wanka.paysdk;

public class ProductInfo {
	private final String orderid;

	public ProductInfo(String name, String desc, String amount, int count, String company, String goodsId,
			String orderid, String productId) {
		this.orderid = orderid;
	}

	public String getOrderid() {
		return orderid;
	}
}
