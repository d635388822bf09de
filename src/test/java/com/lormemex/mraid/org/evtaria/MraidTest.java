/*
 * Robolectric tests of MRAID pages that AdServer serves to the example game's banner and
 * interstitial. The test plays the ad's script: load() finishes the page by hand, then the test
 * calls MRAIDHost.Bridge methods and reads the host's answers from the WebView's last evaluated
 * script. setUp gives each test a fresh game and server, empty adCallbacks and an empty
 * started-intent queue, so intents checked later come from the test's own calls.
 */
package com.lormemex.mraid.org.evtaria;

import static com.beldelin.example.ExampleAdService.APP_ID;
import static com.beldelin.example.ExampleAds.BANNER;
import static com.beldelin.example.ExampleAds.INTERSTITIAL;
import static com.beldelin.example.ExampleAds.adCallbacks;
import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.beldelin.example.ExampleAds;
import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.evtaria.lormemex.adview.PGBanner;
import com.evtaria.lormemex.adview.PGInterstitial;
import com.evtaria.lormemex.adview.PGMraidInterstitial;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServer;

/**
 * MRAID ads from the ad server stand-in in the example game's banner and interstitial. Robolectric's WebView runs
 * no script: the test calls the bridge as the ad's script would through mraid.js.
 */
@RunWith(RobolectricTestRunner.class)
public class MraidTest {
	/**
	 * The host must replace the mraid.js tag with its own script, as load() checks.
	 */
	static final String MRAID_AD = "<html><head><script src=\"mraid.js\"></script></head><body>"
			+ "<div onclick=\"mraid.expand()\">Spring sale</div></body></html>";
	private AdServer server;
	private ExampleGameActivity game;

	@Before
	public void setUp() throws Exception {
		game = ExampleGame.start().get();
		server = AdServer.start();
		adCallbacks.clear();
		while (shadowOf(game).getNextStartedActivity() != null) {
			// forget what the platform's start opened
		}
	}

	/** Loads the page as the WebView would, checks the script took mraid.js's place, and returns the bridge. */
	private static MRAIDHost.Bridge load(WebView web) {
		// The HTML last passed to loadDataWithBaseURL must hold the inline script and no mraid.js
		// tag.
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("var mraid = window.mraid") && !page.contains("src=\"mraid.js\""));
		// Robolectric loads no page, so onPageFinished is called here; the host then sends script
		// containing ready.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("ready"));
		return (MRAIDHost.Bridge) shadowOf(web).getJavascriptInterface("mraidBridge");
	}

	private static void idle() {
		// Runs tasks posted to the main looper; each bridge call is followed by this before its
		// effect is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anMraidBannerLoadsAndItsResizeExpandCloseAndOpenReachTheListeners() throws Exception {
		server.creative(APP_ID, BANNER, "html", MRAID_AD);
		PGBanner banner = ExampleAds.showBanner(game);
		waitFor(() -> banner.getChildCount() == 1);
		PGMRAIDView view = (PGMRAIDView) banner.getChildAt(0);
		WebView web = (WebView) view.getChildAt(0);
		MRAIDHost.Bridge bridge = load(web);
		assertEquals(Arrays.asList("banner onAdRequested", "banner onAdLoaded"), adCallbacks);

		bridge.resize(300, 250, 0, 0); // the banner refuses: the ad hears an error
		idle();
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("mraid._fire('error'"));
		// An empty URL expands the same WebView: it leaves the banner view for a dialog and the
		// script hears the expanded state.
		bridge.expand("");
		idle();
		Dialog expanded = ShadowDialog.getLatestDialog();
		assertTrue(expanded.isShowing() && web.getParent() != view);
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"state\":\"expanded\""));
		// Closing from expanded hides the dialog and returns the WebView to the banner view.
		bridge.close();
		idle();
		assertFalse(expanded.isShowing());
		assertSame(view, web.getParent());
		bridge.open("tel:5551234");
		idle();
		assertEquals("tel:5551234", shadowOf(game).getNextStartedActivity().getDataString());
		// A second close, from the default state, hides the whole banner view.
		bridge.close();
		idle();
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(Arrays.asList("banner onAdRequested", "banner onAdLoaded", "banner onAdInteraction",
				"banner onDismissAdScreen", "banner onDismissAdScreen"), adCallbacks);
	}

	@Test
	public void anMraidInterstitialLoadsShowsFullScreenAndItsCloseDismissesIt() throws Exception {
		server.creative(APP_ID, INTERSTITIAL, "html", MRAID_AD);
		PGInterstitial interstitial = ExampleAds.loadInterstitial(game);
		// The reflected field is null until the MRAID ad has loaded.
		waitFor(() -> ReflectionHelpers.getField(interstitial, "mraidinterstitial") != null);
		PGMRAIDInterstitial mraid = ((PGMraidInterstitial) ReflectionHelpers.getField(interstitial, "mraidinterstitial"))
				.mraidInterstitialView;
		MRAIDHost.Bridge bridge = load(mraid.host.webView);
		assertEquals(Arrays.asList("interstitial onAdRequested", "interstitial onAdLoaded"), adCallbacks);

		// Showing opens a dialog, not an activity, and the script hears it is viewable.
		interstitial.showAd();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertTrue(shadowOf(mraid.host.webView).getLastEvaluatedJavascript().contains("\"viewable\":true"));
		// Even with useCustomClose(true), the ad's own close dismisses the dialog.
		bridge.useCustomClose(true);
		bridge.close();
		idle();
		assertFalse(shown.isShowing());
		assertEquals(Arrays.asList("interstitial onAdRequested", "interstitial onAdLoaded", "interstitial onDismissAdScreen"),
				adCallbacks);
	}

	@Test
	public void anInterstitialLoadedAgainWithAnMraidAdShowsThatAdNotThePlainOneBefore() throws Exception {
		PGInterstitial interstitial = ExampleAds.loadInterstitial(game);
		waitFor(interstitial::isReady);
		server.creative(APP_ID, INTERSTITIAL, "html", MRAID_AD);
		interstitial.loadInterstitial(INTERSTITIAL, null);
		waitFor(() -> ReflectionHelpers.getField(interstitial, "mraidinterstitial") != null);
		interstitial.showAd();
		// No activity starts, so the plain ad does not show; the dialog holds the MRAID ad.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
