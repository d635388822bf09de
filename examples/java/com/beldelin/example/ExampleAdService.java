package com.beldelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtaria.lormemex.util.RequestParams;

import java.util.concurrent.Callable;

import standin.AdServer;

/**
 * The ad service as the example game's operator set it up, on the ad server stand-in: the game's
 * placements, the ad networks of its banner, and the profile of this device.
 */
public final class ExampleAdService {
	public static final String APP_ID = "example-game";

	private ExampleAdService() {
	}

	public static AdServer setUp() throws Exception {
		AdServer server = AdServer.start();
		server.reset();
		server.placement(APP_ID, ExampleAds.BANNER, 1, 45, 5);
		server.placement(APP_ID, ExampleAds.INTERSTITIAL, 0, 30, 8);
		server.network(APP_ID, ExampleAds.BANNER, "alpha", "alpha-320x50", 2);
		server.network(APP_ID, ExampleAds.BANNER, "bravo", "bravo-77", 1);
		server.profile(RequestParams.getAAID(), "age", "young_adult", 0.8, "demographic");
		server.profile(RequestParams.getAAID(), "gender", "female", 0.9, "demographic");
		server.profile(RequestParams.getAAID(), "sports", "sports", 0.7, "interest");
		server.profile(RequestParams.getAAID(), "cooking", "cooking", 0.2, "interest");
		return server;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}
}
