package com.lormemex.vast;

/**
 * One MediaFile of a VAST creative as VastParser reads it: its text is the url, its attributes the
 * other fields.
 */
public class MediaFile
{
	public String url;
	public String id;
	public String bitrate;
	public String codec;
	public String delivery;
	public String type;
	public String apiFramework;
	public int width;
	public int height;
	public boolean maintainAspectRatio;
	public boolean scalable;
}
