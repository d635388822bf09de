/* Stand-in for Play services' sign-in calls (com.google.android.gms.auth.api.signin.GoogleSignInApi): the sign-in
 * screen is the account picker of PlayServicesActivity; its result holds the account picked, with the email only when
 * the client's options asked for it. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
	public Intent getSignInIntent(GoogleApiClient client) {
		GoogleSignInOptions options = (GoogleSignInOptions) client.getOptions(Auth.GOOGLE_SIGN_IN_API);
		return PlayServicesActivity.accountPicker(client.getContext())
				.putExtra("requestEmail", options != null && options.email);
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		String account = data.getStringExtra("authAccount");
		return new GoogleSignInResult(account == null ? null
				: new GoogleSignInAccount(data.getBooleanExtra("requestEmail", false) ? account : null));
	}
}
