package com.evtaria.lormemex.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.util.AdCache;
import com.evtaria.lormemex.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the child class of the {@link AdView} This class will take care of
 * the Loding of the banner ad.
 */
public class Banner extends AdView {
	public static Timer refreshTimer;
	/**
	 * Timer , useful for caching the last banner ad
	 */
	private Timer timer;
	public static int refreshTime = 30;
	private AdHelper adRequest;
	/**
	 * Holds the last non-empty response. It is written to the cache only after the render check
	 * finds drawn pixels.
	 */
	private String adData = "";

	public Banner(Context context) {
		super(context);

	}

	/**
	 * Constructor , Banner Ad takes context and Attribute set from inflater.
	 * 
	 * @param context
	 * @param attrs
	 */
	public Banner(Context context, AttributeSet attrs) {
		super(context);

	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context);

	}

	public Banner(Context context, AdHelper adRequest) {
		super(context);
		try {
			this.adRequest = adRequest;
			// adType 1 routes clicks to adEventListener and enables the visibility flag in AdView.
			this.adType = Constants.BANNER_AD;
			this.adEventListener = adRequest.getAdEventListener();
		} catch (Exception e) {
			// Do nothing if we catch an exception so that app will continue to
			// work
		}

	}

	/**
	 * Loads the given data into the web view.
	 */
	public void loadData(String data, String mineType, String encoding) {
		webview.loadData(data, mineType, encoding);
	}

	/**
	 * Loads the Web view with the data , if data is not available add ad
	 * content will not be rendered
	 */
	public void load() {
		try {
			webview.setBackgroundColor(Color.TRANSPARENT);
			// A null or empty response hides the view, reports code 2, and starts no render check.
			if (TextUtils.isEmpty(adRequest.getResponse())) {
				this.webview.setVisibility(View.INVISIBLE);

				if (this.adEventListener != null) {

					this.adEventListener
							.onAdRequestFailed(Constants.INVALID_RESPONSE_ERROR,
									"Response is not valid, it cannot be Rendered");
				}
			} else {
				adData = adRequest.getResponse();
				if (this.adEventListener != null) {

					// Fired when the data is handed to the WebView, not once it has rendered.
					this.adEventListener.onAdLoaded();
				}
				webview.loadDataWithBaseURL(null, adRequest.getResponse(), "text/html; charset=utf-8",
						"UTF-8", null);
				// After 10 s, CacheBanner checks whether anything was actually drawn.
				waitForBannerToLoad();
			}

		} catch (Exception e) {
			// Do nothing if we catch an exception so that app will continue to
			// work
		}

	}

	/**
	 * Set layout Params to the newly created view.
	 */
	@Override
	public void setLayoutPolycies() {
		// Called from AdView.init during construction, after webview is created. Unlike the
		// parent's version, it leaves the Banner's own params untouched.
		try {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			params.gravity = Gravity.CENTER_HORIZONTAL;
			webview.setLayoutParams(params);
		} catch (Exception e) {
			// Do nothing if we catch an exception so that app will continue to
			// work
		}
	}

	/**
	 * Change the layer Polices according to the banner/ad thickness
	 * 
	 * @param height
	 */
	public void changeLayoutPolycies(int height) {
		// height is in pixels; the width stays wrap-content.
		try {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					height);

			params.gravity = Gravity.CENTER_HORIZONTAL;
			webview.setLayoutParams(params);
		} catch (Exception e) {
			// Do nothing if we catch an exception so that app will continue to
			// work
		}
	}

	protected void waitForBannerToLoad() {
		try {
			timer = new Timer();
			// 10000 ms, so the check runs once, 10 s later, on the main thread that owns the WebView.
			webview.postDelayed(new CacheBanner(), Constants.LOAD_DELAY);

		} catch (Exception e) {
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	/**
	 * Task to cache the banner/Ad
	 * 
	 */
	class CacheBanner extends TimerTask {
		/**
		 * Runs on the main thread. A null drawing cache throws, and the catch cancels the timer.
		 */
		@Override
		public void run() {
			try {
				if (webview != null) {
					boolean isBlank = true;
					final Bitmap bitmap;
					// Capture the view to bitmap
					webview.setDrawingCacheEnabled(true);
					bitmap = webview.getDrawingCache();
					// Analyze the loaded data.
					int yp = bitmap.getHeight() / 2;
					for (int i = 0; i < bitmap.getWidth(); i++) {
						final int pixel = bitmap.getPixel(i, yp);

						final int alphaValue = Color.alpha(pixel);

						if (i == 0
								|| alphaValue == 0) {
							// The first pixel and transparent pixels are
							// skipped
							continue;
						} 

						else {
							// If the view is occupied with the data.
							isBlank = false;
							break;
						}
					}
					if (isBlank) {
						timer.cancel();
						if (AdCache.havingCachedBanner) {

							webview.post(new Runnable() {

								@Override
								public void run() {

									webview.loadDataWithBaseURL(null, AdCache.cachedBanner,
											"text/html", "UTF-8", null);
								}
							});

							Log.debug("Info", "Cached Ad");
						} else {
							webview.setVisibility(View.INVISIBLE);
							Log.debug("ERROR",
									"Bad Creative detected, Prevented from displaying");
						}

					} else {
						// The ad rendered, so stop the timer and store this response as the cached
						// banner.
						timer.cancel();
						
						new AdCache().saveCachedBannerAd(adData,
								Config.getConfig().getContext());
					}
					// Releases the drawing-cache bitmap after the scan.
					bitmap.recycle();
				} else {
					timer.cancel();

				}
			} catch (Exception e) {
				if (timer != null) {
					timer.cancel();
				}
			}
		}
	}

	/**
	 * Sets the event listener to monitors the Ad activities
	 * 
	 * @param adEventListener
	 */
	public void addEventListener(AdEventListener adEventListener) {
		this.adEventListener = adEventListener;
	}

	/**
	 * Display the Vertical cached Ad data , if we have one.
	 */
	public void dispalyVerticalCacheAd() {

		try {
			if (AdCache.havingCachedAd) {

				if (this.adEventListener != null) {

					// A failure is reported even though the cached ad is then shown in its place.
					this.adEventListener
							.onAdRequestFailed(Constants.NOT_RENDERED_ERROR,
									"Unable to render the Response , invalid script from server");
				}
				webview.loadDataWithBaseURL(null, AdCache.cachedBanner, "text/html", "UTF-8", null);

				Log.debug("Info", "Cached Ad");
			} else {
				webview.setVisibility(View.INVISIBLE);
				Log.debug("ERROR",
						"Bad Creative detected, Prevented from displaying");
			}
		}

		catch (Exception e) {

			// Do nothing if we catch an exception so that app will continue to
			// work
		}
	}

	/**
	 * Display Cached Horizontal AD.
	 */
	public void dispalyHorizontalCacheAd() {

		try {
			// Horizontal ads use their own flag and cached string, separate from the vertical
			// ones.
			if (AdCache.havingCachedAdH) {

				if (this.adEventListener != null) {

					this.adEventListener
							.onAdRequestFailed(Constants.NOT_RENDERED_ERROR,
									"Unable to render the Response , invalid script from server");
				}
				webview.loadDataWithBaseURL(null, AdCache.cachedBannerH, "text/html", "UTF-8", null);
				Log.debug("Info", "Cached Ad");
			} else {
				webview.setVisibility(View.INVISIBLE);
				Log.debug("ERROR",
						"Bad Creative detected, Prevented from displaying");
			}
		}

		catch (Exception e) {

			// Do nothing if we catch an exception so that app will continue to
			// work
		}
	}
}
