/*
 * Drives the account calls of Beldelin from a running ExampleGameActivity against the Accounts
 * server, and checks the codes, users and session each call leaves behind. Every call gets an
 * Answer as its listener, and the test blocks in await() until that Answer's code arrives. start()
 * builds the game and waits for its first result. The @After restores the static public key and
 * tears the activity down, so one test's state does not reach the next. Names get a nanoTime
 * suffix so every run registers fresh accounts, and logs() reads the platform's logged lines back
 * through ShadowLog.
 */
package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.Accounts;

/** The account jobs a game calls, against the account server stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Kept so closeGame can destroy the activity that start() built.
	 */
	private ActivityController<ExampleGameActivity> game;

	/** What a listener heard: code, message, and the user or data or image. */
	static final class Answer implements Beldelin.LoginListener, Beldelin.RegistListener, Beldelin.BindListener,
			Beldelin.ChangePwdListener, Beldelin.RequestDataListener, Beldelin.GetUserCodeListener {
		/**
		 * The code is written last in each onComplete, and the field is volatile. Once await()
		 * sees a non-null code, the msg and user, data or image written before it are also visible
		 * to the test thread.
		 */
		volatile Integer code;
		String msg;
		BeldelinEntity user;
		BeldelinDataEntity data;
		Bitmap image;

		public void onComplete(int code, String msg, BeldelinEntity user) {
			this.msg = msg;
			this.user = user;
			this.code = code;
		}

		public void onComplete(int code, String msg, BeldelinDataEntity data) {
			this.msg = msg;
			this.data = data;
			this.code = code;
		}

		public void onComplete(int code, String msg, Bitmap image) {
			this.msg = msg;
			this.image = image;
			this.code = code;
		}

		/**
		 * Polls until a listener has set the code, then returns this so a call and its check fit
		 * in one line.
		 */
		Answer await() throws InterruptedException {
			waitFor(() -> code != null);
			return this;
		}
	}

	@After
	public void closeGame() {
		// The key is static, so a test that replaces it would otherwise change every later test.
		BeldelinUtil.publicKey = PUBLIC_KEY;
		if (game != null) {
			// Runs the activity through the end of its lifecycle in order, so the next test starts
			// a fresh game.
			game.pause().stop().destroy();
		}
	}

	/**
	 * Read when the class initialises, before any test has changed the key, so it holds the value
	 * closeGame must put back.
	 */
	private static final String PUBLIC_KEY = BeldelinUtil.publicKey;

	private Context start() throws Exception {
		game = ExampleGame.start();
		// The game has answered something, so the calls that follow do not race its startup.
		waitFor(() -> !game.get().results.isEmpty());
		return game.get();
	}

	private static String unique(String name) {
		// For example "ann" becomes "ann" followed by the current nanoTime, so a name is never one
		// that an earlier test or run already registered.
		return name + System.nanoTime();
	}

	private static Answer regist(Context context, String name, String password) throws InterruptedException {
		Answer answer = new Answer();
		Beldelin.regist(context, name, password, answer);
		return answer.await();
	}

	private static Answer login(Context context, String name, String password) throws InterruptedException {
		Answer answer = new Answer();
		Beldelin.login(context, name, password, answer);
		return answer.await();
	}

	/**
	 * Collects the messages logged under one tag that begin with the given prefix, in the order
	 * they were logged.
	 */
	private static List<String> logs(String tag, String start) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) {
				messages.add(item.msg);
			}
		}
		return messages;
	}

	@Test
	public void registerTwoAccountsSignInWithEachAndAWrongPasswordOrUnknownNameGiveTheirCodes() throws Exception {
		// Registering also signs the new account in, so after the second registration the session
		// is bob's.
		Context context = start();
		String ann = unique("ann");
		String bob = unique("bob");
		Answer annRegist = regist(context, ann, "annpass");
		assertEquals(0, (int) annRegist.code);
		assertTrue(annRegist.user.getIsNewUser());
		Answer bobRegist = regist(context, bob, "bobpass");
		assertEquals(0, (int) bobRegist.code);
		assertNotEquals(annRegist.user.getUserId(), bobRegist.user.getUserId());
		assertEquals(bob, Beldelin.getUname());
		assertTrue(Beldelin.isLogin());

		Answer annLogin = login(context, ann, "annpass");
		assertEquals(0, (int) annLogin.code);
		assertFalse(annLogin.user.getIsNewUser());
		assertEquals(annRegist.user.getUserId(), Beldelin.getUserId());
		assertEquals(ann, Beldelin.getUname());
		// Each sign-in gets a new session token, even for the same account.
		assertNotEquals(annRegist.user.getKLSSO(), Beldelin.getKLSSO());
		assertEquals(bobRegist.user.getUserId(), login(context, bob, "bobpass").user.getUserId());
		assertEquals(bob, Accounts.byToken(Beldelin.getKLSSO()).uname);

		// A wrong password answers 5 and an unknown name answers 4. Registering a name that is
		// already taken gives any non-zero code.
		assertEquals(5, (int) login(context, ann, "bobpass").code);
		assertEquals(4, (int) login(context, unique("nobody"), "annpass").code);
		assertNotEquals(0, (int) regist(context, ann, "other").code);
	}

	@Test
	public void guestPlayCreatesAndReusesAGuestAndBindTurnsItIntoANamedAccount() throws Exception {
		Context context = start();
		Answer guest = new Answer();
		Beldelin.autoRegist(context, guest);
		assertEquals(0, (int) guest.await().code);
		// A guest is named after the device's OpenUDID with "@mobile" appended. On the same device
		// a second guest play returns the same user, and that user is not new.
		assertEquals(Beldelin.getOpenUDID(context) + "@mobile", guest.user.getUname());
		Answer again = new Answer();
		Beldelin.autoRegist(context, again);
		assertEquals(guest.user.getUserId(), again.await().user.getUserId());
		assertFalse(again.user.getIsNewUser());

		String name = unique("carol");
		Answer bound = new Answer();
		Beldelin.bind(context, name, "carolpass", bound);
		assertEquals(0, (int) bound.await().code);
		// Binding keeps the guest's user id and only gives it a name and password.
		assertEquals(guest.user.getUserId(), bound.user.getUserId());
		assertEquals(name, Beldelin.getUname());
		assertEquals(guest.user.getUserId(), login(context, name, "carolpass").user.getUserId());
		// the bound guest is gone: guest play makes a new one
		Answer next = new Answer();
		Beldelin.autoRegist(context, next);
		assertTrue(next.await().user.getIsNewUser());
		assertNotEquals(guest.user.getUserId(), next.user.getUserId());

		Answer quick = new Answer();
		Beldelin.autoPlay(context, "quick", quick);
		// autoPlay keeps one account per device and type: the same type signs the same user in
		// again, and its name ends with an underscore, the type and "@auto".
		assertTrue(quick.await().user.getIsNewUser());
		Answer quickAgain = new Answer();
		Beldelin.autoPlay(context, "quick", quickAgain);
		assertEquals(0, (int) quickAgain.await().code);
		assertEquals(quick.user.getUserId(), quickAgain.user.getUserId());
		assertTrue(quick.user.getUname().endsWith("_quick@auto"));
		Answer noType = new Answer();
		Beldelin.autoPlay(context, "", noType);
		// No await: the empty type is refused with -100 before autoPlay returns.
		assertEquals(-100, (int) noType.code);
		// a device account's password is not to be read off its name
		assertEquals(5, (int) login(context, next.user.getUname(), next.user.getUname().substring(0, 10)).code);
		assertEquals(5, (int) login(context, quick.user.getUname(), quick.user.getUname().substring(0, 10)).code);
	}

	@Test
	public void changePasswordThenSignInWithTheNewOne() throws Exception {
		Context context = start();
		String name = unique("dave");
		regist(context, name, "old-pass");
		Answer changed = new Answer();
		Beldelin.changePassword(context, name, "old-pass", "new-pass", changed);
		assertEquals(0, (int) changed.await().code);
		Answer wrongOld = new Answer();
		// The old password no longer counts for a further change either.
		Beldelin.changePassword(context, name, "old-pass", "other", wrongOld);
		assertEquals(5, (int) wrongOld.await().code);
		assertEquals(5, (int) login(context, name, "old-pass").code);
		assertEquals(0, (int) login(context, name, "new-pass").code);
	}

	@Test
	public void changePasswordReachesTheAccountServerOfAPartnerLocation() throws Exception {
		// Set before start(), so the game starts with this location.
		BeldelinProxy.getInstance().getMetaData().putString("Beldelin.location", "allstargames-en");
		Context context = start();
		String name = unique("fay");
		regist(context, name, "old-pass");
		Answer changed = new Answer();
		Beldelin.changePassword(context, name, "old-pass", "new-pass", changed);
		assertEquals(0, (int) changed.await().code);
	}

	@Test
	public void logoutClearsTheSessionAndSavedCredentialsAndReLoginTellsTheLogoutListener() throws Exception {
		Context context = start();
		String name = unique("erin");
		regist(context, name, "erinpass");
		// Saved credentials are there so the test can check that logout clears them too.
		BeldelinLoginAppDialog.saveCredentials(context, name, "erinpass");
		Beldelin.logout(context);
		assertFalse(Beldelin.isLogin());
		assertEquals("", Beldelin.getUserId());
		// The saved user becomes an empty string, not a missing key.
		assertEquals("", context.getSharedPreferences("beldelin_login", 0).getString("user", null));

		login(context, name, "erinpass");
		// Clears the dialogs recorded so far, so getLatestDialog can only return a dialog that
		// reLogin opened.
		ShadowDialog.reset();
		BeldelinProxy.getInstance().reLogin(game.get(), (code, msg, user) -> { });
		waitFor(() -> game.get().results.contains("logout success"));
		assertFalse(Beldelin.isLogin());
		// After the logout, reLogin opens the platform's own login dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog);
	}

	@Test
	public void aSignUpThroughDoLoginAuthenticatesOnceAndReportsTheNewUser() throws Exception {
		Context context = start();
		// the game's doLogin at start shows the native dialog; its sign-up ends in the dialog's listener
		BeldelinLoginAppDialog dialog = (BeldelinLoginAppDialog) ShadowDialog.getLatestDialog();
		// Counted before the sign-up, so that index reports points at the first report the sign-up
		// sends.
		int reports = Accounts.adReports().size();
		Answer signUp = regist(context, unique("fay"), "faypass");
		// Hands a real registration's result to the dialog's listener, as if the sign-up had
		// finished inside the dialog.
		dialog.mLoginListener.onComplete(signUp.code, signUp.msg, signUp.user);
		waitFor(() -> game.get().results.contains("login 0 success"));
		// The tracker logs the registration exactly once.
		assertEquals(1, logs("BeldelinSdkTracker", "userLogin:reg:" + signUp.user.getUserId()).size());
		waitFor(() -> Accounts.adReports().size() > reports);
		String report = Accounts.adReports().get(reports);
		// The report carries this device's OpenUDID and the example app's id as JSON fields.
		assertTrue(report, report.contains("\"openudid\":\"" + Beldelin.getOpenUDID(context) + "\""));
		assertTrue(report, report.contains("\"appid\":\"com.beldelin.example\""));
	}

	@Test
	public void theServerListComesBackParsedAndEnteringAServerReachesTheStandIn() throws Exception {
		Context context = start();
		regist(context, unique("gus"), "guspass");
		List<Object> answer = new ArrayList<Object>();
		// The listener's text argument is ignored: only the code and the parsed list are kept.
		Beldelin.getServerList(context, (code, msg, list, text) -> {
			answer.add(code);
			answer.add(list);
		}, true);
		waitFor(() -> !answer.isEmpty());
		assertEquals(0, answer.get(0));
		@SuppressWarnings("unchecked")
		List<BeldelinServerListEntity> servers = (List<BeldelinServerListEntity>) answer.get(1);
		// The list is parsed in order; here it holds three servers, and the second has id "2".
		assertEquals(3, servers.size());
		assertEquals("2", servers.get(1).id);
		assertEquals("Stand-in 2", servers.get(1).name);

		// Choosing a server sets the server id at once and then calls initServer, whose completion
		// is found in the log with retcode 0.
		BeldelinProxy.getInstance().setBeldelinServerId(servers.get(1).id);
		assertEquals("2", Beldelin.getServerId());
		waitFor(() -> !logs("Beldelin", ":initServer:onComplete:").isEmpty());
		assertTrue(logs("Beldelin", ":initServer:onComplete:").get(0).contains("\"retcode\":0"));

		Bundle role = new Bundle();
		role.putString("roleName", "hero");
		BeldelinProxy.getInstance().submitRoleInfo(game.get(), role);
		// The proxy keeps the very Bundle it was given, not a copy.
		assertSame(role, BeldelinProxy.getInstance().roleInfo);
	}

	@Test
	public void thirdPartyLoginKeepsOneAccountPerChannelUser() throws Exception {
		Context context = start();
		// the channel's token names the player it vouches for, before a UUID made for the sign-in
		String player = unique("o") + ".";
		Answer first = new Answer();
		Beldelin.thirdPartyLogin(context, "{\"token\":\"" + player + UUID.randomUUID() + "\"}", "examplechannel", false,
				first);
		assertEquals(0, (int) first.await().code);
		assertTrue(first.user.getIsNewUser());
		assertEquals(first.user.getUserId(), Beldelin.getUserId());
		Answer again = new Answer();
		Beldelin.thirdPartyLogin(context, "{\"token\":\"" + player + UUID.randomUUID() + "\"}", "examplechannel", false,
				again);
		// The second sign-in lands on the same account although its token differs.
		assertEquals(first.user.getUserId(), again.await().user.getUserId());
		// the token handed back as thirdparty_data signs in again on its own
		Answer byToken = new Answer();
		// JSONObject.quote turns the returned data into a quoted JSON string, so any quotes or
		// backslashes in it keep the body valid.
		Beldelin.thirdPartyLogin(context, "{\"wxToken\":" + org.json.JSONObject.quote(again.user.getThirdPartyData())
				+ "}", "weixin", false, byToken);
		assertEquals(first.user.getUserId(), byToken.await().user.getUserId());
	}

	@Test
	public void theTransferCodeRoundTripsWhereTheConfHasIt() throws Exception {
		// Set before start(); the transfer-code calls are exercised with this location.
		Beldelin.setLocation("jp2");
		Context context = start();
		Answer notSignedIn = new Answer();
		Beldelin.setInherit(context, "move-me", "move-me", notSignedIn);
		// No await: without a signed-in user the call answers -100 before it returns.
		assertEquals(-100, (int) notSignedIn.code);

		String name = unique("hana");
		String uid = regist(context, name, "hanapass").user.getUserId();
		Answer set = new Answer();
		Beldelin.setInherit(context, "move-me", "move-me", set);
		assertEquals(0, (int) set.await().code);
		// Signs out, so the transfer code has to bring the same user id back.
		Beldelin.logout(context);
		Answer moved = new Answer();
		Beldelin.inheritLogin(context, name, "move-me", moved);
		assertEquals(0, (int) moved.await().code);
		assertEquals(uid, Beldelin.getUserId());

		Answer code = new Answer();
		Beldelin.getInheritPwd(context, code);
		assertEquals(0, (int) code.await().code);
		String password = code.data.getData();
		// The transfer password handed out has eight characters.
		assertEquals(8, password.length());
		Beldelin.logout(context);
		Answer byPassword = new Answer();
		Beldelin.setInheritByPwd(context, password, byPassword);
		assertEquals(0, (int) byPassword.await().code);
		assertEquals(uid, Beldelin.getUserId());
	}

	@Test
	public void getUserCodeGivesAnImageAndReadsTheErrorJson() throws Exception {
		Beldelin.setLocation("jp2");
		Context context = start();
		Answer image = new Answer();
		Beldelin.getUserCode(context, image);
		assertEquals(0, (int) image.await().code);
		assertNotNull(image.image);
		// The image decoded from the answer is 96 pixels wide.
		assertEquals(96, image.image.getWidth());

		// the stand-in cannot read a device id encrypted with another key; a device decodes no image from its answer
		BeldelinUtil.publicKey = "";
		// Robolectric's BitmapFactory shadow otherwise turns any bytes into a bitmap, so without
		// this the JSON error body would still yield an image.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Answer error = new Answer();
		Beldelin.getUserCode(context, error);
		// The error JSON's code and message reach the listener, and the image stays null.
		assertEquals(1, (int) error.await().code);
		assertEquals("Unknown device", error.msg);
		assertNull(error.image);
	}
}
