/* Stand-in for the vivo channel SDK's account listener (see VivoAccountManager). */
package com.vivo.account.base.accounts;

public interface OnVivoAccountChangedListener {
	void onAccountLogin(String userName, String uid, String token);

	void onAccountLoginCancled();

	void onAccountRemove(boolean isSwitch);
}
