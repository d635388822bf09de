package com.beldelin.platform.android;

import java.util.Locale;

/**
 * Turns a location as a game writes it ("TW", "world_kr", "zh-TW") into the code BeldelinConf chooses its servers
 * by. Names it does not know stay as written, which BeldelinConf serves with its global conf.
 */
public class BeldelinLocationsMap {
	private static final BeldelinLocationsMap instance = new BeldelinLocationsMap();

	private BeldelinLocationsMap() {
	}

	public static BeldelinLocationsMap getInstance() {
		return instance;
	}

	public String getBeldelinLocationCode(String location) {
		String code = String.valueOf(location).trim().toLowerCase(Locale.US).replace('_', '-');
		if ("zh-tw".equals(code)) {
			return "tw";
		}
		if ("zh-cn".equals(code)) {
			return "cn";
		}
		if ("ko".equals(code)) {
			return "kr";
		}
		if ("ja".equals(code)) {
			return "jp";
		}
		if ("vi".equals(code)) {
			return "vn";
		}
		return code;
	}
}
