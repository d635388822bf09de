package com.beldelin.example;

import android.content.Context;

import com.evtaria.api.PGSettings;
import com.evtaria.c.Session2;
import com.evtaria.e.SessionTracker;
import com.evtaria.lormemex.LormeMex;
import com.evtaria.lormemex.config.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game's ads: it starts the ad SDK with its key, then asks for the mediation rules of
 * its banner placement and for the player's profile. It keeps what it hears of sessions.
 */
public final class ExampleAds {
	/** The game's key at the ad service: its app id, ':', its secret. */
	public static final String APP_KEY = "example-game:7d41c2";
	public static final String BANNER = "example-banner";
	public static final String INTERSTITIAL = "example-interstitial";
	/** After this long in the background, coming back starts a new session. */
	public static final long SESSION_TIMEOUT_MS = 1000;

	/** "started <id>", "resumed <id>", "ended <id>", in the order the agent told them. */
	public static final List<String> sessions = new CopyOnWriteArrayList<String>();

	private ExampleAds() {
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
}
