/* Stand-in for the Facebook SDK 3.x request methods (com.facebook.HttpMethod). */
package com.facebook;

public enum HttpMethod {
	GET
}
