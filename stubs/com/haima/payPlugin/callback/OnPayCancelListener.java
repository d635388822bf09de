/* Stand-in for the hm game center SDK's pay cancel listener (see HMPay). */
package com.haima.payPlugin.callback;

public interface OnPayCancelListener {
	void onPayCancel();
}
