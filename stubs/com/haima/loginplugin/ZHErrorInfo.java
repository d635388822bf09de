/* Stand-in for the hm game center SDK's error (see HMPay). */
package com.haima.loginplugin;

public class ZHErrorInfo {
	public int code;
	public String desc;

	public ZHErrorInfo(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String toString() {
		return code + " " + desc;
	}
}
