/*
 * Pairs an event name with its URL; lookups match the event ignoring case.
 */
package com.lormemex.vast;

public class Tracking
{
	public String event;
	public String url;
}
