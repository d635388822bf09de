package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web dialogs as the example game meets them: web sign-in, VK's sign-in on the connect page, the user centre, a
 * page that fails, the web payment and the purchase history. Robolectric's WebView loads nothing, so each test fetches
 * what the stand-in serves for the dialog's page (posting its form as the player would) and hands the page's answer to
 * the dialog's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {
	private static final Pattern RESULT = Pattern.compile("href=\"(beldelin://result[^\"]*)\"");
	private ActivityController<ExampleGameActivity> game;
	/**
	 * Listener answers are appended in arrival order, and tests assert on them by index, so the
	 * order of callbacks is part of what is checked.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<String>();
	/**
	 * The nanoTime suffix gives each test instance its own account name, so the registration in
	 * startWebLogin does not meet an account that an earlier test made.
	 */
	private final String name = "web" + System.nanoTime();

	@After
	public void closeGame() {
		// A test that fails before starting the game leaves game null, and there is then nothing
		// to tear down.
		if (game != null) {
			game.pause().stop().destroy();
		}
	}

	/** What the stand-in serves for a page, with a form posted when given; a redirect gives its target. */
	static String fetch(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so a 3xx answer returns its Location header rather than the
		// target's body; the failing-page test relies on this to learn the unreachable URL without
		// connecting to it.
		connection.setInstanceFollowRedirects(false);
		// A non-null form, even the empty string, makes the request carry a body and so a POST;
		// null keeps it a GET.
		if (form != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.getBytes("UTF-8"));
		}
		int status = connection.getResponseCode();
		// Integer division maps every status from 300 to 399 to 3.
		if (status / 100 == 3) {
			return connection.getHeaderField("Location");
		}
		// For 4xx and 5xx statuses the page text is read from the error stream, so error pages can
		// still be checked.
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Bytes are gathered first and decoded as UTF-8 at the end, so a multi-byte character is
		// never split.
		for (int b; (b = in.read()) >= 0; ) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	static <T extends Dialog> T latest(Class<T> type) throws InterruptedException {
		// The type check alone is not enough: after one payment dialog closes it is still the
		// latest dialog until the next one appears, so the dialog must also be showing.
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	static String pageOf(BeldeLinLoginDialog dialog) {
		// Robolectric records the URL passed to loadUrl without loading it, which gives the page
		// each test then fetches.
		return shadowOf(dialog.webView).getLastLoadedUrl();
	}

	/** Goes where the page sends its answer, as the WebView would. */
	static void deliver(BeldeLinLoginDialog dialog, String page) {
		Matcher result = RESULT.matcher(page);
		// The page is the assertion message, so a page without a result link is shown when this
		// fails.
		assertTrue(page, result.find());
		WebViewClient client = shadowOf(dialog.webView).getWebViewClient();
		// The client must return true, taking the link itself instead of letting the WebView
		// navigate to it.
		assertTrue(client.shouldOverrideUrlLoading(dialog.webView, result.group(1)));
		// Runs whatever the client posted to the main looper, so the listener answers exist before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the game set to sign in on the web, with a new stand-in account; answers the passport page's dialog. */
	private BeldeLinLoginDialog startWebLogin(String location) throws Exception {
		// Metadata is written before ExampleGame.start so the starting game sees the web-login
		// switch and the optional location.
		BeldelinProxy.getInstance().getMetaData().putBoolean("Beldelin.webLogin", true);
		if (location != null) {
			BeldelinProxy.getInstance().getMetaData().putString("Beldelin.location", location);
		}
		game = ExampleGame.start();
		// another device registered the account
		assertTrue(fetch("http://sdk.api.delta.example/?act=user.phoneregist", "user_name=" + name + "&password="
				+ BeldelinUtil.md5("secret1")).contains("\"retcode\":0"));
		// The game opens the passport dialog itself at start, so the test only waits for it.
		return latest(BeldeLinLoginDialog.class);
	}

	/** Signs the account in through the passport page's form. */
	private void signIn(BeldeLinLoginDialog login) throws Exception {
		// A GET first checks that the page offers the password form; the POST that follows answers
		// with the result link.
		String page = fetch(pageOf(login), null);
		assertTrue(page, page.contains("name=\"password\""));
		deliver(login, fetch(pageOf(login), "username=" + name + "&password=secret1"));
	}

	@Test
	public void webLoginSignsInAStandInAccountAndTheGameGetsTheUser() throws Exception {
		signIn(startWebLogin(null));
		// The first result is the init answer, so the login answer sits at index 1.
		assertTrue(game.get().results.toString(), game.get().results.get(1).startsWith("login 0 "));
		assertEquals(name, Beldelin.getUname());
		assertTrue(Beldelin.isLogin());
	}

	@Test
	public void vkSignsInOnTheConnectPageAndTheSameAccountAgainToTheSameUid() throws Exception {
		game = ExampleGame.start();
		latest(BeldelinLoginAppDialog.class);
		// Signs in twice with the same account name, so the two answers can be compared for the
		// same uid.
		for (int i = 0; i < 2; i++) {
			Beldelin.vkWebLogin(game.get(), (code, msg, user) -> answers.add(code + " " + user.getUname() + " "
					+ user.getUserId()));
			BeldeLinLoginDialog vk = latest(BeldeLinLoginDialog.class);
			assertTrue(pageOf(vk), pageOf(vk).startsWith("https://connect.delta.example/?act=login.vkontakte&"));
			assertTrue(fetch(pageOf(vk), null).contains("<input name=\"account\">"));
			// an empty account name gives the page's error and signs nobody in
			String page = fetch(pageOf(vk), "account=");
			assertTrue(page, page.contains("Please enter your account") && !RESULT.matcher(page).find());
			deliver(vk, fetch(pageOf(vk), "account=" + name));
		}
		// The platform account name is the entered name with @vkontakte appended.
		assertTrue(answers.toString(), answers.get(0).startsWith("0 " + name + "@vkontakte "));
		assertEquals(answers.get(0), answers.get(1));
		assertEquals(name + "@vkontakte", Beldelin.getUname());
	}

	@Test
	public void aPageThatFailsToLoadAnswersMinus10() throws Exception {
		game = ExampleGame.start();
		Beldelin.redirectUrl(game.get(), "http://nowhere.invalid/", (code, info) -> answers.add(code + " " + info));
		BeldeLinLoginDialog dialog = latest(BeldeLinLoginDialog.class);
		// The dialog's page answers with a redirect, so fetch returns its target URL and not a
		// body.
		String target = fetch(pageOf(dialog), null);
		assertEquals("http://nowhere.invalid/", target);
		try {
			// The reserved .invalid domain never resolves, so this throws UnknownHostException;
			// the catch reports it to the client as a WebView would.
			fetch(target, null);
		} catch (UnknownHostException e) {
			shadowOf(dialog.webView).getWebViewClient().onReceivedError(dialog.webView,
					WebViewClient.ERROR_HOST_LOOKUP, e.toString(), target);
		}
		// Exactly one answer, code -10 with the localized network-error text, and the dialog
		// closes.
		assertEquals("[-10 " + BeldelinLang.getInstance().networkError() + "]", answers.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void userCenterOpensOnlyForASignedInPlayer() throws Exception {
		BeldeLinLoginDialog login = startWebLogin(null);
		Beldelin.showUserCenter(game.get(), (code, info) -> answers.add(code + " " + info));
		// Before sign-in the call answers at once with -10 and opens no dialog.
		assertEquals("[-10 Please login first]", answers.toString());

		signIn(login);
		Beldelin.showUserCenter(game.get(), (code, info) -> answers.add(code + " " + info));
		BeldeLinLoginDialog center = latest(BeldeLinLoginDialog.class);
		// The user-centre URL carries the current SSO token.
		assertTrue(pageOf(center), pageOf(center).contains("&sso=" + Beldelin.getKLSSO()));
		assertTrue(fetch(pageOf(center), null).contains("Account: " + name));
		center.onBackPressed();
		// Index 1, because answers[0] holds the earlier refusal; a back press closes the centre
		// and answers 0.
		assertEquals("0 " + BeldelinLang.getInstance().off(), answers.get(1));
	}

	@Test
	public void webPaymentAnswerReachesPurchaseCloseAndTheGame() throws Exception {
		signIn(startWebLogin(null));
		BeldelinProxy.getInstance().purchase(game.get(), "gems", 600, 1, "order-7", (code, info) -> answers.add(code + " " + info));
		BeldeLinPaymentDialog payment = latest(BeldeLinPaymentDialog.class);
		String page = pageOf(payment);
		// The order's price, order id and SSO token travel in the page URL.
		assertTrue(page, page.contains("&price=600&partnersOrderId=order-7&token=" + Beldelin.getKLSSO()));
		assertTrue(fetch(page, null).contains("Order order-7"));
		// the stand-in's billing answers unpaid
		deliver(payment, fetch(page, ""));
		assertEquals("[1 Payment failed: not paid]", answers.toString());
		assertFalse(payment.isShowing());

		// closing asks first; only OK ends the purchase, as cancelled
		BeldelinProxy.getInstance().purchase(game.get(), "gems", 600, 1, "order-8", (code, info) -> answers.add(code + " " + info));
		payment = latest(BeldeLinPaymentDialog.class);
		// A back press does not close the payment dialog; it opens a prompt first.
		payment.onBackPressed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(BeldelinLang.getInstance().closePaymentPrompt(), shadowOf(prompt).getMessage());
		// The negative button dismisses only the prompt, so the payment dialog stays open.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(payment.isShowing());
		payment.onBackPressed();
		// A second back press followed by the positive button ends the purchase, and the listener
		// gets code 2 with the cancel text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2 " + BeldelinLang.getInstance().cancel(), answers.get(1));
	}

	@Test
	public void purchaseHistoryOpensWithTheSavedOrderIds() throws Exception {
		// the history page is served for Korea
		signIn(startWebLogin("kr"));
		// The history path reads payChannel, so it is set before the order is recorded.
		BeldelinConf.setParam("payChannel", "googleplay");
		// Feeding a completed purchase to the platform's own listener saves GPA.0001 as an order
		// id for the signed-in user.
		BeldelinProxy.getInstance().purchaseListener.onComplete(0, "GPA.0001");
		BeldelinOrderListUtil orders = BeldelinOrderListUtil.getInstance(game.get());
		// Saving happens off the test thread, so the test polls until the user's stored id list is
		// non-empty.
		waitFor(() -> orders.getOrderListId(Beldelin.getUserId(), "").length() > 0);
		// A listener is set only to prove that closing the history sends it nothing.
		Beldelin.purchaseDialogListener = (code, info) -> answers.add(code + " " + info);

		Beldelin.showPurchaseHistory(game.get());
		BeldeLinPaymentDialog history = latest(BeldeLinPaymentDialog.class);
		// The saved order ids are appended to the history URL.
		assertTrue(pageOf(history), pageOf(history).endsWith("&ids=GPA.0001"));
		assertTrue(fetch(pageOf(history), null).contains("<li>GPA.0001</li>"));
		history.onBackPressed();
		assertFalse(history.isShowing());
		assertTrue(answers.isEmpty());
	}
}
