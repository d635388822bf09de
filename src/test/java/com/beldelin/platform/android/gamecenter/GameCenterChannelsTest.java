/*
 * Runs the example game once per channel in CHANNELS, switching with ExampleChannel.use and
 * restarting through startGame. It checks init, login, relogin, purchases, billing refusal,
 * paid-order reporting and exit for each. The SDKs' screens do not run by themselves, so
 * awaitResults and buy call ExampleChannel.runScreens on every poll of waitFor, and the screens
 * field collects the intents run so a test can inspect the last one. The per-channel expectation
 * arrays are parallel to CHANNELS. Static switches on the SDK classes and the proxy's stub outlive
 * a test, so closeGame resets them.
 */
package com.beldelin.platform.android.gamecenter;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bbk.payment.PaymentActivity;
import com.beldelin.example.ExampleChannel;
import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.huanju.wanka.paysdk.PaySdkProxy;
import com.muzhiwan.sdk.core.MzwSdkController;
import com.nearme.game.sdk.GameCenterSDK;
import com.pubgame.sdk.base.PubgameSDK;
import com.weedong.gamesdk.base.WdGameSDK;
import com.yiyou.paysdk.manager.YiYouPaySdkManager;
import com.youku.gamesdk.act.YKPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.PayProxy;

/**
 * The game-center channels meitu, mha, mzw, oppo, pubgame, vivo, yiyou and youku, each run from the example game with
 * Beldelin.channel set to it, against the stand-ins of their SDKs and of the platform's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterChannelsTest {
	/**
	 * Order matters: the expectation arrays in the tests are indexed by position in this array.
	 */
	private static final String[] CHANNELS = {"meitu", "mha", "mzw", "oppo", "pubgame", "vivo", "yiyou", "youku"};
	/**
	 * Intents of the SDK screens run since the last start; startGame clears it.
	 */
	private final List<Intent> screens = new ArrayList<Intent>();
	private ActivityController<ExampleGameActivity> game;
	private ExampleGameActivity activity;

	@After
	public void closeGame() {
		stopGame();
		// Reset together with the static SDK flags below, so the next test starts from their
		// defaults.
		BeldelinProxy.getInstance().stub = null;
		WdGameSDK.paid = PaySdkProxy.paid = MzwSdkController.paid = GameCenterSDK.paid = PubgameSDK.paid = false;
		PaymentActivity.paid = YiYouPaySdkManager.paid = YKPlatform.paid = false;
		WdGameSDK.cancelSignIn = PubgameSDK.newVersion = PayProxy.busy = false;
	}

	private void stopGame() {
		if (game != null) {
			game.pause().stop().destroy();
			// Nulling makes stopGame safe to call again from both startGame and closeGame.
			game = null;
		}
	}

	/** Starts the game published through the channel: init, then the login it asks for once init answered. */
	private void startGame(String channel) throws Exception {
		stopGame();
		ExampleChannel.use(channel);
		screens.clear();
		game = ExampleGame.start();
		activity = game.get();
		// Two answers: init, then the login the game asks for once init answered.
		awaitResults(2);
	}

	/** Waits, with the SDKs' screens run as Android would, until the game's listeners heard count answers. */
	private void awaitResults(int count) throws InterruptedException {
		waitFor(() -> {
			// Screens are run on every poll, because otherwise no SDK screen would ever answer and
			// the count would never be reached.
			screens.addAll(ExampleChannel.runScreens(activity));
			return activity.results.size() >= count;
		});
	}

	private List<String> resultsFrom(int index) {
		// Copies the tail, so the returned list does not change when later answers arrive.
		return new ArrayList<String>(activity.results.subList(index, activity.results.size()));
	}

	/** The game buys a gem pack of 6.00 (600 cents, 10 gems a yuan); the dialog listener's answer lands in results. */
	private void buy() throws InterruptedException {
		// Only answers added after this point are searched for the dialog listener's "dialog "
		// prefix.
		int before = activity.results.size();
		BeldelinProxy.getInstance().purchase(activity, "Gem pack 60", 600, 10, "example-order",
				(code, message) -> activity.results.add("dialog " + code + " " + message));
		waitFor(() -> {
			screens.addAll(ExampleChannel.runScreens(activity));
			return resultsFrom(before).toString().contains("dialog ");
		});
	}

	@Test
	public void eachChannelInitsThenLogsInWithTheAccountOfItsThirdPartyLogin() throws Exception {
		for (String channel : CHANNELS) {
			startGame(channel);
			// The init answer must be exactly "init 0 " with an empty message.
			assertEquals(channel, "init 0 ", activity.results.get(0));
			assertTrue(channel + activity.results, activity.results.get(1).startsWith("login 0 "));
			// the account the platform keeps for the channel's user, under the channel's server name
			assertTrue(channel, Beldelin.isLogin());
			// oppo's accounts use the server name nearme; every other channel uses its own name.
			assertTrue(Beldelin.getUname(), Beldelin.getUname().endsWith(channel.equals("oppo") ? "@nearme" : "@" + channel));
		}
	}

	@Test
	public void pubgameInitEndsWhenThePlayerClosesTheUpdateDialog() throws Exception {
		PubgameSDK.newVersion = true;
		ExampleChannel.use("pubgame");
		game = ExampleGame.start();
		activity = game.get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Cancelling the update dialog must still let init finish and the login follow.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		awaitResults(2);

		assertTrue(activity.results.toString(), activity.results.get(0).startsWith("init 0 "));
		assertTrue(activity.results.toString(), activity.results.get(1).startsWith("login 0 "));
	}

	@Test
	public void reLoginTellsTheLogoutListenerThenSignsTheSamePlayerInAgain() throws Exception {
		for (String channel : CHANNELS) {
			startGame(channel);
			String uid = Beldelin.getUserId();
			int before = activity.results.size();
			BeldelinProxy.getInstance().reLogin(activity,
					(code, message, user) -> activity.results.add("relogin " + code + " " + message));
			// Two new answers: the logout listener's, then the relogin's.
			awaitResults(before + 2);
			List<String> answers = resultsFrom(before);
			assertTrue(channel + answers, answers.get(0).startsWith("logout "));
			assertTrue(channel + answers, answers.get(1).startsWith("relogin 0 "));
			assertEquals(channel, uid, Beldelin.getUserId());
		}
	}

	@Test
	public void reLoginWithoutALogoutListenerSignsInAgain() throws Exception {
		for (String channel : CHANNELS) {
			startGame(channel);
			BeldelinProxy.getInstance().setLogoutListener(null);
			BeldelinProxy.getInstance().reLogin(activity,
					(code, message, user) -> activity.results.add("relogin " + code + " " + message));
			// Three answers in total: init, login and relogin; with the logout listener removed,
			// none comes from logout.
			awaitResults(3);
			assertTrue(channel + activity.results, activity.results.get(2).startsWith("relogin 0 "));
		}
	}

	@Test
	public void aMeituSwitchThePlayerCancelsEndsInTheCancelCode() throws Exception {
		startGame("meitu");
		WdGameSDK.cancelSignIn = true;
		BeldelinProxy.getInstance().reLogin(activity,
				(code, message, user) -> activity.results.add("relogin " + code + " " + message));
		awaitResults(4);

		// The meitu SDK's cancelled sign-in surfaces as code -103 with the SDK's own message.
		assertEquals("relogin -103 取消登录", activity.results.get(3));
	}

	@Test
	public void purchaseOrdersThenTheSdkAnswersUnpaidWithTheRoleInfo() throws Exception {
		// Unpaid codes parallel to CHANNELS; for example mha at index 1 answers 1, pubgame at
		// index 4 answers 0, and youku at index 7 answers 1.
		String[] unpaid = {"-1", "1", "-1", "-1", "0", "-1", "-1", "1"};
		Bundle role = new Bundle();
		role.putString("roleId", "r7");
		role.putString("roleName", "Knight");
		role.putString("roleLevel", "3");
		role.putString("level", "3");
		role.putString("server_id", "1");
		for (int i = 0; i < CHANNELS.length; i++) {
			startGame(CHANNELS[i]);
			BeldelinProxy.getInstance().setRoleInfo(role);
			BeldelinProxy.getInstance().submitRoleInfo(activity, role);
			int before = activity.results.size();
			if (CHANNELS[i].equals("oppo")) {
				// without the oppo pay app the channel reports a failure first, then the SDK still answers
				shadowOf(activity.getPackageManager()).removePackage("com.nearme.atlas");
				buy();
				awaitResults(before + 2);
				assertEquals(resultsFrom(before).toString(), "dialog -2 oppo onPaymentError", activity.results.get(before));
				shadowOf(activity.getPackageManager()).addPackage("com.nearme.atlas");
				before = activity.results.size();
			}
			buy();
			assertEquals(CHANNELS[i] + resultsFrom(before), "dialog " + unpaid[i],
					activity.results.get(activity.results.size() - 1).replaceAll("^(dialog \\S+) .*", "$1"));
			// Each purchase must produce exactly one answer.
			assertEquals(CHANNELS[i], before + 1, activity.results.size());
			// the role went to the SDKs that take it, and vivo's payment to the transaction of its order reply
			if (CHANNELS[i].equals("vivo")) {
				// The last screen run is vivo's payment screen, and its payment_params carry the
				// role and the transaction of the order reply.
				Bundle params = screens.get(screens.size() - 1).getBundleExtra("payment_params");
				assertEquals("r7", params.getString("roleId"));
				assertEquals(3, params.getInt("level"));
				assertTrue(params.getString("transNo").matches("vivo\\d+"));
				assertEquals(32, params.getString("accessKey").length());
			} else if (CHANNELS[i].equals("pubgame")) {
				// pubgame carries the role as JSON in the extraInfo string.
				JSONObject extra = new JSONObject(screens.get(screens.size() - 1).getStringExtra("extraInfo"));
				assertEquals("r7", extra.getString("roleId"));
				assertEquals("3", extra.getString("level"));
			}
		}
	}

	@Test
	public void anOrderTheBillingServiceRefusesEndsInItsCode() throws Exception {
		// With the billing service set busy, every channel must answer code 3 with the service's
		// message.
		PayProxy.busy = true;
		for (String channel : CHANNELS) {
			startGame(channel);
			int before = activity.results.size();
			buy();
			assertEquals(channel, "dialog 3 The billing service is busy", activity.results.get(before));
		}
	}

	@Test
	public void paidPurchasesReportThePlatformsOrderToItsCheck() throws Exception {
		WdGameSDK.paid = PaySdkProxy.paid = MzwSdkController.paid = GameCenterSDK.paid = PubgameSDK.paid = true;
		PaymentActivity.paid = YiYouPaySdkManager.paid = YKPlatform.paid = true;
		for (String channel : CHANNELS) {
			startGame(channel);
			List<String> reported = new ArrayList<String>();
			Beldelin.PurchaseListener platform = BeldelinProxy.getInstance().purchaseListener;
			// The wrapper records each report and still forwards it, so the platform's own
			// handling, including the order check, still runs.
			BeldelinProxy.getInstance().purchaseListener = (code, orderId) -> {
				reported.add(code + " " + orderId);
				platform.onComplete(code, orderId);
			};
			int before = activity.results.size();
			buy();
			assertTrue(channel + resultsFrom(before), activity.results.get(before).startsWith("dialog 0 "));
			// Exactly one order report per paid purchase.
			assertEquals(channel, 1, reported.size());
			// Drops the one-digit code and its space, leaving the order id.
			String orderId = reported.get(0).substring(2);
			// Waits until the billing service has been asked to check that order at least once.
			waitFor(() -> PayProxy.checks(orderId) > 0);
		}
	}

	@Test
	public void exitGoesThroughTheSdkOrLeavesTheDialogToTheGame() throws Exception {
		// Exit outcomes parallel to CHANNELS: onComplete where the SDK handles exit, and
		// onNodialog where the game must show its own dialog.
		String[] exits = {"onComplete", "onComplete", "onNodialog", "onComplete", "onNodialog", "onComplete",
				"onNodialog", "onComplete"};
		for (int i = 0; i < CHANNELS.length; i++) {
			startGame(CHANNELS[i]);
			int before = activity.results.size();
			BeldelinProxy.getInstance().exit(activity, new Beldelin.ExitCallback() {
				public void onNodialog() {
					activity.results.add("exit onNodialog");
				}

				public void onComplete() {
					activity.results.add("exit onComplete");
				}
			});
			if (CHANNELS[i].equals("vivo")) {
				// vivo asks in its own dialog
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			// Exactly one exit answer per channel.
			awaitResults(before + 1);
			assertEquals(CHANNELS[i], "[exit " + exits[i] + "]", resultsFrom(before).toString());
		}
	}
}
