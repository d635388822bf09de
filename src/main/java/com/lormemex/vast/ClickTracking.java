/*
 * Holds one click-tracking URL; VideoClicks keeps a list of these.
 */
package com.lormemex.vast;

public class ClickTracking
{
	String url;
}
