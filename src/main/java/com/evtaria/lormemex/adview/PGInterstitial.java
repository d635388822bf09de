/*
 * Loads one interstitial ad for a placement and shows it on demand. loadInterstitial puts the
 * context in the shared Config and builds fixed 320x480 non-banner request parameters. If a
 * connection is present, it then runs an AdRetrivalTask, and that task's callback decides how the
 * ad will be shown. A response containing "mraid.js" becomes a PGMraidInterstitial built on the
 * main thread; any other good response becomes an Intent for InterstitialActivity that carries the
 * raw response. showAd launches whichever of the two was prepared, so it must follow a successful
 * load.
 */
package com.evtaria.lormemex.adview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.adloader.AdRetrivalTask;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.events.EventLogger;
import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.RequestParams;
import com.evtaria.lormemex.util.Utils;

import java.util.Stack;

public class PGInterstitial {
	
	
	
	private boolean ready;
	private Intent intent;
	private Stack<String> fallBackNetworks;
	private String adNetworkName;
	private RequestParams requestParams;
	InterstitialActivity interstitialMS;
	private AdHelper adRequest;
	private PGMraidInterstitial mraidinterstitial;
	private Context context;
	
	public PGInterstitial(Context _context) {
		context=_context;
		Config.getConfig().setContext(context);
	}

	/**
	 * Always marks the call as a new request, and every exception is swallowed, so failures
	 * surface only through the listener callbacks.
	 */
	public void loadInterstitial(String pgPlacementId, AdEventListener listener) {
		try {
			loadInterstitial(true, pgPlacementId, listener);
			Config.getConfig().setContext(context);
		} catch (Exception e) {

		}
	}

	/**
	 * newRequest only decides whether the debug line is logged. Each call replaces adRequest, and
	 * both callbacks below read adRequest through the field.
	 */
	public void loadInterstitial(boolean newRequest, String pgPlacementId,
			final AdEventListener adEventListener) {
		try {
			Config.getConfig().setContext(context);
			if(Config.getConfig().getContext()==null){
				return;
			}
			if (newRequest) {
				
				Log.debug("INFO ", "Request started");
			}

			// Initialize Config
			
			if (!Config.getConfig().isSettingsRetrived) {
				Config.getConfig().retriveSettings();
			}

			Log.debug("Mediating :" + adNetworkName, pgPlacementId);
			requestParams = new RequestParams(Config.getConfig().getContext(),
					pgPlacementId);
			requestParams.setW(320);
			requestParams.setH(480);
			requestParams.setBanner(false);
			// Starting the Request
			adRequest = new AdHelper(requestParams);

			 adRequest.setAdEventListener(adEventListener);
			adRequest.setAdNetworkName("default");
			adRequest.setRequestStartTime();
			// The request event is queued before the connectivity check, so it is logged even
			// offline. Without a connection nothing further happens and the listener receives no
			// callback.
			EventLogger.queueAdEventRequestTask(adRequest, Constants.LOGLINE_AD_REQUEST);
			if (Utils.connectionPresent(Config.getConfig().getContext())) {
				if (adEventListener != null)
					{
					adEventListener.onAdRequested();
					}
				AdRetrivalTask task = new AdRetrivalTask(adRequest);
				task.execute(new SyncTask.Callback() {
					@Override
					public void onSuccess(String result) {
						adRequest.setResponse(result);

						if (adRequest.isBadResponse(result)) {
							if (adRequest.getAdEventListener() != null)
								{
								adRequest.getAdEventListener().onAdRequestFailed(
										adRequest.getStatusCode(), result);
								}
						} else {

							// Publishes the listener statically so that PGMraidInterstitial's load
							// and hide callbacks, which hold no adRequest, can reach it.
							AdView.adEventListenerInterstitial = adRequest
									.getAdEventListener();

							if (result.contains("mraid.js")) {
								// Its WebView is built on the main thread, not on the request's.
								new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
								mraidinterstitial = new PGMraidInterstitial(result);
								}});
								// Clearing the intent makes showAd take the MRAID path. Until the
								// posted construction has run, mraidinterstitial may still be null
								// on a first load, and then showAd does nothing; onAdLoaded comes
								// from the MRAID view's own load callback.
								intent = null;
								ready = true;
							} else {
								if(Config.getConfig().getContext()!=null){
								intent = new Intent(
										Config.getConfig().getContext(),
										InterstitialActivity.class);
								intent.putExtra("currentAd",
										adRequest.getResponse());
								ready = true;

								if (adRequest.getAdEventListener() != null)
									{
									adRequest.getAdEventListener().onAdLoaded();
									}

								// The displayed event is queued at load time, not when showAd
								// runs.
								EventLogger.queueAdEventRequestTask(adRequest,
										Constants.LOGLINE_AD_DISPLAYED);
								}
							}

						}
					}

					@Override
					public void onFailure(Exception e) {

						try {
							if (adRequest.getAdEventListener() != null)
								{
								adRequest.getAdEventListener().onAdRequestFailed(
										adRequest.getStatusCode(),
										e.getMessage());
								}
							EventLogger.queueAdEventRequestTask(adRequest, Constants.LOGLINE_AD_FAILED);
						} catch (Exception e2) {

						}
					}
				});
			}
		} catch (Exception e) {

		}

	}

	public void showAd() {

		if (ready&&Config.getConfig().getContext()!=null) {
			if (intent != null){
				Config.getConfig().getContext().startActivity(intent);
				}
			else if(mraidinterstitial!=null){
				mraidinterstitial.mraidInterstitialView.show();
			}
		}
	}

	/**
	 * ready is only ever set to true, so after one successful load this keeps returning true
	 * through later shows and loads.
	 */
	public boolean isReady() {
		return ready;

	}
}
