/* Stand-in for the hm game center SDK's plug-in listener (see HMPay). */
package com.haima.loginplugin.callback;

import android.app.Activity;

public interface ZHLoginPluginListener {
	void onLoginWithActivity(Activity activity);

	void onLogout();

	void onExit();

	void onInited(boolean success);
}
