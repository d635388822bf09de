/* Stand-in for the Facebook SDK 3.x logging switch (com.facebook.LoggingBehavior): the one value FBActivity sets. */
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
