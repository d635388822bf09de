/* Stand-in for the buka game center SDK's request for its screens (see TBLUserCenter). */
package com.tongbulv.bean;

public class Transfer {
	public String frm;
	public String fdata;
	public String goodsName;
	public String goodsDetail;
	public String cp_param;
	public String gameName;
	public String goodsItem;
	public String ordernum;
	public int goodsId;
	public int gold;
	public int sid;
	public int pay_amount;
}
