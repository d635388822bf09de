/*
 * Holds an inline ad's text fields, impressions, creatives, extensions and ad system.
 */
package com.lormemex.vast;

import java.util.List;

public class InLine
{

	String advertiser;
	String adTitle;
	String error;
	String description;
	List<Impression> impressions;
	List<Creative> creatives;
	List<Extension> extensions;
	AdSystem adSystem;
}
