/*
 * Holds one non-linear ad: sizes, expanded sizes, resources, click URLs, minimum suggested
 * duration and scaling flags, all as plain fields.
 */
package com.lormemex.vast;

public class NonLinear
{

	String id;
	int width;
	int height;
	int expandedWidth;
	int expandedHeight;
	String iframeResource;
	String htmlResource;
	String apiFramework;
	String nonLinearClickTracking;
	String nonLinearClickThrough;
	String minSuggestedDuration;
	StaticResource staticResource;
	boolean scalable;
	boolean maintainAspectRatio;
}
