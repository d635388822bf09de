/* Stand-in for Play services' sign-in options (com.google.android.gms.auth.api.signin.GoogleSignInOptions): whether
 * the email is asked for. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Only the email flag is kept: requestScopes drops its scopes, which Play services would add to
 * the sign-in.
 */
public final class GoogleSignInOptions implements Api.ApiOptions.Optional {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);
	final boolean email;

	private GoogleSignInOptions(boolean email) {
		this.email = email;
	}

	public static final class Builder {
		private boolean email;

		public Builder(GoogleSignInOptions options) {
			email = options.email;
		}

		public Builder requestEmail() {
			email = true;
			return this;
		}

		public Builder requestScopes(Scope scope, Scope... more) {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(email);
		}
	}
}
