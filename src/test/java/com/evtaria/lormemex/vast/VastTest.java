/*
 * Robolectric tests that load the example game's VAST video ad from AdServer, play it in
 * VastInterstitial and check three records: adCallbacks, the file cached in the game's files
 * directory, and the requests AdServer logged. Each test starts the game and server, clears
 * adCallbacks, loads with ExampleAds.loadVideo and waits until the ad is cached or fails. Playback
 * then gives the cached file an 8 s length in ShadowMediaPlayer, calls showAd, builds
 * VastInterstitial from the intent it started and advances the main looper's clock past quartile
 * marks and the close delay.
 */
package com.evtaria.lormemex.vast;

import static com.beldelin.example.ExampleAdService.SHOP;
import static com.beldelin.example.ExampleAdService.VIDEO;
import static com.beldelin.example.ExampleAds.adCallbacks;
import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.example.ExampleAdService;
import com.beldelin.example.ExampleAds;
import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.cydevan.rcs.ads.ExampleEngineAds;
import com.evtaria.lormemex.adview.PGVastAd;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.AdServer;

/** The example game's video ad: fetched through its wrapper, cached, played and tracked at the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VastTest {

	/**
	 * Keeps, in log order, only requests on the tracking path, each cut to the text after that
	 * path, so "GET ads.adnetwork.example/track/start" becomes "start".
	 */
	private static List<String> tracking(AdServer server) {
		List<String> calls = new ArrayList<String>();
		for (String request : server.requests()) {
			if (request.startsWith("GET ads.adnetwork.example/track/")) {
				calls.add(request.substring("GET ads.adnetwork.example/track/".length()));
			}
		}
		return calls;
	}

	@Test
	public void aVideoAdIsFetchedThroughItsWrapperCachedPlayedAndTracked() throws Exception {
		ExampleGameActivity game = ExampleGame.start().get();
		AdServer server = AdServer.start();
		adCallbacks.clear();
		PGVastAd video = ExampleAds.loadVideo(game);
		waitFor(video::isCached);
		// Each VAST document fetched adds one vastRequested, as the redirect test shows, so two
		// here are the wrapper and the spring.xml ad it names.
		assertEquals(Arrays.asList("video vastRequested", "video vastRequested", "video vastLoaded", "video cachingCompleted"),
				adCallbacks);
		File cached = new File(game.getFilesDir(), "ad.mp4");
		assertArrayEquals(VIDEO, Files.readAllBytes(cached.toPath()));
		// Matched as a substring of the whole log, so query parameters after the pid still match.
		assertTrue(server.requests().toString().contains("GET ads.adsdk.example/ad/med/ss?pid=" + ExampleAds.VIDEO));
		assertTrue(server.requests().contains("GET ads.adnetwork.example/vast/spring.xml"));

		// The player plays what Robolectric is told of the file: 8 s of video.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		// Empties the started-intent queue so that its next entry is the one showAd starts.
		while (shadowOf(game).getNextStartedActivity() != null) {
			// forget what the platform's start opened
		}
		video.showAd();
		// Robolectric does not launch started activities, so the screen is built from that intent.
		ActivityController<VastInterstitial> player = Robolectric.buildActivity(VastInterstitial.class,
				shadowOf(game).getNextStartedActivity()).setup();
		// The test relies on the child order: video surface, mute button, close button.
		ViewGroup screen = (ViewGroup) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
		View surface = screen.getChildAt(0);
		View mute = screen.getChildAt(1);
		View close = screen.getChildAt(2);
		// 2100 ms of an 8000 ms video passes the first quartile at 2000 ms, so that event precedes
		// the mute and click; the midpoint at 4000 ms follows them.
		shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
		mute.performClick();
		// Once this is set, the assertions below expect the click-through in PGWebView with SHOP
		// as its "URL" extra.
		PGUtil.getInstance().enableWebViewForBrowser(true);
		surface.performClick();
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(PGWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(SHOP, page.getStringExtra("URL"));
		assertEquals(View.GONE, close.getVisibility());
		// 2100 + 2900 = 5000 ms since playback began.
		shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS); // the close delay, 5 s
		assertEquals(View.VISIBLE, close.getVisibility());
		// This reaches 9 s, past the 8 s end, so the third quartile (6 s) and completion (8 s)
		// fire before the close click.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		close.performClick();
		assertTrue(player.get().isFinishing());
		player.destroy();
		assertFalse(video.isCached());

		// Index 4 skips the four load callbacks checked earlier.
		assertEquals(Arrays.asList("video pgVastAdFirstQuartileCompleted", "video pgVastAdMuted", "video pgVastAdClicked",
				"video pgVastAdMidPointCompleted", "video pgVastAdThirdQuartileCompleted", "video pgVastAdCompleted",
				"video pgVastAdDidClose"), adCallbacks.subList(4, adCallbacks.size()));
		// Order is not asserted: the test waits until as many tracking calls as names have
		// arrived, then checks each name is present.
		List<String> expected = Arrays.asList("impression", "creativeView", "start", "firstQuartile", "mute", "click",
				"midpoint", "thirdQuartile", "complete", "companion", "close");
		waitFor(() -> tracking(server).size() == expected.size());
		assertTrue(tracking(server).containsAll(expected));
		assertTrue(server.requests().contains("GET ads.adnetwork.example/media/spring.mp4"));

		// Without a cached ad the screen tells the game it cannot play, and closes.
		VastInterstitial again = Robolectric.buildActivity(VastInterstitial.class).setup().get();
		// Built with no intent, after the destroy above left nothing cached.
		assertTrue(again.isFinishing());
		assertEquals("video error Unable to Play Ad", adCallbacks.get(adCallbacks.size() - 1));
	}

	@Test
	public void aVideoLeftBeforeItsEndIsClosedNotCompletedAndBackWaitsForTheCloseDelay() throws Exception {
		ExampleGameActivity game = ExampleGame.start().get();
		AdServer server = AdServer.start();
		adCallbacks.clear();
		PGVastAd video = ExampleAds.loadVideo(game);
		waitFor(video::isCached);
		File cached = new File(game.getFilesDir(), "ad.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		// Built with no intent, it still plays because the ad is cached.
		ActivityController<VastInterstitial> player = Robolectric.buildActivity(VastInterstitial.class).setup();
		// At 3 s the 5 s close delay has not passed, so back is ignored.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		player.get().onBackPressed();
		assertFalse(player.get().isFinishing());
		// Now at 5 s, back closes the screen: the midpoint (4 s) fired, the third quartile (6 s)
		// did not.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		player.get().onBackPressed();
		assertTrue(player.get().isFinishing());
		player.destroy();
		assertEquals(Arrays.asList("video pgVastAdFirstQuartileCompleted", "video pgVastAdMidPointCompleted",
				"video pgVastAdDidClose"), adCallbacks.subList(4, adCallbacks.size()));
		// Waits for the close call, then checks no complete call was among those received.
		waitFor(() -> tracking(server).contains("close"));
		assertFalse(tracking(server).contains("complete"));
	}

	@Test
	public void aChainOfWrappersPastTheRedirectLimitFailsToLoadAndTheNextLoadCountsItsOwn() throws Exception {
		ExampleGameActivity game = ExampleGame.start().get();
		AdServer server = AdServer.start();
		adCallbacks.clear();
		// spring.xml now holds a wrapper pointing back at itself, so each fetch yields another
		// redirect.
		server.file("/vast/spring.xml", "application/xml", ("<VAST version=\"2.0\"><Ad><Wrapper><VASTAdTagURI>https://"
				+ "ads.adnetwork.example/vast/spring.xml</VASTAdTagURI></Wrapper></Ad></VAST>").getBytes("UTF-8"));
		PGVastAd video = ExampleAds.loadVideo(game);
		waitFor(() -> adCallbacks.contains("video vastFailedToLoad"));
		// Five fetches are made before the load gives up.
		assertEquals(Arrays.asList("video vastRequested", "video vastRequested", "video vastRequested", "video vastRequested",
				"video vastRequested", "video vastFailedToLoad"), adCallbacks);
		assertFalse(video.isCached());
		// with its wrapper fixed, the same ad's next load follows it
		ExampleAdService.setUp();
		// This load starts its own redirect count and reaches a cached ad.
		video.loadAd();
		waitFor(video::isCached);
		Robolectric.buildActivity(VastInterstitial.class).setup().destroy(); // its screen leaves nothing cached
	}

	@Test
	public void aBrokenOrEmptyAnswerFailsToLoadAndTheNextLoadFetchesAgain() throws Exception {
		ExampleGameActivity game = ExampleGame.start().get();
		AdServer server = AdServer.start();
		adCallbacks.clear();
		// The document stops after <Ad>, so the load cannot use it.
		server.creative(ExampleAdService.APP_ID, ExampleAds.VIDEO, "vast", "<VAST version=\"2.0\"><Ad>");
		PGVastAd video = ExampleAds.loadVideo(game);
		waitFor(() -> adCallbacks.contains("video vastFailedToLoad"));
		// Through the engine adapter the same broken ad is reported not ready.
		ExampleEngineAds adapter = game.loadAd(ExampleEngineAds.EVTARIA, false, ExampleAds.VIDEO, "vast", false);
		waitFor(() -> adapter.calls.contains("onAdReady false"));
		// the operator turns the placement off: no fill
		server.placement(ExampleAdService.APP_ID, ExampleAds.VIDEO, 0, 0, 5);
		video.loadAd();
		// Waiting for four callbacks keeps the assertion from running before the second failure.
		waitFor(() -> adCallbacks.size() == 4);
		assertEquals(Arrays.asList("video vastRequested", "video vastFailedToLoad", "video vastRequested",
				"video vastFailedToLoad"), adCallbacks);
		// with its ad fixed, the next load fetches, caches and plays it
		ExampleAdService.setUp();
		video.loadAd();
		waitFor(video::isCached);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(game.getFilesDir(), "ad.mp4").getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(8000, 0));
		while (shadowOf(game).getNextStartedActivity() != null) {
			// forget what the platform's start opened
		}
		video.showAd();
		ActivityController<VastInterstitial> player = Robolectric.buildActivity(VastInterstitial.class,
				shadowOf(game).getNextStartedActivity()).setup();
		// Nine seconds pass the 8 s end, so back closes and completion is tracked.
		shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
		player.get().onBackPressed();
		player.destroy();
		waitFor(() -> tracking(server).contains("complete"));
	}
}
