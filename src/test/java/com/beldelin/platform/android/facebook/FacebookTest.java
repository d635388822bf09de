/*
 * Runs Facebook sign-in, friend queries, feed posts and requests through Beldelin. Each call
 * starts an FBActivity, which the facebook helper builds from the game's next started intent. If
 * FBActivity asks for LoginActivity, the helper runs that screen, presses accept or cancel, and
 * passes the result back. Every listener appends to results in arrival order. startGame points the
 * platform at the world location and logs out first; closeGame restores the test location and
 * clears the static Request.storedFriends so nothing carries into the next test.
 */
package com.beldelin.platform.android.facebook;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.beldelin.platform.android.Beldelin;
import com.facebook.LoginActivity;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Facebook sign-in, friends, feed and requests through Beldelin and FBActivity, against the Facebook stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private ActivityController<ExampleGameActivity> game;
	private ExampleGameActivity activity;
	private final List<String> results = new CopyOnWriteArrayList<String>();
	/**
	 * Each outcome gets a prefix naming its kind, so an unexpected error shows up as a distinct
	 * entry in results rather than as a response.
	 */
	private final Beldelin.RequestListener friends = new Beldelin.RequestListener() {
		public void onComplete(String response) {
			results.add(response);
		}

		public void onIOException(IOException e) {
			results.add("io " + e.getMessage());
		}

		public void onMalformedURLException(MalformedURLException e) {
			results.add("error " + e.getMessage());
		}

		public void onFileNotFoundException(FileNotFoundException e) {
			results.add("empty " + e.getMessage());
		}
	};

	@Before
	public void startGame() throws Exception {
		// the global servers serve Facebook sign-in
		Beldelin.setLocation("world");
		// Logging out before start clears any Facebook session a previous test left in static
		// state.
		FBActivity.logout();
		game = ExampleGame.start();
		activity = game.get();
		// Waits for the game's init answer before any test issues calls.
		waitFor(() -> !activity.results.isEmpty());
	}

	@After
	public void closeGame() {
		Beldelin.setLocation("test");
		Request.storedFriends.clear();
		game.pause().stop().destroy();
	}

	/** Android runs the FBActivity that the SDK started; a player who is not signed in logs in (or not) first. */
	private ActivityController<FBActivity> facebook(boolean logIn) {
		// The FBActivity is built from the intent the game actually started, so it receives the
		// same extras the SDK put there.
		ActivityController<FBActivity> facebook = Robolectric.buildActivity(FBActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		ShadowActivity.IntentForResult login;
		// Skips activities started for result until a LoginActivity or none remains; null means
		// the session is already open and no login screen is needed.
		do {
			login = shadowOf(facebook.get()).getNextStartedActivityForResult();
		} while (login != null && !login.intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
		if (login != null) {
			LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
			// button1 accepts the login and button2 cancels it.
			screen.findViewById(logIn ? android.R.id.button1 : android.R.id.button2).performClick();
			// Delivers the login screen's result to FBActivity as its onActivityResult would
			// receive it.
			shadowOf(facebook.get()).receiveResult(login.intent, shadowOf(screen).getResultCode(),
					shadowOf(screen).getResultIntent());
		}
		shadowOf(Looper.getMainLooper()).idle();
		return facebook;
	}

	/** The player logs in on Facebook; returns the uid and the account name that the game got. */
	private String login() throws Exception {
		// Remembering the size first lets login return its own answer even when earlier answers
		// are already in results.
		int before = results.size();
		Beldelin.facebookAppLogin(activity, (code, message, user) -> results.add(code + " " + user.getUserId() + " "
				+ user.getUname()));
		facebook(true);
		waitFor(() -> results.size() > before);
		return results.get(before);
	}

	@Test
	public void loginPostsTheTokenAndSignsInTheFacebookUsersAccountAgainAfterLogoutAndAnotherUserInAnother()
			throws Exception {
		String first = login();
		// the account server made the account of the token's Facebook user
		String token = Session.getActiveSession().getAccessToken();
		// The uid is digits, and the account name is the token's part before the first dot plus
		// @facebook.
		assertTrue(first, first.matches("0 \\d+ " + token.split("\\.")[0] + "@facebook"));
		// The token is also persisted in the FacebookSdk preferences under fbtoken.
		assertEquals(token, activity.getSharedPreferences("FacebookSdk", 0).getString("fbtoken", null));
		Beldelin.facebookLogout(activity);
		assertTrue(Session.getActiveSession().isClosed());

		assertEquals(first, login());
		Beldelin.facebookLogout(activity);
		String user = LoginActivity.user;
		// Prefixing the static LoginActivity.user makes the next login a different Facebook user;
		// the value is restored right after so it does not leak.
		LoginActivity.user = "2" + user;
		String other = login();
		LoginActivity.user = user;
		// Field 1 of an answer is the uid; a different Facebook user must get a different uid.
		assertNotEquals(first.split(" ")[1], other.split(" ")[1]);
	}

	@Test
	public void loginCancelledOnFacebookReportsAFailure() throws Exception {
		Beldelin.facebookAppLogin(activity, (code, message, user) -> results.add(code + " " + message));
		ActivityController<FBActivity> facebook = facebook(false);
		// Cancelling makes FBActivity finish, and the listener gets -1 with the failure text.
		assertTrue(facebook.get().isFinishing());
		facebook.pause().stop().destroy();
		assertEquals(Arrays.asList("-1 Facebook Login fail"), results);
	}

	@Test
	public void friendsQueriesReachTheRequestListener() throws Exception {
		// Each row is uid, name and is_app_user flag; only Alice and Alan are flagged as app
		// users.
		for (String[] friend : new String[][] { { "1", "Alice", "1" }, { "2", "Bob", "0" }, { "3", "Alan", "1" } }) {
			Request.storedFriends.add(new JSONObject().put("uid", friend[0]).put("name", friend[1])
					.put("pic_square", friend[1] + ".png").put("is_app_user", Integer.parseInt(friend[2])));
		}
		// Each query needs its own FBActivity run before its response reaches the listener.
		Beldelin.facebookGetAppFriends(activity, friends, 10, 0, true);
		facebook(true);
		Beldelin.facebookGetFriends(activity, friends, 1, 1);
		facebook(true);
		Beldelin.facebookGetFriendsByNamePrefix(activity, friends, "al", 10, 0);
		facebook(true);
		// App friends keep only flagged users, and is_app_user is dropped from the output.
		// getFriends with 1, 1 returns just the second stored friend, Bob. The prefix al matches
		// Alice and Alan regardless of case.
		assertEquals(Arrays.asList(
				"{\"data\":[{\"uid\":\"1\",\"name\":\"Alice\",\"pic_square\":\"Alice.png\"},"
						+ "{\"uid\":\"3\",\"name\":\"Alan\",\"pic_square\":\"Alan.png\"}]}",
				"{\"data\":[{\"uid\":\"2\",\"name\":\"Bob\",\"pic_square\":\"Bob.png\"}]}",
				"{\"data\":[{\"uid\":\"1\",\"name\":\"Alice\",\"pic_square\":\"Alice.png\"},"
						+ "{\"uid\":\"3\",\"name\":\"Alan\",\"pic_square\":\"Alan.png\"}]}"), results);
	}

	@Test
	public void feedAndRequestsReportTheirResultToTheDialogListener() throws Exception {
		Beldelin.DialogListener listener = (code, message) -> results.add(code + " " + message);
		Beldelin.facebookPublishFeed(activity, "Level 5", "Cleared", "In 3 minutes", "http://game.example/",
				"http://game.example/5.png", listener);
		ActivityController<FBActivity> facebook = facebook(true);
		// Confirms the dialog that FBActivity shows for the feed.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		facebook.pause().stop().destroy();
		Beldelin.facebookSendRequestByIds(activity, "Play with me", Arrays.asList("11", "12"), listener);
		facebook = facebook(true);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		facebook.pause().stop().destroy();
		// without ids the request goes to the player's friends: there are none, so nothing is sent
		Beldelin.facebookSendRequest(activity, "Play with me", listener);
		facebook = facebook(true);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		facebook.pause().stop().destroy();

		// the player turns the phone on the feed dialog: the screen made anew has no listener, and closes all the same
		Beldelin.facebookPublishFeed(activity, "Level 6", "Cleared", "In 2 minutes", "http://game.example/",
				"http://game.example/6.png", listener);
		facebook = facebook(true);
		// Recreating the activity stands for the rotation; the screen is then torn down without
		// pressing anything.
		facebook.recreate();
		facebook.pause().stop().destroy();

		// A published feed answers 0 with a postId of word characters, an underscore and digits.
		assertTrue(results.get(0), results.get(0).matches("0 Publish success\\.postId:\\w+_\\d+"));
		assertTrue(results.get(1), results.get(1).matches("0 Request sent\\.requestId:\\d+"));
		assertEquals("-1 Fail", results.get(2));
		// The rotation step adds exactly one answer beyond the three checked above.
		assertEquals(4, results.size());
	}
}
