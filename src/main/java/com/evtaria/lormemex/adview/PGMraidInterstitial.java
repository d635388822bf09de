/*
 * Wraps the library's MRAID interstitial for a given HTML response. Load and hide events go to the
 * static AdView.adEventListenerInterstitial, which PGInterstitial sets before constructing this
 * object. Phone, video, browser, picture and SMS requests open as ACTION_VIEW intents.
 */
package com.evtaria.lormemex.adview;

import android.content.Intent;
import android.net.Uri;

import com.evtaria.lormemex.config.Config;
import com.lormemex.mraid.org.evtaria.PGMRAIDInterstitial;
import com.lormemex.mraid.org.evtaria.PGMRAIDInterstitialListener;
import com.lormemex.mraid.org.evtaria.PGMRAIDNativeFeatureListener;

public class PGMraidInterstitial implements
		PGMRAIDInterstitialListener, PGMRAIDNativeFeatureListener {
	/**
	 * Read directly by PGInterstitial.showAd. It stays null when the shared context was missing at
	 * construction.
	 */
	public PGMRAIDInterstitial mraidInterstitialView;
	String mHtmlData;
	
	public PGMraidInterstitial(String htmlData) {
		mHtmlData = htmlData;
		initMraidInterstitialView();
	}

	private void initMraidInterstitialView() {

		String[] supportedNativeFeatures = { "calendar", "inlineVideo",
				"sms", "storePicture", "tel" };
		// Without a context no view is built, and nothing here reports that failure.
		if(Config.getConfig().getContext()!=null){
		mraidInterstitialView = new PGMRAIDInterstitial(Config.getConfig().getContext(),
				"URL", mHtmlData, supportedNativeFeatures, this, this);

		}
		

	}

	@Override
	public void mraidInterstitialLoaded(
			PGMRAIDInterstitial mraidInterstitial) {
		// The static listener is checked on each callback because it is shared and may be unset.
		if (AdView.adEventListenerInterstitial != null)
			{
			AdView.adEventListenerInterstitial.onAdLoaded();
			}

	}

	@Override
	public void mraidInterstitialShow(
			PGMRAIDInterstitial mraidInterstitial) {

	}

	@Override
	public void mraidInterstitialHide(
			PGMRAIDInterstitial mraidInterstitial) {
		if (AdView.adEventListenerInterstitial != null)
			{
			AdView.adEventListenerInterstitial.onDismissAdScreen();
			}

	}

	@Override
	public void mraidNativeFeatureCallTel(String url) {
		sendAction(url);
	}

	@Override
	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {

	}

	@Override
	public void mraidNativeFeaturePlayVideo(String url) {
		sendAction(url);
	}

	@Override
	public void mraidNativeFeatureOpenBrowser(String url) {
		sendAction(url);
	}

	@Override
	public void mraidNativeFeatureStorePicture(String url) {
		sendAction(url);
	}

	@Override
	public void mraidNativeFeatureSendSms(String url) {
		sendAction(url);
	}

	/**
	 * Any failure to parse the URL or start the activity is swallowed.
	 */
	public void sendAction(String url) {
		try {

			Intent viewActionIntent = new Intent(
					Intent.ACTION_VIEW,Uri.parse(url));
			Config.getConfig().getContext().startActivity(viewActionIntent);
		} catch (Exception e) {
		}
	}
}
