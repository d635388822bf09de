/*
 * Shows a full-screen HTML ad passed in the launching intent under "currentAd", with a close
 * button in the top-right corner, and after a fixed delay checks whether the ad actually drew
 * anything. onCreate builds the Interstitial view, loads the HTML into its WebView and schedules
 * CacheInterstitial on a Timer. That task moves to the UI thread and runs isLoadedSuccessfully. An
 * ad that drew visible pixels is saved through AdCache. A blank one is replaced with the cached
 * ad, or the screen closes when there is none. Closing through the button first notifies the
 * static interstitial listener shared with AdView.
 */
package com.evtaria.lormemex.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.util.AdCache;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.vast.Assets;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class InterstitialActivity extends Activity {

	public Interstitial interstitial;
	/**
	 * Raw ad HTML from the intent; it is what gets saved through AdCache once the render check
	 * finds a visible pixel.
	 */
	private String adData;
	private FrameLayout.LayoutParams params;
	private ImageButton close;
	/**
	 * One-shot timer for the render check, kept as a field so onDestroy and the check itself can
	 * cancel it.
	 */
	private Timer timer;

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
		// requestWindowFeature has to come before setContentView, which is why the content is only
		// set at the end of this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		interstitial = new Interstitial(this);
		interstitial.adType = Constants.INTERSTITIAL_AD;
		FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
						| Gravity.TOP);

		setLayoutPolycies();

		// Added after the WebView that init already put in the frame, so the button draws above
		// the ad.
		interstitial.addView(createCloseButton(), blp);
		Intent intent = getIntent();
		// Missing extras throw here, and the catch below closes the screen instead of showing an
		// empty ad.
		adData = intent.getExtras().getString("currentAd");
		
		interstitial.getWebView().loadDataWithBaseURL(null, adData, "text/html", "UTF-8", null);
		
		waitForInterstitialToLoad();
		this.setContentView(interstitial);
		}
		catch(Exception e)
		{
			// Any failure while building the screen ends it rather than leaving a blank
			// full-screen activity.
			finish();
		}
	}

	public void setLayoutPolycies() {
		try
		{
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		interstitial.setLayoutParams(params);
		interstitial.getWebView().setLayoutParams(params);
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}

	}

	public ImageButton createCloseButton() {

		close = new ImageButton(this);
		try
		{
		// The string is the close icon's image data, handed to Assets to set on the button.
		Assets.changeImage(
				this,
				close,
				"iVBORw0KGgoAAAANSUhEUgAAAFoAAABaCAYAAAA4qEECAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABNtJREFUeNrs3UFLG0EUAOBxsDkYC3qoHpqCSkELKZZ48WRLvdiW/oWe/R/9E557Ly2UFi/2YCnkolRQaqAkSrcH95IcTA/2YPfJbFg32d2ZndmZN5t5sKCoye6X8e3M5GVm4vr6miCMueCYDo5q5EiLfuS4DA4f2wVNIjgHQJxnuLPBMaPocXvB0WXoF+xFMBYThlo04NaCY0khLA98Ozg8E+i6oQF2kbVekwGtvMPgSwUNwHWOXKs7oGUf6wAvGhorsHbwoqAhNaxpzL8q8/hBEb0W1dAV1oKXid3RYi38CiM0tOJ1C9KESDppqmrdqqChBTdIOeOQtXCj0BUGvEjKHR0GfmUCGpA3Lbzhydwo9/JiU4fMHTPsmiu6oMcRWRqbOmQ92NQh68EWgW445CHshmro5THowuWJRd5RMA/0XIkHIyqiQTimfbOgK2xY7SI91rPydRa09BTn61cvN56srr7BKgTnBuco+TBVZpUYkxkpY1kWeXfv6zZ8/WhlZern6ekOJuTgnLZ/nZ1tnLRacK7k0+cv+xIPB1bwNpkv2qLXVCFDwAXBhWFDDr+Hc1XQstdEU4fUm6ZxZGzYcWSF2DPMjhu6rhoZC3YSskLsOi/0kswN8Lf3ZyHrd0xhZyGH8b3ZfCF5Y1ziga7LXMyPo6N3DxcW9rFh8yLfrU6df3z/4a3k09WzoKVacxjQu8CELYq88ezpXwXdvVoatLJhNhZsA8jR7t5I6CpRXEFkGtsgcjgOqY6CrhXRokxhG0YeMqWx/EzKgI0E+ZYpjaSNQueadWEjQg4HMNUo9LyOLlbR2MiQSdSWRhI3sRkbKfLANoSe1TlCU42NGHlgSyO5hNiIjRx5YEuJwep7WWwLkAfpA6CnicHIi20RMsQ01N49lp1I0jnACF8Ui5AhjgF6nSApJeDF5glEyBAdShAVjvOmEcuQbwaElCALWWyEyENzHdZjY0VGC50HGzMyamjhCYV7c+dYkVFDi/ZAsNWNWAGdt5uHGZuWBRk7NkD3y4KMGLuLBlpk7gJj3UhG/EMBLTpBhK1uhCP6AH1pE3LYhbMM+xKgfduQRQc1CLD9sNfRsw3ZIuxetHvXtRHZEuxuFNq3FdkCbD8KfWEzMnJsLwrdLzpP63qPDxk2mF7Fh+Bt25ERYrdHzXV4ZUBGhu2Ngu6rvimaLgkwjH1rac747F2rLMgIsDvRb2jaq2A7skHsfjwVj5qPPpZ5BvhsNcbiFs3YQ4Y04U6Zu1U/qN0/w4Ysiq2gNbd5oKVaNXxwfWvz+Q42ZF5s+Jnk4gAj7WhK/6+nGhtLSUAStgLkXtJ4JO09wwOZi4ljY6u7iGMrQE41y1rJEZaxkV6zAz5bjbW4JbzxKUCGrvFhXmhYvmaLlGcF3SJvgLskZTnNrHID+MOmc8yMJslYs5SnrsNP+5dwcWOTOXXBW0DTig8pXQyG2VzTFlTwles521tdOe7/dBFoyEF7DnuALLSWtGjtncPOuWB3niLHccbOvSp63mrSccSWWnrebabA37swtplCNNz2IJqgIcq44c03oqiKy23hlDxAQ7uFU7x1u03JNECH4bbZ0wSNHbw0G0fGo8byN4atUCEPe7qe0G3uW3LoOHrR21V7KnsQtkIn9VrCDdjvkOxVzNBvwP5fgAEAW+bJfYG/BEUAAAAASUVORK5CYII=");
		
		close.setPadding(0, 0, 0, 0);
		close.setBackgroundColor(Color.TRANSPARENT);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The listener is static, so it is shared with AdView; it is told about the
				// dismissal before the activity finishes.
				if (AdView.adEventListenerInterstitial != null) {
					AdView.adEventListenerInterstitial.onDismissAdScreen();
				}
				finish();

			}
		});
		close.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
		// Returned even if the setup above threw, so the caller always gets a button to add.
		return close;

	}

	protected void waitForInterstitialToLoad() {
		try
		{
		timer = new Timer();
		// Runs once, after LOAD_DELAY, on the timer's own thread rather than the UI thread.
		timer.schedule(new CacheInterstitial(), Constants.LOAD_DELAY);
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	public void isLoadedSuccessfully() {
		try
		{
		if (interstitial.getWebView() != null) {
			boolean isBlank = true;
			final Bitmap bitmap;
			interstitial.getWebView().setDrawingCacheEnabled(true);
			bitmap = interstitial.getWebView().getDrawingCache();

			// Check the diagonal for any non-transparent pixel
			for (int i = 0; i < bitmap.getWidth() && i < bitmap.getHeight(); i++) {
				final int pixel = bitmap.getPixel(i, i);

				final int alphaValue = Color.alpha(pixel);

				if (i == 0 || alphaValue == 0) {

					continue;
				} else {

					isBlank = false;
					break;
				}
			}
			if (isBlank) {
				// A blank ad is replaced with AdCache's cached ad when it reports having one.
				if (AdCache.havingCachedAd) {
					interstitial.getWebView().loadDataWithBaseURL(null, AdCache.cachedAd,
							"text/html", "UTF-8", null);
					Log.debug("Info", "Cached Ad");
				} else {
					finish();
				}

			} else {
				timer.cancel();
			
				// Stores this ad's HTML so it can stand in for a later blank render.
				new AdCache().saveCachedAd(adData, getApplicationContext());
			}
			bitmap.recycle();

		} else {
			timer.cancel();
		}
		}
		catch(Exception e)
		{

			// A null drawing cache lands here through the exception thrown by getWidth. The timer
			// is stopped so no further check runs.
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	class CacheInterstitial extends TimerTask {

		@Override
		public void run() {

			// Views may only be touched on the UI thread, so the check is posted there.
			InterstitialActivity.this.runOnUiThread(new Runnable() {

				public void run() {
				
					isLoadedSuccessfully();

				}
			});

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The render check's timer ends with the screen, so no check runs on a finished screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
