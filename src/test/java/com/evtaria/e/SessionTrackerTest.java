/*
 * Checks the started, resumed and ended entries that ExampleAds.sessions collects as the example
 * game goes to the background and comes back. A second game started within SESSION_TIMEOUT_MS
 * resumes the first session. Restarting that game after sleeping past the timeout ends the first
 * session and starts a new one with a different id.
 */
package com.evtaria.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldelin.example.ExampleAds;
import com.beldelin.example.ExampleGameActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sessions of the example game, as the agent tells them. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
	/**
	 * After pause and stop, 100 ms of looper time lets any work posted on stop run before the test
	 * goes on.
	 */
	private static void toBackground(ActivityController<ExampleGameActivity> game) {
		game.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void aSessionStartsResumesAfterARestartWithinTheTimeoutAndEndsAfterIt() throws Exception {
		ActivityTracker.getInstance().clearStack(); // activities that other tests left started
		ExampleAds.sessions.clear();
		toBackground(Robolectric.buildActivity(ExampleGameActivity.class).setup());
		// The game starts again (the agent again, with the stored session) within the timeout.
		ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		toBackground(game);
		// Sleeps 100 ms longer than the timeout so the restart falls clearly past it.
		Thread.sleep(ExampleAds.SESSION_TIMEOUT_MS + 100);
		game.restart().resume();

		// Takes the session id from the first entry, so the next checks need not know its format.
		String first = ExampleAds.sessions.get(0).substring("started ".length());
		assertEquals(Arrays.asList("started " + first, "resumed " + first, "ended " + first),
				ExampleAds.sessions.subList(0, 3));
		assertEquals(4, ExampleAds.sessions.size());
		assertNotEquals("started " + first, ExampleAds.sessions.get(3));
		assertEquals(true, ExampleAds.sessions.get(3).startsWith("started "));
	}
}
