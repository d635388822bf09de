/*
 * Holds a click-through URL plus lists of click-tracking and custom-click entries.
 */
package com.lormemex.vast;

import java.util.List;

public class VideoClicks
{
	String clickThrough;
	List<ClickTracking> clickTracking;
	List<CustomClick> customClicks;
}
