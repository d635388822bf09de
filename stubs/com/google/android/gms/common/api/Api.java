/* Stand-in for Play services' API key type (com.google.android.gms.common.api.Api): names an API a client adds. */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public interface ApiOptions {
		interface HasOptions extends ApiOptions {
		}

		interface Optional extends HasOptions {
		}
	}
}
