/* Stand-in for the hm game center SDK's sign-in cancel listener (see HMPay). */
package com.haima.loginplugin.callback;

public interface OnLoginCancelListener {
	void onLoginCancel();
}
