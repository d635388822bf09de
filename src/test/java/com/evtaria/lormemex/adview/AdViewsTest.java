package com.evtaria.lormemex.adview;

import static com.beldelin.example.ExampleAdService.APP_ID;
import static com.beldelin.example.ExampleAdService.BANNER_AD;
import static com.beldelin.example.ExampleAdService.INTERSTITIAL_AD;
import static com.beldelin.example.ExampleAdService.SHOP;
import static com.beldelin.example.ExampleAds.BANNER;
import static com.beldelin.example.ExampleAds.INTERSTITIAL;
import static com.beldelin.example.ExampleAds.adCallbacks;
import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.beldelin.example.ExampleAds;
import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.sync.SyncService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.AdServer;

/** Banners and HTML interstitials as the example game shows them, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
	private AdServer server;
	private ExampleGameActivity game;

	@Before
	public void setUp() throws Exception {
		game = ExampleGame.start().get();
		server = AdServer.start();
		adCallbacks.clear();
		waitFor(() -> Config.getConfig().isSettingsRetrived);
		while (shadowOf(game).getNextStartedActivity() != null) {
			// forget what the platform's start opened
		}
	}

	/**
	 * Runs the service that sends the queued ad events, as Android would, until it has sent them all and stopped, so
	 * that no service of an earlier call still works on the queue; returns "logLineId placement" of each received.
	 */
	static List<String> events(AdServer server) throws Exception {
		SyncService service = Robolectric.buildService(SyncService.class).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		List<String> lines = new ArrayList<String>();
		for (Map<String, Object> event : server.events()) {
			lines.add(((Number) event.get("logLineId")).intValue() + " " + event.get("pgMasterPlacementId"));
		}
		return lines;
	}

	private int adRequests(String placement) {
		int n = 0;
		for (String request : server.requests()) {
			n += request.startsWith("GET ads.adsdk.example/ad/med/ss?pid=" + placement + "&") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aBannerShowsTheServersAdLogsItAndRefreshesAtThePlacementsRateKeepingTheLastGoodOne() throws Exception {
		// Android tells the game its window shows (Robolectric's window manager does not).
		ReflectionHelpers.callInstanceMethod(game.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));
		// Its own listener: the banners of earlier tests refresh too, into the example's list.
		Recorder calls = new Recorder();
		PGBanner pgBanner = new PGBanner(game);
		((ViewGroup) game.findViewById(android.R.id.content)).addView(pgBanner);
		long asked = System.currentTimeMillis();
		pgBanner.load(BANNER, 320, 50, calls);
		waitFor(() -> pgBanner.getChildCount() == 1);
		Banner banner = (Banner) pgBanner.getChildAt(0);
		// The ad's colour code reaches the WebView as HTML, not as a data URL's fragment.
		assertTrue(shadowOf(banner.webview).getLastLoadDataWithBaseURL().data.contains(BANNER_AD));
		assertEquals(Arrays.asList("requested", "loaded", "loaded"), calls);
		assertTrue(events(server).containsAll(Arrays.asList("6 " + BANNER, "10 " + BANNER)));

		// At the placement's 30 s the refresh gets a Flash ad, which the SDK refuses, and the banner stays.
		server.creative(APP_ID, BANNER, "html", "<embed src=\"https://ads.adnetwork.example/spring.swf\">");
		while (calls.size() < 5 && System.currentTimeMillis() - asked < 40000) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		long waited = System.currentTimeMillis() - asked;
		assertTrue(waited + " ms", waited >= 30000 && waited < 36000);
		assertEquals(Arrays.asList("requested", "loaded", "loaded", "requested", "failed 200"), calls);
		assertSame(banner, pgBanner.getChildAt(0));
		// The refresh's thread has ended.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getClass().getName().endsWith("AdRefresh$LoadInBackground")));

		// The game leaves the screen: no banner refreshes any more, in later tests either.
		ReflectionHelpers.callInstanceMethod(game.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, false));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapOnTheBannerOpensItsLinkInTheBrowserAndLogsEvent11() throws Exception {
		PGBanner pgBanner = ExampleAds.showBanner(game);
		waitFor(() -> pgBanner.getChildCount() == 1);
		Banner banner = (Banner) pgBanner.getChildAt(0);
		WebViewClient client = shadowOf(banner.webview).getWebViewClient();
		// A navigation of the ad's own, with no tap, opens nothing.
		assertTrue(client.shouldOverrideUrlLoading(banner.webview, "https://ads.adnetwork.example/redirect"));
		assertNull(shadowOf(game).getNextStartedActivity());

		banner.webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(client.shouldOverrideUrlLoading(banner.webview, SHOP));
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(SHOP, browser.getDataString());
		assertEquals("banner onAdInteraction", adCallbacks.get(adCallbacks.size() - 1));
		// The click names no placement; events of other ads may come after it.
		int click = events(server).lastIndexOf("11 ");
		assertTrue(click >= 0);
		assertEquals(SHOP, server.events().get(click).get("adClickUrl"));
	}

	@Test
	public void aBannerInflatedFromALayoutIsFoundByItsId() {
		PGBanner banner = new PGBanner(game, Robolectric.buildAttributeSet().addAttribute(android.R.attr.id,
				"@android:id/custom").build());
		((ViewGroup) game.findViewById(android.R.id.content)).addView(banner);
		assertSame(banner, game.findViewById(android.R.id.custom));
	}

	@Test
	public void anInterstitialShowsInItsActivityAndItsCloseButtonDismissesIt() throws Exception {
		PGInterstitial interstitial = ExampleAds.loadInterstitial(game);
		waitFor(interstitial::isReady);
		interstitial.showAd();
		Intent shown = shadowOf(game).getNextStartedActivity();
		InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, shown).setup().get();
		assertEquals(INTERSTITIAL_AD, shadowOf(screen.interstitial.getWebView()).getLastLoadDataWithBaseURL().data);
		screen.interstitial.getChildAt(1).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("interstitial onAdRequested", "interstitial onAdLoaded", "interstitial onDismissAdScreen"),
				adCallbacks);
		assertTrue(events(server).containsAll(Arrays.asList("6 " + INTERSTITIAL, "10 " + INTERSTITIAL)));
		for (Map<String, Object> event : server.events()) {
			if (INTERSTITIAL.equals(event.get("pgMasterPlacementId"))) {
				assertEquals("true", event.get("adInterstitial"));
			}
		}
	}

	/** The callbacks of one ad, in order. */
	static final class Recorder extends CopyOnWriteArrayList<String> implements AdEventListener {
		public void onAdRequested() { add("requested"); }
		public void onAdLoaded() { add("loaded"); }
		public void onAdRequestFailed(int code, String message) { add("failed " + code); }
		public void onDismissAdScreen() { add("dismissed"); }
		public void onAdInteraction() { add("interaction"); }
	}
}
