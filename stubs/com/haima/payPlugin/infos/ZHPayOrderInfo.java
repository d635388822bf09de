/* Stand-in for the hm game center SDK's order for its pay screen (see HMPay). */
package com.haima.payPlugin.infos;

public class ZHPayOrderInfo {
	public String goodName;
	public String gameName;
	public String orderNo;
	public String userParam;
	public float goodPrice;
}
