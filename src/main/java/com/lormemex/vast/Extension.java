/*
 * Holds an extension's type and its AdContext, which wraps one string.
 */
package com.lormemex.vast;

public class Extension
{
	String type;
	AdContext adContext;
}
