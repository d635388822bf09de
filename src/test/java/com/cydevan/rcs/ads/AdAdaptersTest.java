/*
 * Each test calls ExampleGameActivity.loadAd to get an ExampleEngineAds whose calls list records
 * the adapter's callbacks in order. It then drives the ad through poke, show and hide and compares
 * the whole list with the expected sequence. Interstitial and video screens are not launched by
 * Robolectric, so each test builds them from the intent the game started and closes them by hand.
 * Main-looper idling lets banner slides and video playback run. Pausing and resuming the game
 * controller is what delivers onAdHidden once a full-screen ad has closed.
 */
package com.cydevan.rcs.ads;

import static com.beldelin.example.ExampleGame.waitFor;
import static com.cydevan.rcs.ads.ExampleEngineAds.EVTARIA;
import static com.cydevan.rcs.ads.ExampleEngineAds.MILLENNIAL_MEDIA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldelin.example.ExampleAds;
import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.cydevan.fusion.Globals;
import com.evtaria.lormemex.adview.InterstitialActivity;
import com.evtaria.lormemex.vast.VastInterstitial;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The ad adapters as the example game's engine part drives them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
	/**
	 * Kept so that tests can pause and resume the game, which is what makes it forward an ad's
	 * hidden callback.
	 */
	private ActivityController<ExampleGameActivity> controller;
	private ExampleGameActivity game;

	@Before
	public void setUp() throws Exception {
		controller = ExampleGame.start();
		game = controller.get();
		// getNextStartedActivity removes each intent it returns, so this loop empties the queue of
		// screens the platform opened at start; later calls then see only the ad's own screens.
		while (shadowOf(game).getNextStartedActivity() != null) {
			// forget the platform's screens
		}
	}

	/**
	 * idleFor moves the main looper's clock forward and runs the tasks that fall due within that
	 * time; it does not wait in real time.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the 700 ms slide of a banner run. */
	private void slide() {
		// The layout pass comes first so the banner's container has a size before the slide runs;
		// idling 1000 ms covers the 700 ms slide with room to spare.
		ExampleGame.layOut(game);
		idle(1000);
	}

	@Test
	public void anEvtaRiaBannerLoadsFromTheAdServerShowsWithItsSizeAndHides() throws Exception {
		ExampleEngineAds banner = game.loadAd(EVTARIA, true, ExampleAds.BANNER, null, false);
		// Two onAdReady calls are expected before poking, so waiting for only one would let the
		// later list comparison race the second report.
		waitFor(() -> banner.calls.size() == 2);
		// PGBanner and its Banner each say loaded.
		assertEquals(Arrays.asList("onAdReady true", "onAdReady true"), banner.calls);
		// For this banner, poke after loading reports onAdReady false, which shows up as the third
		// entry of the list checked below.
		banner.poke();
		banner.show();
		slide();
		// While shown, the banner is the root view group's only child; after hide and another
		// slide the group is empty again.
		assertEquals(1, Globals.getRootViewGroup().getChildCount());
		banner.hide();
		slide();
		assertEquals(0, Globals.getRootViewGroup().getChildCount());
		assertEquals(Arrays.asList("onAdReady true", "onAdReady true", "onAdReady false", "onAdShown",
				"onAdSizeChanged 320x50", "onAdHidden true"), banner.calls);
	}

	@Test
	public void theStaticInterstitialIsReadyShowsAndIsHiddenWhenThePlayerComesBack() throws Exception {
		ExampleEngineAds interstitial = game.loadAd(EVTARIA, false, ExampleAds.INTERSTITIAL, null, false);
		waitFor(() -> !interstitial.calls.isEmpty());
		interstitial.poke();
		interstitial.show();
		ActivityController<InterstitialActivity> ad = Robolectric.buildActivity(InterstitialActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		// Hiding while the ad's activity is still up yields no onAdHidden yet, as the list on the
		// next line shows.
		interstitial.hide();
		assertEquals(Arrays.asList("onAdReady true", "onAdReady true", "onAdShown"), interstitial.calls);
		// The player leaves the ad with back; the game, resumed, forwards it.
		ad.get().onBackPressed();
		ad.pause().stop().destroy();
		// Two pause/resume cycles still produce a single onAdHidden, so the hide is forwarded once
		// and not on every resume.
		controller.pause().resume();
		controller.pause().resume();
		assertEquals(Arrays.asList("onAdReady true", "onAdReady true", "onAdShown", "onAdHidden true"), interstitial.calls);
	}

	@Test
	public void theVastInterstitialIsReadyPlaysAndIsHiddenCompleted() throws Exception {
		ExampleEngineAds video = game.loadAd(EVTARIA, false, ExampleAds.VIDEO, "vast", false);
		waitFor(() -> !video.calls.isEmpty());
		// Registers an 8000 ms duration for the file path so that ShadowMediaPlayer can prepare
		// and play it; without the entry the player has no media info for that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(game.getFilesDir(), "ad.mp4").getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(8000, 0));
		video.poke();
		video.show();
		ActivityController<VastInterstitial> player = Robolectric.buildActivity(VastInterstitial.class,
				shadowOf(game).getNextStartedActivity()).setup();
		// 9000 ms of looper time runs past the 8000 ms clip, so playback completes before the
		// player is hidden and closed.
		idle(9000);
		video.hide();
		player.get().onBackPressed();
		player.pause().stop().destroy();
		controller.pause().resume();
		assertEquals(Arrays.asList("onAdReady true", "onAdReady true", "onAdShown", "onAdHidden true"), video.calls);
	}

	@Test
	public void aGameResumedBeforeTheAdsCloseHearsOneHide() throws Exception {
		// Neither ad is poked in this test, so each list holds a single onAdReady true.
		ExampleEngineAds interstitial = game.loadAd(EVTARIA, false, ExampleAds.INTERSTITIAL, null, false);
		ExampleEngineAds video = game.loadAd(EVTARIA, false, ExampleAds.VIDEO, "vast", false);
		waitFor(() -> !interstitial.calls.isEmpty() && !video.calls.isEmpty());
		interstitial.show();
		InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		// The game resumes while the interstitial is still open; clicking its second child then
		// closes it, and only one onAdHidden may result.
		controller.pause().resume();
		ad.interstitial.getChildAt(1).performClick();
		assertEquals(Arrays.asList("onAdReady true", "onAdShown", "onAdHidden true"), interstitial.calls);

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(game.getFilesDir(), "ad.mp4").getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(8000, 0));
		video.show();
		ActivityController<VastInterstitial> player = Robolectric.buildActivity(VastInterstitial.class,
				shadowOf(game).getNextStartedActivity()).setup();
		idle(9000);
		// As with the interstitial, the resume happens before back closes the player, and the
		// check below expects exactly one onAdHidden.
		controller.pause().resume();
		player.get().onBackPressed();
		player.pause().stop().destroy();
		assertEquals(Arrays.asList("onAdReady true", "onAdShown", "onAdHidden true"), video.calls);
	}

	@Test
	public void aMissingZoneIdIsNotReady() {
		for (String network : Arrays.asList(EVTARIA, MILLENNIAL_MEDIA)) {
			for (boolean banner : new boolean[] {true, false}) {
				ExampleEngineAds ad = game.loadAd(network, banner, null, null, false);
				// No waitFor is used, so a null zone id must make loadAd report onAdReady false
				// before it returns, for both networks and both ad kinds.
				assertEquals(network + " " + banner, Arrays.asList("onAdReady false"), ad.calls);
			}
		}
		// With no zone id, no ad screen may be started.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void millennialMediaAdsAreNotReadyFromTheirStandIn() throws Exception {
		ExampleEngineAds banner = game.loadAd(MILLENNIAL_MEDIA, true, "1234", "site-7", true);
		ExampleEngineAds interstitial = game.loadAd(MILLENNIAL_MEDIA, false, "5678", "site-7", false);
		waitFor(() -> banner.calls.size() == 1 && interstitial.calls.size() == 1);
		assertEquals(Arrays.asList("onAdReady false"), banner.calls);
		assertEquals(Arrays.asList("onAdReady false"), interstitial.calls);

		interstitial.poke();
		interstitial.show();
		interstitial.hide();
		// With this network the interstitial's poke reports not ready again, show adds no
		// callback, and hide reports onAdHidden false.
		assertEquals(Arrays.asList("onAdReady false", "onAdReady false", "onAdHidden false"), interstitial.calls);

		// The banner's poke always says ready; its view slides in and out at the top right, 320x50 dp.
		banner.poke();
		banner.show();
		slide();
		banner.hide();
		slide();
		assertEquals(Arrays.asList("onAdReady false", "onAdReady true", "onAdShown", "onAdSizeChanged 320x50",
				"onAdHidden true"), banner.calls);
	}
}
