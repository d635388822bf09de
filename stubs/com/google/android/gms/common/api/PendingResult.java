/* Stand-in for Play services' pending call (com.google.android.gms.common.api.PendingResult): the stand-in answers
 * at once, so await() returns the result the call computed. */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
