package com.lormemex.vast;

/**
 * Holds one string; Extension refers to it through its adContext field.
 */
public class AdContext
{	
	String data;
}
