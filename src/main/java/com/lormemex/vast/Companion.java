/*
 * Models one companion ad and can report one of its tracking events over the network. Each
 * resource setter stores its content and also raises the matching availability flag, so callers
 * can see which resource kinds were filled in. pushAdEvent looks up an event's URL in
 * trackingEvents and hands it to PushAdEvent. isBannerSize is the height test that Vast uses to
 * choose between banner and full-screen companions.
 */
package com.lormemex.vast;

import android.text.TextUtils;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.vast.events.PushAdEvent;

import java.util.List;

public class Companion
{
	String id;
	int width;
	int height;
	String staticResource;
	String htmlResource;
	String iframeResource;
	String companionClickThrough;
	String altText;
	List<Tracking> trackingEvents;
	/**
	 * Each flag starts false and is raised by the matching resource setter; no resource setter
	 * clears it, so even setting a null resource leaves the flag true.
	 */
	boolean isStaticResourceAvailable;
	boolean isHtmlResourceAvailable;
	boolean isIframeResourceAvailable;

	public boolean isStaticResourceAvailable() {
		return isStaticResourceAvailable;
	}

	public void setStaticResourceAvailable(boolean staticResourceAvailable) {
		isStaticResourceAvailable = staticResourceAvailable;
	}

	public boolean isHtmlResourceAvailable() {
		return isHtmlResourceAvailable;
	}

	public void setHtmlResourceAvailable(boolean htmlResourceAvailable) {
		isHtmlResourceAvailable = htmlResourceAvailable;
	}

	public boolean isIframeResourceAvailable() {
		return isIframeResourceAvailable;
	}

	public void setIframeResourceAvailable(boolean iframeResourceAvailable) {
		isIframeResourceAvailable = iframeResourceAvailable;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getIframeResource() {
		return iframeResource;
	}

	public void setIframeResource(String iframeResource) {
		this.iframeResource = iframeResource;
		setIframeResourceAvailable( true );
	}

	public String getHtmlResource() {
		return htmlResource;
	}

	public void setHtmlResource(String htmlResource) {
		this.htmlResource = htmlResource;
		setHtmlResourceAvailable( true );
	}

	public String getAltText() {
		return altText;
	}

	public void setAltText(String altText) {
		this.altText = altText;
	}

	public String getCompanionClickThrough() {
		return companionClickThrough;
	}

	public void setCompanionClickThrough(String companionClickThrough) {
		this.companionClickThrough = companionClickThrough;
	}

	public List<Tracking> getTrackingEvents() {
		return trackingEvents;
	}

	public void setTrackingEvents(List<Tracking> trackingEvents) {
		this.trackingEvents = trackingEvents;
	}

	public String getStaticResource() {
		return staticResource;
	}

	public void setStaticResource(String staticResource) {
		this.staticResource = staticResource;
		setStaticResourceAvailable( true );
	}

	/**
	 * Sends the tracking URL whose event equals eventName, ignoring case; with no match the URL
	 * stays empty and nothing is sent.
	 */
	public void pushAdEvent( final String eventName )
	{
		// Any exception, such as from a null trackingEvents list or an entry with a null event, is
		// caught and ignored, so no request goes out.
		try {
			String trackingUrl = "";

			// The loop has no break, so when several entries share the event name the last one
			// wins, e.g. two 'start' entries send the second URL.
			for ( Tracking tracking: getTrackingEvents() ) {
				if ( tracking.event.equalsIgnoreCase( eventName ) ) {
					trackingUrl = tracking.url;
				}
			}

			if ( TextUtils.isEmpty(trackingUrl)) {
				return;
			}

			PushAdEvent adEvent = new PushAdEvent(trackingUrl);
			// The result arrives through this callback; success is logged, and a failure does
			// nothing.
			adEvent.execute(new SyncTask.Callback() {
				@Override
				public void onSuccess(String data) {
					Log.debug("DEBUGLOG", eventName + " : Successfully Invoked");
				}

				@Override
				public void onFailure(Exception exeception) {

				}
			});
		}  catch (Exception e) {

		}
	}

	/**
	 * A height below 100 counts as a banner: a companion 50 high is a banner, one 250 high is
	 * full-screen.
	 */
	boolean isBannerSize() {
		return height < 100;
	}
}
