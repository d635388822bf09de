/* Stand-in for the hm game center SDK's sign-in listener (see HMPay). */
package com.haima.loginplugin.callback;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.loginplugin.ZHPayUserInfo;

public interface OnLoginListener {
	void onLoginSuccess(ZHPayUserInfo userInfo);

	void onLoginFailed(ZHErrorInfo errorInfo);

	void onLogOut();
}
