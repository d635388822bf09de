/*
 * Holds a linear creative's skip offset, duration, tracking events, clicks and media files.
 */
package com.lormemex.vast;

import java.util.List;

public class Linear
{

	String skipoffset;
	List<Tracking> trackingEvents;
	VideoClicks videoClicks;
	List<MediaFile> mediaFiles;
	String duration;
}
