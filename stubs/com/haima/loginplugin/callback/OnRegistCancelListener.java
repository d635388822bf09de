/* Stand-in for the hm game center SDK's sign-up cancel listener (see HMPay). */
package com.haima.loginplugin.callback;

public interface OnRegistCancelListener {
	void onRegistCancel();
}
