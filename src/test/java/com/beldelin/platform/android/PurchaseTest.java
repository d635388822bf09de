/*
 * Runs purchases from the example game. startGame writes extra settings into the proxy metadata
 * and starts the game. signIn registers a new player with a unique name and signs them in. Orders
 * come from Beldelin.getOrder, and the app payment dialog is located among the shown dialogs and
 * read as the list of its visible texts. PayProxy.paid decides whether the billing check finds an
 * order paid, and closeGame resets it. Every purchase end reaches purchaseListener, which records
 * it in closes as "code info".
 */
package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import standin.PayProxy;

/** Purchases from the example game: orders and their checks, the app payment dialog, the age question. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * The counter together with nanoTime keeps player names distinct within and across runs.
	 */
	private static final AtomicInteger players = new AtomicInteger();
	private ActivityController<ExampleGameActivity> game;
	/** What the purchases ended with, as "code info". */
	private final List<String> closes = new CopyOnWriteArrayList<String>();
	private final Beldelin.PurchaseDialogListener purchaseListener = (code, info) -> closes.add(code + " " + info);

	@After
	public void closeGame() {
		PayProxy.paid = false;
		if (game != null) {
			game.pause().stop().destroy();
		}
	}

	/** Starts the example game with these settings on top of its manifest's. */
	private ExampleGameActivity startGame(String... settings) throws Exception {
		// Settings come as key and value pairs, so an odd count fails with an index error.
		for (int i = 0; i < settings.length; i += 2) {
			BeldelinProxy.getInstance().getMetaData().putString(settings[i], settings[i + 1]);
		}
		game = ExampleGame.start();
		waitFor(() -> !game.get().results.isEmpty());
		return game.get();
	}

	/** A new player registers, then signs in. */
	private static void signIn(ExampleGameActivity activity) throws Exception {
		String name = "buyer" + players.incrementAndGet() + "_" + System.nanoTime();
		AtomicReference<String> answer = new AtomicReference<String>();
		// login runs inside regist's callback, so sign-in starts only after registration has
		// answered; the test then requires code 0 and isLogin.
		Beldelin.regist(activity, name, "secret12", (code, message, user) -> Beldelin.login(activity, name, "secret12",
				(loginCode, loginMessage, loginUser) -> answer.set(loginCode + " " + loginMessage)));
		waitFor(() -> answer.get() != null);
		assertTrue(answer.get(), answer.get().startsWith("0 ") && Beldelin.isLogin());
	}

	private static String orderId(BeldelinDataEntity order) throws Exception {
		// The order must have retcode 0, its message is shown on failure, and the id is read from
		// the data JSON.
		assertEquals(order.getRetMsg(), 0, order.getRetCode());
		return new JSONObject(order.getData()).getString("order_id");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Adds the view and then its descendants, depth-first in child order.
	 */
	private static List<View> views(View view, List<View> views) {
		views.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), views);
		}
		return views;
	}

	/** The texts that the dialog shows. */
	private static String texts(Dialog dialog) {
		// The visible TextViews of the window are listed in tree order and printed as "[a, b,
		// ...]".
		return views(dialog.getWindow().getDecorView(), new ArrayList<View>()).stream()
				.filter(view -> view instanceof TextView && view.getVisibility() == View.VISIBLE)
				.map(view -> ((TextView) view).getText().toString()).collect(Collectors.toList()).toString();
	}

	private static BeldelinPaymentAppDialog paymentDialog() {
		// Returns the first payment dialog that is still showing, or null when there is none.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof BeldelinPaymentAppDialog && dialog.isShowing()) {
				return (BeldelinPaymentAppDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void getOrderGivesANewOrderIdEachTime() throws Exception {
		startGame();
		// Two orders are taken synchronously and a third through the callback form; all three ids
		// must differ.
		String first = orderId(Beldelin.getOrder("alipay"));
		String second = orderId(Beldelin.getOrder("alipay"));
		AtomicReference<BeldelinDataEntity> third = new AtomicReference<BeldelinDataEntity>();
		Beldelin.getOrder("weixin", (code, message, order) -> third.set(order));
		waitFor(() -> third.get() != null);

		assertNotEquals(first, second);
		assertNotEquals(second, orderId(third.get()));
	}

	@Test
	public void reportedPurchaseStaysSavedWhileUnpaidAndIsReportedOncePaid() throws Exception {
		ExampleGameActivity activity = startGame();
		signIn(activity);
		String id = orderId(Beldelin.getOrder("alipay"));
		// the channel reports its payment done
		BeldelinProxy.getInstance().purchaseListener.onComplete(0, id);
		waitFor(() -> PayProxy.checks(id) > 0);
		assertEquals(id, Beldelin.orderListUtil.getOrderListId(Beldelin.getUserId(), null));
		assertFalse(activity.results.toString().contains("purchase"));

		// the billing service finds it paid at the next retry
		PayProxy.paid = true;
		waitFor(() -> activity.results.toString().contains("purchase"));
		String reported = activity.results.get(activity.results.size() - 1);
		assertTrue(reported, reported.startsWith("purchase 0 {") && reported.contains("history_id"));
		assertEquals("", Beldelin.orderListUtil.getOrderListId(Beldelin.getUserId(), null));
	}

	@Test
	public void appPaymentDialogShowsTheOrderWithThePresentChannelsAndEndsWithItsCodes() throws Exception {
		ExampleGameActivity activity = startGame("Beldelin.payChannel", "app", "Beldelin.weixin_appid", "wxexample");
		signIn(activity);
		// The price is in hundredths, so 1999 is shown as ¥19.99.
		BeldelinProxy.getInstance().purchase(activity, "Gem pack", 1999, 10, "game-order-1", purchaseListener);
		idle();
		BeldelinPaymentAppDialog dialog = paymentDialog();
		assertEquals("[游戏支付, 订单金额：, ¥19.99, 商品名称：, Gem pack, 用户ＩＤ：, " + Beldelin.getUserId() + ", 使用微信支付]",
				texts(dialog));
		// only WeChat's settings are here: the list holds it alone, so "more channels" is not offered
		assertEquals("[微信支付]", texts(dialog.channelListDialog));
		dialog.onBackPressed();
		// Back closes the dialog with code 2.
		assertEquals("[2 取消充值]", closes.toString());

		BeldelinProxy.getInstance().purchase(activity, "Gem pack", 1999, 10, "game-order-2", purchaseListener);
		idle();
		dialog = paymentDialog();
		dialog.payButton.performClick();
		idle();
		assertFalse(dialog.isShowing());

		// A price of 0 ends at once with code -1 and shows no dialog; after logout the purchase
		// ends with code 0 and a not-signed-in message, again without a dialog.
		BeldelinProxy.getInstance().purchase(activity, "Gem pack", 0, 10, "game-order-3", purchaseListener);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("-1 参数错误", closes.get(closes.size() - 1));
		assertEquals(null, paymentDialog());

		Beldelin.logout(activity);
		BeldelinProxy.getInstance().purchase(activity, "Gem pack", 1999, 10, "game-order-4", purchaseListener);
		idle();
		assertEquals("0 用户未登录", closes.get(closes.size() - 1));
		assertEquals(null, paymentDialog());
	}

	@Test
	public void japanAsksTheAgeOncePerPlayer() throws Exception {
		ExampleGameActivity activity = startGame("Beldelin.location", "jp", "Beldelin.payChannel", "googleplay");
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		signIn(activity);
		// The first purchase asks the age question; after the positive answer the purchase reaches
		// the store, which answers with a toast.
		proxy.purchase(activity, "coins100", 600, 1, "order-1", purchaseListener);
		idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("年齢確認", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// the store module is not built in: the purchase reaches it and it says so
		assertEquals("GooglePlay not available.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		proxy.purchase(activity, "coins100", 600, 1, "order-2", purchaseListener);
		idle();
		// The same player is not asked again: the latest alert is still the first one.
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("GooglePlay not available.", ShadowToast.getTextOfLatestToast());

		// another player is asked; a minor needs a parent's consent, and a refusal ends the purchase, answer unkept
		signIn(activity);
		// Each pass answers the first question negatively, which leads to the parent-consent
		// question; the first pass refuses, which closes with code 2, and the second consents.
		for (int which : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			proxy.purchase(activity, "coins100", 600, 1, "order-3", purchaseListener);
			idle();
			AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
			// A new question shows on each pass, since the refused answer was not kept.
			assertNotSame(ask, asked);
			asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("本ゲームのゲームポイント購入について、保護者の方の同意を得ていますか？", shadowOf(ask).getMessage());
			ask.getButton(which).performClick();
			idle();
		}
		assertEquals("[2 parent disagreed]", closes.toString());
		ShadowToast.reset();
		proxy.purchase(activity, "coins100", 600, 1, "order-4", purchaseListener);
		idle();
		// After consent the answer is kept, so the next purchase goes straight to the store.
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("GooglePlay not available.", ShadowToast.getTextOfLatestToast());
	}
}
