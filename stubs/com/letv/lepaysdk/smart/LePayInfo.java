/* Stand-in for the letv game center SDK's order for its pay screen (see com.letv.letvsdk.LetvSDK). */
package com.letv.lepaysdk.smart;

/**
 * Setters only store values. LetvSDK.pay reads only letv_user_access_token, and counts the order
 * as the player's only when it equals the token from the latest sign-in.
 */
public class LePayInfo {
	public String letv_user_access_token;
	String letv_user_id;
	String notify_url;
	String cooperator_order_no;
	String price;
	String product_name;
	String product_desc;
	String pay_expire;
	String product_id;
	String currency;
	String product_urls;

	public void setLetv_user_access_token(String token) {
		this.letv_user_access_token = token;
	}

	public void setLetv_user_id(String userId) {
		this.letv_user_id = userId;
	}

	public void setNotify_url(String url) {
		this.notify_url = url;
	}

	public void setCooperator_order_no(String orderNo) {
		this.cooperator_order_no = orderNo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProduct_name(String name) {
		this.product_name = name;
	}

	public void setProduct_desc(String desc) {
		this.product_desc = desc;
	}

	public void setPay_expire(String expire) {
		this.pay_expire = expire;
	}

	public void setProduct_id(String productId) {
		this.product_id = productId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setProduct_urls(String urls) {
		this.product_urls = urls;
	}
}
