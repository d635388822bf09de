/* Stand-in for Play services' sign-in options (com.google.android.gms.auth.api.signin.GoogleSignInOptions): whether
 * the email is asked for, and the scopes. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GoogleSignInOptions implements Api.ApiOptions.Optional {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, new ArrayList<Scope>());
	final boolean email;
	final List<Scope> scopes;

	private GoogleSignInOptions(boolean email, List<Scope> scopes) {
		this.email = email;
		this.scopes = scopes;
	}

	public static final class Builder {
		private boolean email;
		private final List<Scope> scopes;

		public Builder(GoogleSignInOptions options) {
			email = options.email;
			scopes = new ArrayList<Scope>(options.scopes);
		}

		public Builder requestEmail() {
			email = true;
			return this;
		}

		public Builder requestScopes(Scope scope, Scope... more) {
			scopes.add(scope);
			scopes.addAll(Arrays.asList(more));
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(email, scopes);
		}
	}
}
