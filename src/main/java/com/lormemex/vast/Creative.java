/*
 * Holds one creative, which may carry linear, non-linear or companion parts.
 */
package com.lormemex.vast;

public class Creative
{
	int sequence;
	String apiFramework;
	String id;
	String adId;
	Linear linear;
	NonLinearAds nonLinearAds;
	CompanionAds companionAds;
}
