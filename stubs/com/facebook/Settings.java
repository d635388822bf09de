/* Stand-in for the Facebook SDK 3.x settings (com.facebook.Settings): the logging switch that FBActivity sets, which
 * changes nothing here. */
package com.facebook;

public final class Settings {
	private Settings() {
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
