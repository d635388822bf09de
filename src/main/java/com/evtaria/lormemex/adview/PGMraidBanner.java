/*
 * Renders an MRAID banner inside a PGBanner and relays MRAID events to the listener held by the ad
 * request. The constructor builds a 320x50 dp view, horizontally centered, from the HTML, then
 * posts a swap that replaces the banner's children with it. Load, expand and close callbacks map
 * to onAdLoaded, onAdInteraction and onDismissAdScreen. Native-feature requests other than
 * calendar are opened as ACTION_VIEW intents.
 */
package com.evtaria.lormemex.adview;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.config.Config;
import com.lormemex.mraid.org.evtaria.PGMRAIDNativeFeatureListener;
import com.lormemex.mraid.org.evtaria.PGMRAIDView;
import com.lormemex.mraid.org.evtaria.PGMRAIDViewListener;

public class PGMraidBanner implements PGMRAIDViewListener,
		PGMRAIDNativeFeatureListener {
	String mHtmlData;
	PGBanner mPGBannerView;
	private AdHelper adRequest;

	public PGMraidBanner(PGBanner banner, String htmlData, AdHelper request) {
		mHtmlData = htmlData;
		mPGBannerView = banner;
		adRequest = request;
		initMraid();
	}

	private void initMraid() {
		final DisplayMetrics metrics = new DisplayMetrics();
		final int widthInDip = 320;
		final int heightInDip = 50;
		// applyDimension converts dp to pixels for the banner's display density, and the cast
		// truncates: at density 2.0, 320x50 dp becomes 640x100 px.
		final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				widthInDip, mPGBannerView.getResources().getDisplayMetrics());
		final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				heightInDip, mPGBannerView.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		String[] supportedNativeFeatures = { "calendar", "inlineVideo", "sms",
				"storePicture", "tel" };

		// The view is created with the shared Config context and uses this object as both the view
		// listener and the native-feature listener.
		final PGMRAIDView mraidView = new PGMRAIDView(
				Config.getConfig().getContext(), "URL", mHtmlData,
				supportedNativeFeatures, this, this);
		mraidView.setLayoutParams(params);

		// new Handler() binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one. Removing all views first leaves the MRAID view as the banner's
		// only child.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				mPGBannerView.removeAllViews();
				mPGBannerView.addView(mraidView);

			}
		});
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

	@Override
	public void mraidViewLoaded(PGMRAIDView mraidView) {
		// A null listener is tolerated; the event is then dropped.
		if (adRequest.getAdEventListener() != null)
			{
			adRequest.getAdEventListener().onAdLoaded();
			}
	}

	@Override
	public void mraidViewExpand(PGMRAIDView mraidView) {
		if (adRequest.getAdEventListener() != null)
			{
			adRequest.getAdEventListener().onAdInteraction();
			}
	}

	@Override
	public void mraidViewClose(PGMRAIDView mraidView) {
		if (adRequest.getAdEventListener() != null)
			{
			adRequest.getAdEventListener().onDismissAdScreen();
			}
	}

	@Override
	public boolean mraidViewResize(PGMRAIDView mraidView, int width,
			int height, int offsetX, int offsetY) {
		return false;
	}

	/**
	 * Parses the URL into a VIEW intent and starts it from the shared Config context. Any
	 * exception, such as no matching activity, is swallowed, so the tap has no visible effect.
	 */
	public void sendAction(String url) {
		try {

			Intent viewActionIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(url));
			Config.getConfig().getContext()
					.startActivity(viewActionIntent);
		} catch (Exception e) {

		}

	}

}
