package com.evtaria.lormemex.adview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evtaria.lormemex.config.Constants;

/**
 * This class extends the AdView , the purpose here is to overwrite the view.
 */
public class Interstitial extends AdView {

	protected Intent intent;
	protected boolean adLoaded;

	public Interstitial(Context context) {
		super(context);
	}

	public Interstitial(Context context, AttributeSet attrs) {
		super(context);
	}

	public Interstitial(Context context, AttributeSet attrs,
			boolean canProvideUrl) {
		super(context);
	
	}

	public Interstitial(Context context, AttributeSet attrs, int defStyle) {
		super(context);
		
	}


	/**
	 * Creates an interstitial ad view.
	 */
	public Interstitial(Context context,
			String interstitialId) {
		super(context);
		
		// adType 2 routes clicks to the static adEventListenerInterstitial.
		this.adType = Constants.INTERSTITIAL_AD;
	}

	/**
	 * Geter method for the WebView.
	 * 
	 * @return the web view of this ad
	 */
	public WebView getWebView() {
		// May be null if AdView.init failed, since init swallows its exceptions.
		return webview;
	}
}
