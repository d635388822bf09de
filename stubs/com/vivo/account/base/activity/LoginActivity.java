/*
 * Stand-in for the vivo channel SDK's login screen (see accounts.VivoAccountManager): it signs the user in at once,
 * tells the account listeners and closes.
 */
package com.vivo.account.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.account.base.accounts.VivoAccountManager;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VivoAccountManager.getInstance(this).signedIn();
		finish();
	}
}
