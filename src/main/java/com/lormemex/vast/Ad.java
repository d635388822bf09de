/*
 * Holds one parsed ad: a public id, its sequence number and inline content.
 */
package com.lormemex.vast;

public class Ad
{
	public String id;
	
	int sequence;
	
	InLine inLine;
}
