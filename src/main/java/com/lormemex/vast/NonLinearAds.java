/*
 * Groups tracking events with a list of non-linear ads.
 */
package com.lormemex.vast;

import java.util.List;

public class NonLinearAds
{
	List<Tracking> trackingEvents;
	List<NonLinear> nonLinears;
}
