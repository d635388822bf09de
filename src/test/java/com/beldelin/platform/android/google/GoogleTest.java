/*
 * Drives Google sign-in and Play games calls by running each activity the SDK starts with
 * ExampleGame.run. pick clicks a row of a PlayServicesActivity list, and results are passed back
 * to the activities by hand. startGame clears the static GoogleSdk.apiClient so every test
 * connects afresh. login walks the failed connection, its resolution and the account picker, then
 * waits for the game's listener. Listener answers collect in results in arrival order.
 */
package com.beldelin.platform.android.google;

import static com.beldelin.example.ExampleGame.run;
import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.beldelin.platform.android.Beldelin;
import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Google sign-in and Play games through GoogleSdk and GoogleActivity, against the Play services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
	private ActivityController<ExampleGameActivity> game;
	private ExampleGameActivity activity;
	private final List<String> results = new CopyOnWriteArrayList<String>();

	@Before
	public void startGame() throws Exception {
		// The client is static and would otherwise carry a connection over from an earlier test.
		GoogleSdk.apiClient = null;
		game = ExampleGame.start();
		activity = game.get();
		waitFor(() -> !activity.results.isEmpty());
	}

	@After
	public void closeGame() {
		game.pause().stop().destroy();
	}

	/** The player picks a row of a Play services screen. */
	private static PlayServicesActivity pick(Intent intent, int row) {
		PlayServicesActivity screen = run(intent);
		((ListView) screen.findViewById(android.R.id.list)).performItemClick(null, row, row);
		return screen;
	}

	/** The player signs in with the device's Google account of the picker's row; returns the uid the game got. */
	private String login(int row) throws Exception {
		int before = results.size();
		Beldelin.googlePlusLogin(activity, (code, message, user) -> results.add(code + " " + user.getUserId()));
		// Idling lets the connection attempt fail and GoogleActivity be started.
		shadowOf(Looper.getMainLooper()).idle();
		// no account was picked yet: the connection fails and GoogleActivity opens the resolution, the account picker
		GoogleActivity google = run(shadowOf(activity).getNextStartedActivity());
		// Sending the resolution's intent sender starts the account picker through the
		// application.
		shadowOf(google).getLastIntentSenderRequest().send();
		PlayServicesActivity picker = pick(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), row);
		// The picker's result code and intent reach GoogleActivity as its onActivityResult would
		// get them.
		google.onActivityResult(9001, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> results.size() > before);
		// A successful login answers 0 followed by a numeric uid.
		assertTrue(results.get(before), results.get(before).matches("0 \\d+"));
		return results.get(before);
	}

	@Test
	public void loginSignsInTheGoogleAccountsPlayerAgainAfterLogoutAndAnotherAccountsInAnother() throws Exception {
		// Two device accounts, so rows 0 and 1 of the picker select different accounts.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@gmail.example", "com.google"));
		shadowOf(AccountManager.get(activity)).addAccount(new Account("other@gmail.example", "com.google"));
		String uid = login(0);
		Beldelin.googlePlusLogout(activity);
		// Logout drops both the client and the default account, so the next login goes through the
		// picker again.
		assertNull(GoogleSdk.apiClient);
		assertNull(PlayServicesActivity.getDefaultAccount(activity));

		// The same account signs in to the same uid, and the other account to a different one.
		assertEquals(uid, login(0));
		Beldelin.googlePlusLogout(activity);
		assertNotEquals(uid, login(1));
	}

	@Test
	public void achievementsAndScoresReachTheAccountAndItsScreens() throws Exception {
		PlayServicesActivity.setDefaultAccount(activity, "player@gmail.example");
		GoogleSdk.Callback callback = (code, message) -> results.add(code + " " + message);
		GoogleSdk.connectGoogle(activity, false, callback);
		shadowOf(Looper.getMainLooper()).idle();
		GoogleSdk.unlockAchievements(activity, "first-win", callback);
		GoogleSdk.incrementAchievements(activity, "ten-wins", 3, callback);
		GoogleSdk.submitScore(activity, "high-scores", 1200, callback);
		// The connect answers first, then each games call answers in the order it was made.
		assertEquals(Arrays.asList("0 success", "0 Achievements.unlock success:first-win",
				"0 Achievements.increment success:ten-wins", "0 Leaderboards.submitScore success:high-scores"), results);

		GoogleSdk.showLeaderboards(activity, "high-scores");
		GoogleActivity google = run(shadowOf(activity).getNextStartedActivity());
		Intent shown = shadowOf(google).getNextStartedActivityForResult().intent;
		// The leaderboard screen lists the account with its submitted score.
		assertEquals(Arrays.asList("player@gmail.example: 1200"), shown.getStringArrayListExtra("lines"));

		GoogleSdk.showAchievements(activity);
		google = run(shadowOf(activity).getNextStartedActivity());
		shown = shadowOf(google).getNextStartedActivityForResult().intent;
		assertEquals(Arrays.asList("first-win: unlocked", "ten-wins: 3 steps"), shown.getStringArrayListExtra("lines"));
		// the player signs out on the achievements screen: the client must connect again
		PlayServicesActivity screen = pick(shown, 2);
		// Signing out on the screen returns RESULT_RECONNECT_REQUIRED, and receiving it leaves the
		// client disconnected.
		assertEquals(GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, shadowOf(screen).getResultCode());
		shadowOf(google).receiveResult(shown, shadowOf(screen).getResultCode(), null);
		assertFalse(GoogleSdk.apiClient.isConnected());
	}

	@Test
	public void aGamesCallWhileTheClientConnectsLeavesTheFormerClientSilent() throws Exception {
		PlayServicesActivity.setDefaultAccount(activity, "player@gmail.example");
		GoogleSdk.Callback callback = (code, message) -> results.add(code + " " + message);
		GoogleSdk.unlockAchievements(activity, "first-win", callback);
		GoogleSdk.incrementAchievements(activity, "ten-wins", 3, callback);
		// Both calls are made before the looper runs; only the increment answers, so the unlock
		// issued on the client being replaced gives no answer.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("0 Achievements.increment success:ten-wins"), results);
	}
}
