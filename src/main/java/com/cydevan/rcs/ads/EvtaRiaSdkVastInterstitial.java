/*
 * Adapts a VAST interstitial ad to the shared ad-listener callbacks. load builds the ad for the
 * configured zone and registers this class for load and playback events. poke and the caching
 * callbacks report readiness, and show plays a cached ad. m_visible and m_completed link show,
 * completion, close and onResume, so onAdHidden is sent once per showing and says whether playback
 * finished.
 */
package com.cydevan.rcs.ads;

import android.util.Log;

import com.evtaria.lormemex.adview.PGVastAd;
import com.evtaria.lormemex.adview.PGVastEventListener;
import com.evtaria.lormemex.adview.PGVastListener;
import com.cydevan.fusion.Globals;

import java.util.HashMap;

class EvtaRiaSdkVastInterstitial extends AdsSdkBase implements PGVastListener, PGVastEventListener {
	private static final String TAG = "EvtaRiaSdkVastInterstitial";

	private PGVastAd m_interstitial;
	private boolean m_completed;
	private boolean m_visible;
	
	@Override
	void load(HashMap<String, String> config) {
		try {
			// Needs a "zoneId" entry in config; a thrown exception is only logged, so readiness is
			// then learned through poke.
			m_interstitial = new PGVastAd(Globals.getActivity(), config.get("zoneId"), this);
			m_interstitial.setVastEventListener(this);
			m_interstitial.loadAd();
		} catch (Exception e) {
			Log.e(TAG, "Failed to load interstitial: " + e.toString());
		}
	}

	@Override
	void poke() {
		if (m_listener != null) {
			if (m_interstitial == null) {
				m_listener.onAdReady(false);
			} else {
				m_listener.onAdReady(m_interstitial.isCached());
			}
		}
	}

	@Override
	void show() {
		if (m_interstitial != null) {
			// An uncached ad is not played; listeners get an immediate hide with completed false.
			if (!m_interstitial.isCached()) {
				if (m_listener != null) {
					m_listener.onAdHidden(false);
				}
			} else {
				// Reset before each showing so an earlier completion is not reported for this one.
				m_completed = false;
				m_visible = true;
				if (m_listener != null) {
					m_listener.onAdShown();
				}
				m_interstitial.showAd();
			}
		}
	}

	@Override
	void hide() {
	}

	@Override
	void destroy() {
		if (m_interstitial != null) {
			// Unregistering stops playback events arriving after destroy.
			m_interstitial.setVastEventListener(null);
			m_interstitial = null;
			m_visible = false;
		}
	}

	@Override
	public void onResume() {
		// Returning to the activity while the ad was visible means the ad was closed
		if (m_listener != null && m_visible) {
			m_listener.onAdHidden(m_completed);
		}
		// Clearing visibility means whichever of resume or close comes second sends nothing.
		m_visible = false;
	}

	@Override
	public void  vastRequested() {
	}

	@Override
	public void vastLoaded() { 
	}
	
	@Override
	public void cachingCompleted() {
		if (m_listener != null) {
			m_listener.onAdReady(true);
		}
	}
	
	@Override
	public void cachingFailed() {
		if (m_listener != null) {
			m_listener.onAdReady(false);
		}
	}
	
	@Override
	public void error(String message) {
		Log.e(TAG, message);
	}

	@Override
	public void vastFailedToLoad() {
		if (m_listener != null) {
			m_listener.onAdReady(false);
		}
	}

	@Override
	public void pgVastAdFirstQuartileCompleted() {
	}

	@Override
	public void pgVastAdMidPointCompleted() {
	}

	@Override
	public void pgVastAdThirdQuartileCompleted() {
	}
	
	@Override
	public void pgVastAdCompleted() {
		// Set only by full playback, then passed to onAdHidden.
		m_completed = true;
	}

	@Override
	public void pgVastAdMuted() {
	}

	@Override
	public void pgVastAdUnmuted() {
	}

	@Override
	public void pgVastAdClicked() {
		if (m_listener != null) {
			m_listener.onClick();
		}
	}
	
	@Override
	public void pgVastAdDidClose() {
		if (m_listener != null && m_visible) {
			m_listener.onAdHidden(m_completed);
		}
		m_visible = false;
	}
}
