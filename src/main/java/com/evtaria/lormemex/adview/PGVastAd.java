/*
 * Requests a VAST video ad, follows wrapper redirects up to a limit, parses the final response and
 * caches its mp4 media file so it can be played. Progress is reported through PGVastListener.
 * State shared across instances lives in the PGUtil singleton: the request-in-flight flag, the
 * caching status and the parsed Vast object. The expected order is to construct, call loadAd, wait
 * for cachingCompleted, then call showAd, which plays only once caching has finished.
 */
package com.evtaria.lormemex.adview;

import android.content.Context;
import android.view.ViewGroup;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.util.RequestParams;
import com.evtaria.lormemex.vast.CacheListener;
import com.evtaria.lormemex.vast.CachingManager;
import com.evtaria.lormemex.vast.PGUtil;
import com.evtaria.lormemex.vast.PGVideoADAgent;
import com.evtaria.lormemex.vast.VastInterstitial;
import com.evtaria.lormemex.vast.VastParser;
import com.evtaria.lormemex.vast.events.PushAdEvent;
import com.evtaria.lormemex.vast.util.Log;
import com.evtaria.lormemex.vast.util.XmlTools;
import com.lormemex.vast.Vast;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PGVastAd {
	/**
	 * Counts the wrappers followed in the current chain; loadAd resets it and each wrapper
	 * response increments it.
	 */
	int depthCount;
	
	public String adUrl = "";
	String response = "";
	private Context context;
	private AdHelper adRequest;
	private SyncTask.Callback responsehadler;
	PGVastListener listener;
	private Document doc;
	private RequestParams requestParams;
	/**
	 * With the default of 5, wrappers at depth 1 to 4 are followed and a fifth wrapper fails the
	 * load, so at most four redirect requests are made.
	 */
	int maxRedirects = 5;
	public PGVastAd(Context _context, String placementId, PGVastListener _listener) {
		try {
			this.placementId=placementId;
			listener = _listener;
			context = _context;
			Config.getConfig().setContext(context);
			PGVideoADAgent.initialize(context);
			PGUtil.getInstance().setADListener(_listener);
		} catch (Exception e) {
			// Constructor failures are reported through error() rather than thrown.
			if(_listener!=null&&e!=null)
			{
				_listener.error(e.getMessage());
			}
		}
	}
	

	/**
	 * Builds a fresh callback on each call and shares it between the first request and every
	 * redirect hop.
	 */
	private SyncTask.Callback getResponseHandler() {
		responsehadler = new SyncTask.Callback() {
			@Override
			public void onSuccess(String result) {
				try {
					response = result;
					doc = XmlTools.stringToDocument(response);
					// havingVASTAdTagURI also stores the wrapper's target in adUrl, which
					// loadRedirectionAd then requests.
					if (havingVASTAdTagURI()) {
						depthCount++;
						if(depthCount<getMaxRedirects())
						{
							loadRedirectionAd();
						}
						else{
							listener.vastFailedToLoad();
							PGUtil.getInstance().setAdRequestStarted(false);
						}
						
						
					} else {
						VastParser vastParser = new VastParser();
						vast = vastParser.parseVastResponse(doc);
						// vastLoaded fires before the media URL is checked, so a response without
						// a usable mp4 produces vastLoaded followed by error.
						listener.vastLoaded();
						final String urlToCache = vast.getMediaFile("video/mp4").url;
						if(urlToCache==null){
							listener.error("Invalid vast Response");
							PGUtil.getInstance().setAdRequestStarted(false);
							return;
						}
						CachingManager cm = new CachingManager(context, urlToCache, new CacheListener() {

							@Override
							public void complete() {
								// Caching status is set before cachingCompleted, so a listener
								// that calls showAd from that callback finds the ad cached.
								PGUtil.getInstance().setCachingStatus(true);
								listener.cachingCompleted();
								if (isCached()) {
									PGUtil.getInstance().setVastObject(vast);
								}

							}

							@Override
							public void failed() {
								PGUtil.getInstance().setAdRequestStarted(false);
								listener.cachingFailed();
							}
						});
						// Marking the ad uncached before the download starts keeps isCached and
						// showAd reporting false until complete() runs.
						PGUtil.getInstance().setCachingStatus(false);
						cm.execute(new String[0]);
					}
					Log.debug("DEBUG", "" + depthCount);
				} catch (Exception e) {
					PGUtil.getInstance().setAdRequestStarted(false);
					listener.vastFailedToLoad();
				}
			}

			@Override
			public void onFailure(Exception e) {
				try {
					PGUtil.getInstance().setAdRequestStarted(false);
					listener.vastFailedToLoad();
				} catch (Exception e2) {

				}
			}
		};
		return responsehadler;
	}

	String placementId;
	private Vast vast;
	ViewGroup layout;

	/**
	 * Every VASTAdTagURI element overwrites adUrl, so with two tags the second one's text is
	 * followed. A null or unparsed document makes this return false.
	 */
	boolean havingVASTAdTagURI() {
		boolean found = false;
		try {
			NodeList nodeList = doc.getElementsByTagName("VASTAdTagURI");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				adUrl = node.getTextContent();
				found = true;
			}

		} catch (Exception e) {

		}
		return found;
	}

	public void loadAd() {
		try {

			// Check for Caching status
			if (PGUtil.getInstance().getCachingStatus()) {
				listener.cachingCompleted();
			} else {
				requestParams = new RequestParams(Config.getConfig().getContext(),
						placementId);
				requestParams.setVast(true);
				requestParams.setW(320);
				requestParams.setH(480);

				// Starting theRequest
				adRequest = new AdHelper(requestParams);
				adRequest.setAdNetworkName("default");
				adRequest.setRequestStartTime();
				String requestUrl = adRequest.getRequestUrl();

				// Make sure if the ad called
				PushAdEvent loadAd = new PushAdEvent(requestUrl);
				// The shared guard allows one request in flight. While it is set, the call builds
				// parameters but sends nothing and fires no listener callback.
				if (!PGUtil.getInstance().isAdRequestStarted()) {
					depthCount = 0;
					loadAd.execute(getResponseHandler());
					listener.vastRequested();
					PGUtil.getInstance().setAdRequestStarted(true);
				}
			}
		} catch (Exception e) {
			Log.debug("DEBUG", "Failed to Load Ad");
			PGUtil.getInstance().setAdRequestStarted(false);
		}
	}

	/**
	 * Does not touch depthCount, and fires vastRequested again on every hop.
	 */
	public void loadRedirectionAd() {
		try {
			PushAdEvent loadAd = new PushAdEvent(adUrl);
			loadAd.execute(getResponseHandler());
			listener.vastRequested();
			PGUtil.getInstance().setAdRequestStarted(true);
		} catch (Exception e) {
			Log.debug("DEBUG", "Failed to Load Ad");
			PGUtil.getInstance().setAdRequestStarted(false);
		}
	}

	public void showAd() {
		if (isCached()) {
			PGVideoADAgent.showVideoAD();
		}
	}

	public boolean isCached() {

		return PGUtil.getInstance().getCachingStatus();
	}

	public Vast getVastObject() {
		
		return vast;
	}
	/**
	 * The new limit applies at the next wrapper check; a value of 1 or less fails the first
	 * wrapper immediately.
	 */
	public void setMaxRedirects(int count)
	{
		maxRedirects=count;
	}
	
	public int getMaxRedirects()
	{
		return maxRedirects;
	}
	
	/**
	 * The listener is stored in PGUtil, so it applies to playback started by any instance.
	 */
	public void setVastEventListener(PGVastEventListener listener){
		PGUtil.getInstance().setPGVastEventListener(listener);
	}
	
	public void setCloseDelay(int delay)
	{
		try {
			// The bounds are exclusive: 6 to 29 seconds are kept, while 5, 30 or 0 become 5. The
			// static field affects all VastInterstitial instances.
			if(delay>5&&delay<30)
			{
				VastInterstitial.CLOSE_BUTTON_DELAY=delay;
			}
			else{
				VastInterstitial.CLOSE_BUTTON_DELAY=5;
			}
		} catch (Exception e) {
			Log.debug("DEBUG", "Unable to set close delay");
		}
	}
	
}
