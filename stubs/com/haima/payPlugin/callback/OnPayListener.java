/* Stand-in for the hm game center SDK's payment listener (see HMPay). */
package com.haima.payPlugin.callback;

import com.haima.loginplugin.ZHErrorInfo;
import com.haima.payPlugin.infos.ZHPayOrderInfo;

public interface OnPayListener {
	void onPaySuccess(ZHPayOrderInfo orderInfo);

	void onPayFailed(ZHPayOrderInfo orderInfo, ZHErrorInfo errorInfo);
}
