/* Stand-in for the buka game center SDK's result (see TBLUserCenter). */
package com.tongbulv.bean;

public class ResultMsg {
	public int status;
	public String uid;
	public String access_token;
}
