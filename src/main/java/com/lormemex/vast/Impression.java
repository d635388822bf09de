/*
 * Holds one impression's id and URL; Vast keeps a list of these.
 */
package com.lormemex.vast;

public class Impression
{
	public String id;
	public String url;
}
