package com.cydevan.rcs.ads;

import static com.beldelin.example.ExampleAdService.await;
import static com.cydevan.rcs.ads.ExampleEngineAds.MILLENNIAL_MEDIA;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad adapters as the example game's engine part drives them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
	private ExampleGameActivity game;

	@Before
	public void setUp() throws Exception {
		game = ExampleGame.start().get();
	}

	/**
	 * Lets the 700 ms slide of a banner run. Android lays a new view out before its animation starts;
	 * Robolectric steps the animation first, so the layout pass is done here.
	 */
	private void slide() {
		View decor = game.getWindow().getDecorView();
		decor.measure(MeasureSpec.makeMeasureSpec(decor.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(decor.getHeight(), MeasureSpec.EXACTLY));
		decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void millennialMediaAdsAreNotReadyFromTheirStandIn() throws Exception {
		ExampleEngineAds banner = game.loadAd(MILLENNIAL_MEDIA, true, "1234", "site-7", true);
		ExampleEngineAds interstitial = game.loadAd(MILLENNIAL_MEDIA, false, "5678", "site-7", false);
		await(() -> banner.calls.size() == 1 && interstitial.calls.size() == 1);
		assertEquals(Arrays.asList("onAdReady false"), banner.calls);
		assertEquals(Arrays.asList("onAdReady false"), interstitial.calls);

		interstitial.poke();
		interstitial.show();
		interstitial.hide();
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
