/*
 * Normalises a language name and looks it up, first whole and then with its region removed, in a
 * set of known codes and a small alias table. Anything unmatched becomes "en".
 */
package com.beldelin.platform.android;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Turns a language as a game or the system names it ("ko", "zh_TW", "de-DE") into the code BeldelinLang knows, or
 * English ("en").
 */
public class BeldelinLangsMap {
	private static final BeldelinLangsMap instance = new BeldelinLangsMap();
	private final Set<String> codes = new HashSet<String>(Arrays.asList("tw", "zh-tw", "kr", "ko", "jp", "ja", "vn",
			"vi", "cn", "zh-cn", "id", "th", "de", "fr", "it", "ru", "tr", "pt", "ar", "nl", "es", "pl", "en"));
	private final Map<String, String> aliases = new HashMap<String, String>();

	private BeldelinLangsMap() {
		// "in" is the legacy Java code for Indonesian.
		aliases.put("in", "id");
		aliases.put("zh-hk", "zh-tw");
		aliases.put("zh", "zh-cn");
	}

	public static BeldelinLangsMap getInstance() {
		return instance;
	}

	public String getBeldelinLangCode(String lang) {
		// String.valueOf turns null into "null", which matches nothing and gives "en"; Locale.US
		// keeps lowercasing the same on every device. Example: "zh_HK" becomes "zh-hk", an alias
		// of "zh-tw".
		String code = String.valueOf(lang).trim().toLowerCase(Locale.US).replace('_', '-');
		// Example: "de-DE" becomes "de-de", which matches neither table, so the second pass tries
		// "de", which matches; "pt_BR" likewise gives "pt".
		for (String name : new String[] { code, code.replaceAll("-.*", "") }) {
			if (codes.contains(name)) {
				return name;
			}
			if (aliases.containsKey(name)) {
				return aliases.get(name);
			}
		}
		return "en";
	}
}
