/* Stand-in for the kmzw game center SDK's order parameters (see HJRSDKKitPlateformCore). */
package com.hjr.sdkkit.framework.mw.entity;

import android.os.Bundle;

public class ParamsContainer {
	private final Bundle values = new Bundle();

	public void putInt(String key, int value) {
		values.putInt(key, value);
	}

	public void putString(String key, String value) {
		values.putString(key, value);
	}

	public String getString(String key) {
		return values.getString(key);
	}
}
