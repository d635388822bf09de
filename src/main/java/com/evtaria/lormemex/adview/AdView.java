package com.evtaria.lormemex.adview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.events.EventLogger;
import com.evtaria.lormemex.util.RequestParams;

/**
 * This is the parent the banner class
 */
public class AdView extends FrameLayout implements View.OnTouchListener {

	public WebView webview;
	private boolean clicked;
	/**
	 * Static, so it is shared by every AdView. The last window visibility change of any instance
	 * wins, and it is true only for a visible banner (adType 1).
	 */
	public static boolean visibilty;
	/**
	 * Static listener for interstitial clicks and dismissal, shared by all instances.
	 */
	protected static AdEventListener adEventListenerInterstitial;
	public String clickURL = "";
	/**
	 * 1 means banner and 2 means interstitial. It decides which listener gets onAdInteraction and
	 * whether visibility is tracked.
	 */
	public int adType;
	LayoutParams params;

	AdEventListener adEventListener;

	/**
	 * The attrs and flag are ignored. The Config context is set first because init builds the
	 * WebView from it.
	 */
	public AdView(Context context, AttributeSet attrs, boolean canProvideUtrl) {
		super(context);
	
		try
		{
		Config.getConfig().setContext(context);
		init();
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	/**
	 * Unlike the other constructors, this one does not set the Config context, so init uses
	 * whatever context Config already holds.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context);
		init();
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context);
		try
		{
		Config.getConfig().setContext(context);
		init();
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	/**
	 * This Constructor to create an instance of the parent webView.
	 * 
	 * @param context
	 */
	public AdView(Context context) {
		super(context);
	
		try
		{
		Config.getConfig().setContext(context);
		init();
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	private void init() {
		try
		{
		webview = new WebView(Config.getConfig().getContext());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setLightTouchEnabled(false);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setSupportZoom(false);
		webview.getSettings().setUseWideViewPort(false);
		webview.setHorizontalScrollbarOverlay(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollbarOverlay(false);
		webview.setVerticalScrollBarEnabled(false);
		// Touches only flag a click here; the click itself is acted on in
		// shouldOverrideUrlLoading.
		webview.setOnTouchListener(this);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				return;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				return;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Only a navigation that follows a touch-up opens the browser. Clearing the
					// flag makes one tap open one page. Navigations without a prior touch are
					// swallowed, because true is always returned.
					if (clicked) {
						clicked = false;
						clickURL = url;
						// When the ad is clicked, start a new browser view to
						// process this url.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						Config.getConfig().getContext().startActivity(intent);
					
						// Log the click event for the banner.
						EventLogger.queueAdEventRequestTask(new AdHelper(new RequestParams(Config.getConfig().getContext(), "")), Constants.LOGLINE_AD_CLICKED, clickURL);
						if (adType == Constants.BANNER_AD && adEventListener != null) {

							adEventListener.onAdInteraction();
						}
						if (adType == Constants.INTERSTITIAL_AD && adEventListenerInterstitial != null) {

							adEventListenerInterstitial.onAdInteraction();
						}
					}
				} catch (Exception e) {
					//Do nothing if we catch an exception so that app will continue to work
				}
				// Return true since we want to overwrite the default action
				// when a user clicks a link.
				return true;
			}

		});
		// Layout params are applied before the WebView is added to this view.
		setLayoutPolycies();
		this.addView(webview);
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	public void setLayoutPolycies() {
		try
		{
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		if (webview != null) {

			webview.setLayoutParams(params);
		}
		this.setLayoutParams(params);
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try
		{
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:

			// Returning false lets the WebView still receive the touch, so the link navigation
			// that consumes this flag can happen.
			clicked = true;
			
			break;
		}
		}	catch(Exception e)
		{

		//Do nothing if we catch an exception so that app will continue to work
		}
		return false;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		try
		{
		super.onWindowVisibilityChanged(visibility);

		if (visibility == View.VISIBLE && adType == Constants.BANNER_AD) {

			visibilty = true;
		} else {
			visibilty = false;
		}}	catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

}
