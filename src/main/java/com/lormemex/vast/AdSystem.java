/*
 * Plain holder for an ad system's name and version strings.
 */
package com.lormemex.vast;

public class AdSystem
{
	String version;

	String name;
}
