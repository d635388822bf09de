/* Stand-in for the mha channel SDK's user listener (see PaySdkProxy). */
package com.huanju.wanka.paysdk;

public interface ILoginCallbackListener {
	void onLoginSuccess(UserInfo userInfo, String loginResult);

	void onLoginFailed(String result, Object data);

	void onLogout(Object data);
}
