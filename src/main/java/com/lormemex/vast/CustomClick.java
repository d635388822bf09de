/*
 * Holds a custom click's id and URL; VideoClicks keeps a list.
 */
package com.lormemex.vast;

public class CustomClick
{
	String id;
	String url;
}
