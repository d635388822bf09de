package com.beldelin.platform.android.weixin;

import static com.beldelin.example.ExampleGame.run;
import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinProxy;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** WeChat sign-in, payment and shares through Beldelin and WeixinSdk, against the WeChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeixinTest {
	private ActivityController<ExampleGameActivity> game;
	private ExampleGameActivity activity;
	private final List<String> results = new CopyOnWriteArrayList<String>();

	@Before
	public void startGame() throws Exception {
		// the game sells through WeChat
		BeldelinProxy.getInstance().getMetaData().putString("Beldelin.payChannel", "weixin");
		game = ExampleGame.start();
		activity = game.get();
		waitFor(() -> !activity.results.isEmpty());
		// the SDK is a singleton: one made for an earlier test's game (Beldelin.logout makes one) is dropped
		WeixinSdk.instance(activity).reset();
	}

	@After
	public void closeGame() {
		BeldelinProxy.getInstance().getMetaData().remove("Beldelin.payChannel");
		game.pause().stop().destroy();
	}

	/** The SDK's BeldelinActivity opens WeChat; the player confirms or cancels; WeChat answers to the game. */
	private void weChat(boolean confirm) throws Exception {
		BeldelinActivity host = run(shadowOf(activity).getNextStartedActivity());
		Activity weChat = run(shadowOf(host).getNextStartedActivity());
		weChat.findViewById(confirm ? android.R.id.button1 : android.R.id.button2).performClick();
		run(shadowOf(weChat).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginAuthorizesInWeChatThenReusesTheKeptTokenUntilLogoutThenTheUsersAccountIsKept() throws Exception {
		Beldelin.LoginListener listener = (code, message, user) -> results.add(code + " " + user.getUserId() + " "
				+ user.getUname());
		Beldelin.weixinLogin(activity, listener);
		weChat(true);
		// the token is kept under a key made from the boot time: Robolectric's clock keeps step with the real one
		long boot = System.currentTimeMillis() - SystemClock.uptimeMillis();
		waitFor(() -> results.size() == 1);
		assertTrue(results.get(0), results.get(0).matches("0 \\d+ \\w+@weixin"));

		ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis() - boot));
		Beldelin.weixinLogin(activity, listener);
		waitFor(() -> results.size() == 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(results.get(0), results.get(1));

		Beldelin.weixinLogout(activity);
		assertFalse(activity.getSharedPreferences("beldelin.WeixinSdk", 0).contains("wxToken"));
		// signed out, the player authorizes in WeChat again (the SDK refuses a tap within a second of the last): the same
		// WeChat user gets the same account, another user another
		Thread.sleep(1100);
		Beldelin.weixinLogin(activity, listener);
		weChat(true);
		waitFor(() -> results.size() == 3);
		assertEquals(results.get(0), results.get(2));
		Beldelin.weixinLogout(activity);
		String user = WXAppActivity.user;
		WXAppActivity.user = "2" + user;
		Beldelin.weixinLogin(activity, listener);
		weChat(true);
		WXAppActivity.user = user;
		waitFor(() -> results.size() == 4);
		assertNotEquals(results.get(0).split(" ")[1], results.get(3).split(" ")[1]);
	}

	@Test
	public void aSignInThatWeChatFailsOrAnswersForAnotherRequestReportsAFailure() throws Exception {
		Beldelin.LoginListener listener = (code, message, user) -> results.add(code + " " + message + " " + user);
		for (String answer : new String[] { "wx_errcode", "wx_state" }) {
			Thread.sleep(1100);
			Beldelin.weixinLogin(activity, listener);
			BeldelinActivity host = run(shadowOf(activity).getNextStartedActivity());
			Activity weChat = run(shadowOf(host).getNextStartedActivity());
			weChat.findViewById(android.R.id.button1).performClick();
			// WeChat could not send the sign-in, or answers with the state of another request
			Intent response = shadowOf(weChat).getNextStartedActivity();
			run(answer.equals("wx_errcode") ? response.putExtra(answer, BaseResp.ErrCode.ERR_SENT_FAILED)
					: response.putExtra(answer, "another"));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("-3 登录失败 null", "-1 登录失败 null"), results);
	}

	@Test
	public void purchaseGetsAWeChatOrderAndEndsUnpaidThroughPurchaseClose() throws Exception {
		Beldelin.PurchaseDialogListener listener = (code, message) -> results.add(code + " " + message);
		// WeChat answers a payment the player confirms unpaid (a failure), then one the player cancels
		for (boolean confirm : new boolean[] { true, false }) {
			BeldelinProxy.getInstance().purchase(activity, "gold_60", 600, 10, "60 gold", listener);
			shadowOf(Looper.getMainLooper()).idle();
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			weChat(confirm);
		}
		assertEquals(Arrays.asList("1 weixin purchase finish", "2 weixin purchase finish"), results);
	}

	@Test
	public void sharesReportTheirResultToTheDialogListener() throws Exception {
		Beldelin.DialogListener listener = (code, message) -> results.add(code + " " + message);
		WeixinSdk.instance(activity).shareText(WeixinSdk.WXSceneSession, "Level 5 cleared", listener);
		weChat(true);
		WeixinSdk.instance(activity).shareBmp(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
				WeixinSdk.WXSceneTimeline, new byte[0], listener);
		weChat(false);
		assertEquals(Arrays.asList("0 share success", "-1 share cancle"), results);
	}
}
