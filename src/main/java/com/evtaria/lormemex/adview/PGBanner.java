package com.evtaria.lormemex.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.adloader.AdRefresh;
import com.evtaria.lormemex.adloader.AdRetrivalTask;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.events.EventLogger;
import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.RequestParams;
import com.evtaria.lormemex.util.Utils;

import java.util.Stack;

/**
 * Container that requests an ad and swaps in either a Banner or a PGMraidBanner, depending on the
 * response.
 */
public class PGBanner extends FrameLayout {

	private Context context;
	LayoutParams params;
	private RequestParams requestParams;
	private String adNetworkName;
	private Stack<String> fallBackNetworks;
	private AdHelper adRequest;

	public PGBanner(Context context) {
		super(context);
		try
		{
			this.context = context;
		Config.getConfig().setContext(context);
		init();
		}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	public PGBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		try
		{
		this.context = context;
		// Does not set the Config context; load sets it before every request.
		init();}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	public PGBanner(Context context, AttributeSet attrs, boolean b) {
		super(context, attrs);
		try
		{
		this.context = context;
		Config.getConfig().setContext(context);
		init();}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	public PGBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		try
		{
		this.context = context;
		Config.getConfig().setContext(context);
		init();}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	private void init() {
		try
		{
		setLayoutPolycies();}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}
	}

	public void setLayoutPolycies() {
		try
		{
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		this.setLayoutParams(params);}
		catch(Exception e)
		{
			//Do nothing if we catch an exception so that app will continue to work
		}

	}

	public void load(String adUnitID, int width, int height,
			AdEventListener adEventListener) {
		// newRequest only controls the debug log line.
		load(true, adUnitID, width, height, adEventListener);
	}

	public void load(boolean newRequest, String adUnitID, int width,
			int height, AdEventListener adEventListener) {
		try {
			// Set on every load. If Config still has no context, nothing happens and no callback
			// fires.
			Config.getConfig().setContext(context);
			if (Config.getConfig().getContext() != null) {
				if (newRequest) {
					Log.debug("INFO ", "Request started");
				}

				requestParams = new RequestParams(Config.getConfig()
						.getContext(), adUnitID);
				requestParams.setBanner(true);
				requestParams.setW(width);
				requestParams.setH(height);
				adRequest = new AdHelper(requestParams);
				adRequest.setAdEventListener(adEventListener);
				// Creating Consumer Request with adNetworkName = default
				adRequest.setAdNetworkName("default");
				adRequest.setRequestStartTime();
				// Event 6 is logged at request start, before the connectivity check, so it is
				// logged even offline.
				EventLogger.queueAdEventRequestTask(adRequest,
						Constants.LOGLINE_AD_REQUEST);

				// Offline: no onAdRequested, no failure callback, and no further events.
				if (Utils.connectionPresent(Config.getConfig().getContext())) {
					if (adEventListener != null) {
						adEventListener.onAdRequested();
					}

					// Start to synronize
					AdRetrivalTask adTask = new AdRetrivalTask(adRequest);

					adTask.execute(new SyncTask.Callback() {

						@Override
						public void onSuccess(String result) {
							// The callback comes on the request's thread: the views are built on the main one.
							new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
							try {
								// Setting the Ad Response
								adRequest.setResponse(result);
								// A bad response fails the request and the Ad
								// will not be loaded
								if (adRequest.isBadResponse(result)) {

									if (adRequest.getAdEventListener() != null) {

										adRequest
												.getAdEventListener()
												.onAdRequestFailed(
														adRequest
																.getStatusCode(),
														result);
									}
								} else {
									// If the script has the MRAID then we need
									// to handle the Mraid Request

									if (result.contains("mraid.js")) {

										new PGMraidBanner(PGBanner.this,result,adRequest);

									} else {
										Banner adView = new Banner(Config
												.getConfig().getContext(),
												adRequest);

										// Calling load() to display the
										// View
										adView.load();
										// The old view is removed first, so only one banner is
										// shown at a time.
										removeAllViews();
										addView(adView);

										// Refresh banner
										AdRefresh adRefresh = new AdRefresh(
												adView, adRequest,PGBanner.this);
										adRefresh.refreshAd();
										if (adRequest.getAdEventListener() != null) {
											adRequest
													.getAdEventListener()
													.onAdLoaded();
										}
										// Event 10 is logged only after a plain banner has been
										// added.
										EventLogger
												.queueAdEventRequestTask(
														adRequest,
														Constants.LOGLINE_AD_DISPLAYED);
									}
								}
							} catch (Exception e) {
								// Do nothing if we catch an exception so that
								// app will continue to work
							}
							}});
						}

						@Override
						public void onFailure(Exception error) {
							try {
								if (adRequest.getAdEventListener() != null) {
									adRequest
											.getAdEventListener()
											.onAdRequestFailed(
													adRequest.getStatusCode(),
													error.getMessage());
								}
								// Event 12 marks a failed request; onSuccess never logs it.
								EventLogger.queueAdEventRequestTask(adRequest,
										Constants.LOGLINE_AD_FAILED);
							} catch (Exception e) {
								// Do nothing if we catch an exception so that
								// app will continue to work
							}
						}
					});

				}
			}
		} catch (Exception e) {
			// Do nothing if we catch an exception so that app will continue to
			// work
		}
	}
}
