package com.beldelin.example;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.evtaria.api.PGSettings;
import com.evtaria.c.Session2;
import com.evtaria.e.SessionTracker;
import com.evtaria.lormemex.LormeMex;
import com.evtaria.lormemex.adview.AdEventListener;
import com.evtaria.lormemex.adview.PGBanner;
import com.evtaria.lormemex.adview.PGInterstitial;
import com.evtaria.lormemex.adview.PGVastAd;
import com.evtaria.lormemex.adview.PGVastEventListener;
import com.evtaria.lormemex.adview.PGVastListener;
import com.evtaria.lormemex.config.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game's ads: it starts the ad SDK with its key, then asks for the mediation rules of
 * its banner placement and for the player's profile. It shows a banner, an interstitial and a video
 * ad, and keeps what it hears of sessions and of its ads.
 */
public final class ExampleAds {
	/** The game's key at the ad service: its app id, ':', its secret. */
	public static final String APP_KEY = "example-game:7d41c2";
	public static final String BANNER = "example-banner";
	public static final String INTERSTITIAL = "example-interstitial";
	public static final String VIDEO = "example-video";
	/** After this long in the background, coming back starts a new session. */
	public static final long SESSION_TIMEOUT_MS = 1000;

	/** "started <id>", "resumed <id>", "ended <id>", in the order the agent told them. */
	public static final List<String> sessions = new CopyOnWriteArrayList<String>();

	/** "<ad> <callback>" for each callback of the banner, interstitial and video, in the order they came. */
	public static final List<String> adCallbacks = new CopyOnWriteArrayList<String>();

	private ExampleAds() {
	}

	/** Shows a banner on the game's screen. */
	public static PGBanner showBanner(Activity activity) {
		PGBanner banner = new PGBanner(activity);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
		banner.load(BANNER, 320, 50, new Callbacks("banner"));
		return banner;
	}

	/** Loads an interstitial, which the game shows with showAd() once it is ready. */
	public static PGInterstitial loadInterstitial(Activity activity) {
		PGInterstitial interstitial = new PGInterstitial(activity);
		interstitial.loadInterstitial(INTERSTITIAL, new Callbacks("interstitial"));
		return interstitial;
	}

	/** Fetches and caches a video ad, which the game plays with showAd() once it is cached. */
	public static PGVastAd loadVideo(Activity activity) {
		PGVastAd video = new PGVastAd(activity, VIDEO, new Callbacks("video"));
		video.setVastEventListener(new Callbacks("video"));
		video.loadAd();
		return video;
	}

	public static void start(Context context) {
		LormeMex.init(context.getApplicationContext(), APP_KEY, new PGSettings().setSessionTimeout(SESSION_TIMEOUT_MS)
				.setSessionListener(new SessionTracker.SessionListener() {
					public void onSessionStarted(Session2 session) {
						sessions.add("started " + session.getId());
					}

					public void onSessionEnded(Session2 session) {
						sessions.add("ended " + session.getId());
					}

					public void onSessionResumed(Session2 session) {
						sessions.add("resumed " + session.getId());
					}
				}));
		Config.getConfig().loadMediationRules(BANNER);
		Config.getConfig().retriveUserProfile();
	}

	/** Writes down each callback of one ad. */
	private static final class Callbacks implements AdEventListener, PGVastListener, PGVastEventListener {
		private final String ad;

		Callbacks(String ad) {
			this.ad = ad;
		}

		private void note(String callback) {
			adCallbacks.add(ad + " " + callback);
		}

		public void onAdRequested() { note("onAdRequested"); }
		public void onAdLoaded() { note("onAdLoaded"); }
		public void onAdRequestFailed(int code, String message) { note("onAdRequestFailed " + code); }
		public void onDismissAdScreen() { note("onDismissAdScreen"); }
		public void onAdInteraction() { note("onAdInteraction"); }
		public void vastRequested() { note("vastRequested"); }
		public void vastLoaded() { note("vastLoaded"); }
		public void cachingCompleted() { note("cachingCompleted"); }
		public void cachingFailed() { note("cachingFailed"); }
		public void vastFailedToLoad() { note("vastFailedToLoad"); }
		public void error(String message) { note("error " + message); }
		public void pgVastAdDidClose() { note("pgVastAdDidClose"); }
		public void pgVastAdCompleted() { note("pgVastAdCompleted"); }
		public void pgVastAdFirstQuartileCompleted() { note("pgVastAdFirstQuartileCompleted"); }
		public void pgVastAdMidPointCompleted() { note("pgVastAdMidPointCompleted"); }
		public void pgVastAdThirdQuartileCompleted() { note("pgVastAdThirdQuartileCompleted"); }
		public void pgVastAdMuted() { note("pgVastAdMuted"); }
		public void pgVastAdUnmuted() { note("pgVastAdUnmuted"); }
		public void pgVastAdClicked() { note("pgVastAdClicked"); }
	}
}
