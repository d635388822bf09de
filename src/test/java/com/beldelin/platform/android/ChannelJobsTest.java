/*
 * Runs the same jobs once for each game-center channel in channels(). Each row gives the strings
 * that channel's answers are expected to produce. start() picks the row's channel, builds the
 * example game and waits for its init and login answers. A test then calls one BeldelinProxy job
 * and compares what the game's listeners add to results. Switches on each channel SDK class decide
 * whether orders are paid and whether the player cancels the sign-in. The @After resets them, the
 * expired-token switch and the proxy's stub, because all of these are static and would otherwise
 * carry into the next row's tests.
 */
package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.beldelin.example.ExampleChannel;
import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.Accounts;
import standin.PayProxy;

/**
 * The jobs of each game-center channel, from the example game built for it, against the channel SDK's stand-in and
 * the platform's servers: init, login, re-login, purchase, exit, role info, and the rules of their answers.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ChannelJobsTest {
	/**
	 * "{0}" names each run after its channel.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> channels() {
		return Arrays.asList(new Object[][] {
				// channel, its server name, the unpaid answer, the exit answer, what the logout listener hears on
				// re-login, a sign-in the player cancels, whether it takes role info
				{ "bili", "bili", "pay -1 bili onPayment cancel", "exit onNodialog", "logout reLogin", "login -1 取消登录", true },
				{ "buka", "buka", "pay -1 buka onPayment cancel", "exit onNodialog", "logout relog", "login -1 取消登录", false },
				{ "douyu", "douyu", "pay -1 douyu onPayment cancle", "exit onNodialog", "logout success", "login -104 login error", true },
				{ "hm", "haimawan", "pay -1 haima onPayment cancel", "exit onNodialog", "logout logout success", "login -2 登录取消", false },
				{ "kmzw", "kmzw", "pay -1 kmzw onPayment Faile", "exit onComplete", "logout logout", "login -2 登录失败", true },
				// kugou's recharge centre tells nothing when closed unpaid, and its re-login is its user centre
				{ "kugou", "kugou", null, "exit onNodialog", null, "login -100 回到游戏", true },
				{ "letv", "letv", "pay -1 letv onPayment Failed", "exit onComplete", "logout success", "login -101 取消登录", false } });
	}

	/**
	 * The fields below are filled from one row, in the same order. A null unpaid or logout means
	 * the channel sends no such answer.
	 */
	private final String channel;
	private final String server;
	private final String unpaid;
	private final String exit;
	private final String logout;
	private final String cancelled;
	private final boolean roleInfo;
	private ActivityController<ExampleGameActivity> game;
	private List<String> results;
	/**
	 * The proxy is a singleton shared by every test, which is why closeGame clears its stub.
	 */
	private final BeldelinProxy proxy = BeldelinProxy.getInstance();

	public ChannelJobsTest(String channel, String server, String unpaid, String exit, String logout, String cancelled,
			boolean roleInfo) {
		this.channel = channel;
		this.server = server;
		this.unpaid = unpaid;
		this.exit = exit;
		this.logout = logout;
		this.cancelled = cancelled;
		this.roleInfo = roleInfo;
	}

	/** The game built for the channel starts; init answers, then the player signs in through the channel's SDK. */
	private ExampleGameActivity start() throws Exception {
		// Must come before the game is built, so that the game is built for this channel.
		ExampleChannel.use(channel);
		game = ExampleGame.start();
		results = game.get().results;
		// More than one result means both init and the first login have answered.
		waitFor(() -> results.size() > 1);
		return game.get();
	}

	@After
	public void closeGame() {
		setStandIns(false, false);
		Accounts.tokensExpired = false;
		if (game != null) {
			game.pause().stop().destroy();
		}
		// the next test's game is built without a channel
		proxy.stub = null;
	}

	/** Runs the main looper until the answers stop coming for a while: some calls stay unanswered. */
	private void settle() throws InterruptedException {
		// Each pass records the size, sleeps 500 ms and idles the main looper. The loop ends after
		// a pass that adds nothing: if a pass moves results from 2 to 3, one more pass runs, and
		// the loop stops once the count stays at 3.
		for (int size = -1; size != results.size(); shadowOf(Looper.getMainLooper()).idle()) {
			size = results.size();
			Thread.sleep(500);
		}
	}

	/** Test switches of the stand-ins: orders paid, the player closing the sign-in screen. */
	private static void setStandIns(boolean paid, boolean cancelSignIn) {
		// Every channel class gets the same two flags, so whichever one a row uses is set.
		com.bsgamesdk.android.BSGameSdk.paid = paid;
		com.tongbulv.TBLUserCenter.paid = paid;
		com.android.douyu.gamesdk.act.platform.DouyuPlatform.paid = paid;
		com.haima.plugin.haima.HMPay.paid = paid;
		com.hjr.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore.paid = paid;
		com.kugou.game.sdk.api.online.KGPlatform.paid = paid;
		com.letv.letvsdk.LetvSDK.paid = paid;
		PayProxy.paid = paid;
		com.bsgamesdk.android.BSGameSdk.cancelSignIn = cancelSignIn;
		com.tongbulv.TBLUserCenter.cancelSignIn = cancelSignIn;
		com.android.douyu.gamesdk.act.platform.DouyuPlatform.cancelSignIn = cancelSignIn;
		com.haima.plugin.haima.HMPay.cancelSignIn = cancelSignIn;
		com.hjr.sdkkit.framework.mw.openapi.HJRSDKKitPlateformCore.cancelSignIn = cancelSignIn;
		com.kugou.game.sdk.api.online.KGPlatform.cancelSignIn = cancelSignIn;
		com.letv.letvsdk.LetvSDK.cancelSignIn = cancelSignIn;
	}

	private void assertSignedInThroughTheChannel() {
		// The account is found by the session token, and its name must match the signed-in name
		// and end with "@" and the row's server name.
		Accounts.Account account = Accounts.byToken(Beldelin.getKLSSO());
		assertEquals(account.uname, Beldelin.getUname());
		assertTrue(account.uname, account.uname.endsWith("@" + server));
	}

	@Test
	public void initAndLoginEndInTheGamesListenersWithTheChannelsAccount() throws Exception {
		ExampleGameActivity activity = start();

		// The proxy's stub is the implementation named after the row's channel.
		assertEquals("BeldelinProxyStubImpl4" + channel, proxy.stub.getClass().getSimpleName());
		// Init answers code 0 with an empty message.
		assertEquals("init 0 ", results.get(0));
		assertTrue(results.get(1), results.get(1).startsWith("login 0 "));
		assertSignedInThroughTheChannel();
		// letv hands its pay screen the product image of the game's assets
		assertEquals(channel.equals("letv"), new File(activity.getFilesDir(), "product_image.png").length() > 0);
	}

	@Test
	public void aSignInThePlayerCancelsEndsInTheChannelsCode() throws Exception {
		setStandIns(false, true);
		start();

		assertEquals(cancelled, results.get(1));
		// A cancelled sign-in leaves no session token behind.
		assertEquals("", Beldelin.getKLSSO());
	}

	@Test
	public void aSignInThePlatformRefusesEndsInItsCode() throws Exception {
		// Makes Accounts refuse the channel's token, so the platform answers code 6 after the
		// channel itself succeeded.
		Accounts.tokensExpired = true;
		start();

		assertTrue(results.get(1), results.get(1).startsWith("login 6 "));
		assertEquals("", Beldelin.getKLSSO());
	}

	@Test
	public void aSecondLoginIsAnsweredToo() throws Exception {
		ExampleGameActivity activity = start();
		proxy.doLogin(activity, (code, message, user) -> results.add("again " + code + " " + message));
		waitFor(() -> results.size() > 2);

		assertTrue(results.get(2), results.get(2).startsWith("again 0 "));
		assertSignedInThroughTheChannel();
	}

	@Test
	public void anActivityResultTheChannelDidNotAskForIsNoLogin() throws Exception {
		ExampleGameActivity activity = start();
		// Request code 7 is not one the channel asked for. After the looper is idled, results must
		// still hold only the init and login answers.
		proxy.onActivityResult(activity, 7, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, results.size());
	}

	@Test
	public void reLoginTellsTheLogoutListenerAndSignsTheSamePlayerInAgain() throws Exception {
		ExampleGameActivity activity = start();
		String uid = Beldelin.getUserId();
		proxy.reLogin(activity, (code, message, user) -> results.add("relogin " + code + " " + message));
		// Waits for both the logout line and the new login when the row expects a logout line, and
		// only for the login otherwise. The login is read from the end, because the logout line
		// comes before it.
		waitFor(() -> results.size() > (logout == null ? 2 : 3));

		if (logout != null) {
			assertEquals(logout, results.get(2));
		}
		String login = results.get(results.size() - 1);
		assertTrue(login, login.startsWith("relogin 0 "));
		assertSignedInThroughTheChannel();
		// Re-login signs the same player in, so the user id does not change.
		assertEquals(uid, Beldelin.getUserId());
	}

	@Test
	public void reLoginWithoutALogoutListenerSignsInAgain() throws Exception {
		ExampleGameActivity activity = start();
		// With no logout listener, reLogin must still sign in without it.
		proxy.setLogoutListener(null);
		proxy.reLogin(activity, (code, message, user) -> results.add("relogin " + code + " " + message));
		waitFor(() -> results.size() > 2);

		assertTrue(results.get(2), results.get(2).startsWith("relogin 0 "));
	}

	@Test
	public void purchaseGetsAnOrderAndTheChannelsUnpaidAnswer() throws Exception {
		ExampleGameActivity activity = start();
		proxy.purchase(activity, "gems_60", 600, 10, "game-order-1", (code, message) -> results.add("pay " + code + " " + message));
		// Settles instead of waiting for an answer, because for some rows the unpaid answer never
		// comes.
		settle();

		// The purchase sets payChannel to the row's server name.
		assertEquals(server, BeldelinConf.getParam("payChannel"));
		assertEquals(unpaid == null ? Arrays.asList() : Arrays.asList(unpaid), results.subList(2, results.size()));
	}

	@Test
	public void aPaidOrderAnswersZero() throws Exception {
		ExampleGameActivity activity = start();
		// Switched on after start(), so only the purchase sees paid orders.
		setStandIns(true, false);
		proxy.purchase(activity, "gems_60", 600, 10, "game-order-2", (code, message) -> results.add("pay " + code + " " + message));
		waitFor(() -> results.stream().anyMatch(answer -> answer.startsWith("pay ")));
		// the paid order's check answers the game's purchase listener: within this test, not the next one's
		settle();

		// The first pay answer counts; it must report code 0.
		String answer = results.stream().filter(said -> said.startsWith("pay ")).findFirst().get();
		assertTrue(answer, answer.startsWith("pay 0 "));
	}

	@Test
	public void exitAnswersThroughTheChannel() throws Exception {
		ExampleGameActivity activity = start();
		proxy.exit(activity, new Beldelin.ExitCallback() {
			public void onNodialog() {
				results.add("exit onNodialog");
			}

			public void onComplete() {
				results.add("exit onComplete");
			}
		});
		// Settles, then expects exactly the one exit callback the row names and nothing else.
		settle();

		assertEquals(Arrays.asList(exit), results.subList(2, results.size()));
	}

	@Test
	public void submitRoleInfoReachesTheChannelsHook() throws Exception {
		ExampleGameActivity activity = start();
		Bundle role = new Bundle();
		role.putString("roleId", "7");
		role.putString("roleName", "Hero");
		role.putString("roleLevel", "3");
		role.putString("serverId", "1");
		role.putString("serverName", "s1");
		proxy.setRoleInfo(role);
		proxy.submitRoleInfo(activity, role);

		// the proxy reports a channel without the hook, or a hook that failed
		boolean failed = ShadowLog.getLogsForTag("BeldelinProxy").stream().anyMatch(log -> log.msg.startsWith("submitRoleInfo error"));
		assertFalse(roleInfo == failed);
	}
}
