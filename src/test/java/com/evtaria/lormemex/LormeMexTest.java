/*
 * Starts the ad SDK by creating ExampleGameActivity and checks what arrives at the AdServer from
 * ExampleAdService.setUp and what is left in SharedPreferences, Config and the static lists of
 * Utils. Utils' lists and SyncTaskQueue's singleton are static and outlive a test, so setUp clears
 * them and nulls the queue's instance by reflection, which makes each test behave like a fresh
 * process. Queued ad events reach the server only when SyncService is run by hand. count tallies
 * received requests by their prefix.
 */
package com.evtaria.lormemex;

import static com.beldelin.example.ExampleAdService.APP_ID;
import static com.beldelin.example.ExampleAds.BANNER;
import static com.beldelin.example.ExampleAds.INTERSTITIAL;
import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beldelin.example.ExampleAdService;
import com.beldelin.example.ExampleGameActivity;
import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.events.EventLogger;
import com.evtaria.lormemex.sync.SyncService;
import com.evtaria.lormemex.sync.SyncTaskQueue;
import com.evtaria.lormemex.util.RequestParams;
import com.evtaria.lormemex.util.Utils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

/** The ad SDK as the example game starts it, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LormeMexTest {
	private AdServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = ExampleAdService.setUp();
		app = RuntimeEnvironment.getApplication();
		// Both lists are static and keep the entries of earlier tests in the same JVM unless
		// cleared here.
		Utils.mediationRules.clear();
		Utils.availableAdapters.clear();
		// Each test is a new start of the app: the queue opens again, on this test's files.
		restartQueue(null);
	}

	/**
	 * Nulls the private static instance by reflection. With a context it also calls init, so the
	 * queue reopens from what was stored before; with null the next game start creates the queue.
	 */
	private static void restartQueue(Context context) throws Exception {
		Field instance = SyncTaskQueue.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		if (context != null) {
			SyncTaskQueue.init(context);
		}
	}

	/**
	 * Matches by prefix so that a request counts whatever query string follows its path.
	 */
	private int count(String request) {
		int n = 0;
		for (String received : server.requests()) {
			n += received.startsWith(request) ? 1 : 0;
		}
		return n;
	}

	private void startGame() throws Exception {
		// Only create is called; the activity is neither started nor resumed.
		Robolectric.buildActivity(ExampleGameActivity.class).create();
	}

	@Test
	public void initActivatesTheAppLoadsThePlacementsAndTheUserOfAStoredToken() throws Exception {
		// The token is stored before the game starts, so start-up finds it and asks the server for
		// the user mapped to it on the next line.
		app.getSharedPreferences(Constants.PG_CORE_ACCESS_TOKEN, Context.MODE_PRIVATE).edit().putString(Constants.ACCESS_TOKEN_KEY, "token-7").commit();
		server.user("token-7", "player-7");
		startGame();
		final SharedPreferences saved = app.getSharedPreferences(Constants.SAVED_DATA, Context.MODE_PRIVATE);
		// Settings, activation and the user id arrive separately, so all three must be in place
		// before any assertion.
		waitFor(() -> Config.getConfig().isSettingsRetrived && saved.getBoolean("app_activated", false) && saved.contains("pg_user_id"));
		assertEquals(1, count("GET an.adsdk.example/api/v1/adnetwork"));
		assertEquals("1.0", server.activation(APP_ID).get("appVersion"));
		assertEquals("player-7", saved.getString("pg_user_id", null));
		assertTrue(Config.getConfig().getShowAdFlag(BANNER));
		assertTrue(Config.getConfig().getShowAdFlag(INTERSTITIAL));
		assertEquals(30, Config.getConfig().getSettings(BANNER).getRefreshRate());
		assertEquals(8000, Config.getConfig().getCloseButtonDelay(INTERSTITIAL));
	}

	@Test
	public void aSecondStartOfTheSameVersionIsNotActivatedAgainAndNoTokenMeansNoUserLookup() throws Exception {
		startGame();
		final SharedPreferences saved = app.getSharedPreferences(Constants.SAVED_DATA, Context.MODE_PRIVATE);
		waitFor(() -> saved.getBoolean("app_activated", false));
		// Clearing the adapter list acts as a new process; the last assertion shows it filled
		// again while the adnetwork request count stays at 1.
		Utils.availableAdapters.clear(); // a new process
		startGame();
		// Each start asks for placements once, so a count of 2 means the second start has reached
		// that point.
		waitFor(() -> count("GET an.adsdk.example/api/v1/appevent/pgplacement") == 2 && Config.getConfig().isSettingsRetrived);
		// Gives any request that would still come time to arrive before the counts below are taken
		// as final.
		Thread.sleep(300);
		assertEquals(1, count("GET an.adsdk.example/api/v1/adnetwork"));
		assertEquals(1, count("PUT an.adsdk.example/api/v1/appevent/integration"));
		assertEquals(0, count("GET api.adnetwork.example/pg/userlogin"));
		assertEquals(Arrays.asList("alpha", "bravo"), Utils.availableAdapters);
	}

	@Test
	public void aQueuedAdEventReachesTheServerThroughTheServiceAfterTheQueueRestarts() throws Exception {
		startGame();
		waitFor(() -> Utils.isMediationLogicRetrived(BANNER)); // events 1 and 4 (rules asked, received) are queued
		// A third event joins the two start-up events; the server later reports it with logLineId
		// 6.
		EventLogger.queueAdEventRequestTask(new AdHelper(new RequestParams(app, BANNER)).setAdNetworkName("alpha"),
				Constants.LOGLINE_AD_REQUEST);
		// After reopening from storage the queue still holds all three events, so queued tasks
		// outlive the old instance.
		restartQueue(app);
		assertEquals(3, SyncTaskQueue.getInstance().size());
		// Runs the service from the intent the queue started, as Android would deliver it.
		Robolectric.buildService(SyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		waitFor(() -> SyncTaskQueue.getInstance().size() == 0);
		assertEquals(3, server.events().size());
		Map<String, Object> event = server.events().get(2);
		assertEquals(6, ((Number) event.get("logLineId")).intValue());
		assertEquals(BANNER, event.get("pgMasterPlacementId"));
		assertEquals("alpha", event.get("adNetwork"));
		assertEquals(APP_ID, event.get("appId"));
	}

	@Test
	public void offlineEventsWaitAndTheNetworkComingBackStartsTheService() throws Exception {
		startGame();
		waitFor(() -> Utils.isMediationLogicRetrived(BANNER));
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the service sends nothing: both queued events stay and the server
		// has received none.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		assertEquals(2, SyncTaskQueue.getInstance().size());
		assertTrue(server.events().isEmpty());
		// Empties the started-service queue so the check at the end sees only the start caused by
		// the broadcast.
		while (shadowOf(app).getNextStartedService() != null) {
			// forget the starts so far
		}
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Idling the main looper delivers the connectivity broadcast to its receiver, which starts
		// SyncService once the network is back.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void rulesRotateTheServersNetworksAndTheProfileDescribesThePlayer() throws Exception {
		startGame();
		waitFor(() -> Utils.isMediationLogicRetrived(BANNER) && !Config.getConfig().getUserInterst().isEmpty());
		// Four calls in a row give the order that the server's rules produce, one network per
		// call.
		assertEquals(Arrays.asList("alpha", "alpha", "bravo", "alpha"), Arrays.asList(Utils.getNextNetwork(BANNER),
				Utils.getNextNetwork(BANNER), Utils.getNextNetwork(BANNER), Utils.getNextNetwork(BANNER)));
		assertEquals("bravo-77", Utils.getPlacementId(BANNER, "bravo"));
		assertNotNull(Utils.serverRequestIds.get(BANNER)); // the server names the header in its own case
		assertEquals("20-40", Config.getConfig().getUserAge());
		assertEquals("F", Config.getConfig().getGenderTaxonomy());
		assertEquals(",sports", Config.getConfig().getUserInterst());

		// A placement the server has no rules for logs the failure and keeps the default network.
		Config.getConfig().loadMediationRules(INTERSTITIAL);
		// The test waits until the queue holds 4 entries, counting the queued failure, before
		// asking for the network, which must then be the default one.
		waitFor(() -> SyncTaskQueue.getInstance().size() == 4);
		assertEquals("default", Utils.getNextNetwork(INTERSTITIAL));
	}
}
