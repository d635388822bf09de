/*
 * Holds a parsed VAST response and answers lookups on it during playback. Besides the ads list it
 * keeps flat fields (tracking, impressions, media files, duration, click URLs, companion ads) that
 * the lookup methods read. getTrackingUrl and getMediaFile return the first match from those
 * lists, the push methods hand a URL to PushAdEvent, and the companion getters guard with
 * isCompanionAdAvailable before sorting companions by Companion.isBannerSize.
 */
package com.lormemex.vast;

import android.util.Log;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.vast.PGUtil;
import com.evtaria.lormemex.vast.events.PushAdEvent;

import java.util.ArrayList;
import java.util.List;

public class Vast
{

	public String version;
	public List<Ad> ads;
	public String error;

	public ArrayList<Tracking> tracking;
	public ArrayList<Impression> impression;
	public ArrayList<MediaFile> mediaFiles;
	public CompanionAds companionAds;

	public String duration;

	public String clickThrough;
	public String clickTracking;

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public List<Ad> getAds()
	{
		return ads;
	}

	public void setAds(List<Ad> ads)
	{
		this.ads = ads;
	}

	public String getError()
	{
		return error;
	}

	public void setError(String error)
	{
		this.error = error;
	}

	public ArrayList<Tracking> getTracking()
	{
		return tracking;
	}

	public void setTracking(ArrayList<Tracking> tracking)
	{
		this.tracking = tracking;
	}

	public ArrayList<Impression> getImpression()
	{
		return impression;
	}

	public void setImpression(ArrayList<Impression> impression)
	{
		this.impression = impression;
	}

	public ArrayList<MediaFile> getMediaFiles()
	{
		return mediaFiles;
	}

	public void setMediaFiles(ArrayList<MediaFile> mediaFiles)
	{
		this.mediaFiles = mediaFiles;
	}

	public String getDuration()
	{
		return duration;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	public String getClickThrough()
	{
		return clickThrough;
	}

	public void setClickThrough(String clickThrough)
	{
		this.clickThrough = clickThrough;
	}

	public String getClickTracking()
	{
		return clickTracking;
	}

	public void setClickTracking(String clickTracking)
	{
		this.clickTracking = clickTracking;
	}

	/**
	 * Starts from a new empty MediaFile so the result is never null; it returns the first entry
	 * whose type is video/mp4 ignoring case, otherwise that empty object.
	 */
	public MediaFile getMediaFile(String type)
	{
		MediaFile mediaFile = new MediaFile();
		if (mediaFiles != null)
		{
			for (int i = 0; i < mediaFiles.size(); i++)
			{
				if (mediaFiles.get(i).type.equalsIgnoreCase("video/mp4"))
				{
					mediaFile = mediaFiles.get(i);
					break;
				}
			}
		}
		return mediaFile;
	}


	/**
	 * Returns the first matching entry's URL, or the empty string when tracking is null or nothing
	 * matches; looking up 'START' finds an entry named 'start'.
	 */
	public String getTrackingUrl(String event)
	{
		String trackingUrl = "";
		if (tracking != null)
		{
			for (int i = 0; i < tracking.size(); i++)
			{
				if (tracking.get(i).event.equalsIgnoreCase(event))
				{
					trackingUrl =  tracking.get(i).url;
					break;
				}
			}
		}

		return trackingUrl;
	}


	/**
	 * Takes the URL from PGUtil's shared Vast object, not from this instance's fields; an
	 * unmatched event yields the empty string, which is still passed to PushAdEvent.
	 */
	public void pushAdEvent( String eventName )
	{
		String trackingUrl = PGUtil.getInstance().getVastObject().getTrackingUrl(eventName);

		PushAdEvent adEvent = new PushAdEvent(trackingUrl);
		adEvent.execute(new SyncTask.Callback() {
			@Override
			public void onSuccess(String data) {
				Log.i("AD", eventName + " : Successfully Invoked");
			}

			@Override
			public void onFailure(Exception exeception) {

			}
		});
	}

	/**
	 * Only null is skipped, so an empty URL is still sent; failures are ignored.
	 */
	public void pushAdEventUrl( String trackingUrl, String eventName )
	{
		if( trackingUrl != null )
		{
			PushAdEvent adEvent = new PushAdEvent(trackingUrl);
			adEvent.execute(new SyncTask.Callback() {
				@Override
				public void onSuccess(String data) {
					Log.i("AD", eventName + "Successfully Invoked");
				}

				@Override
				public void onFailure(Exception exeception) {

				}
			});
		}
	}


	/**
	 * True only when companionAds, its list and at least one element all exist; the getters below
	 * rely on this so their loops never meet a null list.
	 */
	public boolean isCompanionAdAvailable()
	{
		boolean status = false;
		if ( companionAds != null && companionAds.companions != null && companionAds.companions.size() > 0) {
			status = true;
		}

		return status;
	}

	/*
	* Companion Ads
	* */

	public CompanionAds getCompanionAds() {
		return companionAds;
	}

	public void setCompanionAds(CompanionAds companionAds) {
		this.companionAds = companionAds;
	}

	/**
	 * Returns the first companion at least 100 high, in list order, or null when none qualifies.
	 */
	public Companion getFullScreenCompanionAd()
	{

		if ( isCompanionAdAvailable() )
		{
			for ( Companion companion: companionAds.getAllCompanions() )
			{
				if( !companion.isBannerSize() ) {
					return companion;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first companion under 100 high, or null; heights 250 then 50 yield the second.
	 */
	public Companion getBannerCompanionAd()
	{

		if ( isCompanionAdAvailable() )
		{
			for ( Companion companion: companionAds.getAllCompanions() )
			{
				if( companion.isBannerSize() ) {
					return companion;
				}
			}
		}
		return null;
	}
}
