/*
 * Holds a static resource's URL and its type string.
 */
package com.lormemex.vast;

public class StaticResource
{

	String url;

	String type;
}
