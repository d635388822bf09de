/* Stand-in for Play services' signed-in account (com.google.android.gms.auth.api.signin.GoogleSignInAccount). */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
	private final String email;

	GoogleSignInAccount(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
