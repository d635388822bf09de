/*
 * Walks the native login dialog through its screens as a player would: it finds views by their
 * visible text or by a field's hint, clicks them, and then runs the main looper until the queued
 * work is done. open starts the example game, stores the given credentials and waits for the
 * dialog that init brings up. It then keeps that dialog and its language object, so every expected
 * text comes from the same source the dialog draws from. Outcomes are read from the login entries
 * the game activity records, the title at the top of mContent, toasts, and the credentials the
 * dialog saves. closeGame puts back the location and the Facebook web-login flag that some tests
 * change, and tears the activity down.
 */
package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The native login dialog, opened by the example game through BeldelinProxy.doLogin, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginAppDialogTest {
	/**
	 * Stays null until open runs, so closeGame only tears down a game that was started.
	 */
	private ActivityController<ExampleGameActivity> game;
	private BeldelinLoginAppDialog dialog;
	/**
	 * Expected labels come from here rather than literals, so the assertions follow whichever
	 * language the dialog picked; the English layout test replaces it on both the dialog and the
	 * test.
	 */
	private BeldelinLang lang;

	@After
	public void closeGame() {
		// termsAndForgotPasswordOpenTheirPages switches to "tw", and the login dialog only appears
		// for the test location, so each test ends by restoring it.
		Beldelin.setLocation("test");
		Beldelin.metaData.remove("Beldelin.facebookWebLogin");
		if (game != null) {
			game.pause().stop().destroy();
		}
	}

	/** Starts the game, whose init asks for a login, with the given account saved (or none). */
	private void open(String user, String password) throws Exception {
		game = ExampleGame.start();
		// The credentials are stored before the wait, so they are already in place when the dialog
		// builds its first screen.
		BeldelinLoginAppDialog.saveCredentials(game.get(), user, password);
		// The dialog only shows once init has answered, so the test polls for it instead of
		// reading the latest dialog at once.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog);
		dialog = (BeldelinLoginAppDialog) ShadowDialog.getLatestDialog();
		lang = dialog.lang;
		// Runs the posted work that builds the first screen before any test inspects mContent.
		idle();
	}

	private static void idle() {
		// Runs every main-looper task that is due now; tasks delayed into the future stay queued,
		// which is why the register test calls idleFor as well.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game's login listener received. */
	private List<String> logins() {
		List<String> logins = new ArrayList<String>();
		// results holds every event the game recorded as "kind code message"; only login entries
		// are kept, so one success prints as "[login 0 <signed-in text>]".
		for (String result : game.get().results) {
			if (result.startsWith("login ")) {
				logins.add(result);
			}
		}
		return logins;
	}

	private String title() {
		// Each screen puts its title in mContent's first child, and this is how the tests tell
		// which screen is showing.
		return ((TextView) dialog.mContent.getChildAt(0)).getText().toString();
	}

	/** The view showing the text, or the field with the hint. */
	private static View find(View view, String text) {
		// EditText is itself a TextView, so fields are tested first and matched only by hint; a
		// field the test has typed into is never matched by its contents, while buttons and
		// checkboxes match by exact label.
		if (view instanceof EditText ? text.equals(String.valueOf(((EditText) view).getHint()))
				: view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The search is depth-first in child order, so when two views share a label the earlier
		// one wins; the loop condition also stops at leaves that are not ViewGroups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private View tap(String text) {
		View view = find(dialog.mContent, text);
		// The failure message names the current title, so a missing label reports which screen the
		// test was on.
		assertNotNull(text + " on " + title(), view);
		view.performClick();
		// Idling after the click lets handlers that post work finish before the caller looks at
		// the result.
		idle();
		return view;
	}

	/**
	 * No idle is needed: the text is only read when the form's button is tapped, and a hint that
	 * matches a non-EditText fails with a ClassCastException.
	 */
	private void type(String hint, String text) {
		((EditText) find(dialog.mContent, hint)).setText(text);
	}

	/** Registers an account on the stand-in as the game would, outside the dialog. */
	private void register(String user, String password) throws Exception {
		// A one-element array lets the lambda hand back its answer; the answer becomes "code msg",
		// and only code 0 counts as success.
		String[] answer = new String[1];
		Beldelin.regist(game.get(), user, password, (code, msg, entity) -> answer[0] = code + " " + msg);
		waitFor(() -> answer[0] != null);
		assertTrue(answer[0], answer[0].startsWith("0 "));
	}

	@Test
	public void registerNeedsTheTermsThenEntersTheGame() throws Exception {
		open("", "");
		// a new player reads the terms first
		assertEquals(lang.termsAndPrivacy(), title());
		tap(lang.ok());
		assertEquals(lang.selectLoginMode(), title());
		tap(lang.registerButton());
		type(lang.emailOrUsername(), "reader");
		type(lang.passwordInput(), "secret1");
		type(lang.confirmPassword(), "secret1");
		// The returned submit view is kept so its clickability can be checked after the second
		// tap.
		View submit = tap(lang.submit());
		// Without the terms box ticked, submitting only shows a toast and stays on the register
		// form, and kpd is never set.
		assertEquals(lang.pleaseAcceptTerms(), ShadowToast.getTextOfLatestToast());
		assertEquals(lang.registerAccount(), title());
		assertNull(dialog.kpd);

		((CheckBox) find(dialog.mContent, lang.agreeToTermsPrefix())).setChecked(true);
		tap(lang.submit());
		// one tap at a time: the button takes taps again after a second
		assertFalse(submit.isClickable());
		waitFor(() -> lang.signedIn().equals(title()));
		// Moves the looper clock one second ahead so that the delayed re-enable of the button
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(submit.isClickable());
		assertNotNull(find(dialog.mContent, lang.accountLabel() + " reader"));
		// The game hears nothing until the player leaves the signed-in screen with OK.
		assertTrue(logins().isEmpty());

		tap(lang.ok());
		assertEquals("[login 0 " + lang.signedIn() + "]", logins().toString());
		assertEquals("reader", Beldelin.getUname());
		assertFalse(dialog.isShowing());
		// A successful registration saves the new account's name and password.
		assertArrayEquals(new String[] { "reader", "secret1" }, BeldelinLoginAppDialog.savedCredentials(game.get()));
	}

	@Test
	public void savedAccountSignsInAndChangesItsPassword() throws Exception {
		open("", "");
		// The account is registered through the API and then saved, so the screen that follows OK
		// offers "keeper" for a one-tap sign-in.
		register("keeper", "first1");
		BeldelinLoginAppDialog.saveCredentials(game.get(), "keeper", "first1");
		tap(lang.ok());
		tap(lang.accountLabel() + " keeper");
		tap(lang.signIn());
		waitFor(() -> lang.signedIn().equals(title()));

		tap(lang.changePassword());
		type(lang.oldPasswordHint(), "first1");
		type(lang.newPasswordHint(), "second2");
		type(lang.confirmNewPassword(), "second2");
		tap(lang.submitEdit());
		waitFor(() -> lang.signedIn().equals(title()));
		assertEquals(lang.passwordChanged(), ShadowToast.getTextOfLatestToast());
		tap(lang.ok());
		assertEquals("[login 0 " + lang.signedIn() + "]", logins().toString());
		assertEquals("keeper", Beldelin.getUname());
		// After the password change, the saved credentials hold the new password.
		assertArrayEquals(new String[] { "keeper", "second2" }, BeldelinLoginAppDialog.savedCredentials(game.get()));
	}

	@Test
	public void wrongPasswordIsToldAndForgetsTheSavedOne() throws Exception {
		open("", "");
		register("forgetful", "right1");
		tap(lang.ok());
		tap(lang.signInButton());
		type(lang.usernameHint(), "forgetful");
		type(lang.passwordPrompt(), "wrong1");
		// The right password is saved after the wrong one has been typed, so the test can see that
		// a failed sign-in clears what was saved.
		BeldelinLoginAppDialog.saveCredentials(game.get(), "forgetful", "right1");
		tap(lang.signIn());
		// Waits until kpd is hidden and a toast has appeared, which marks that the failed request
		// has been handled.
		waitFor(() -> !dialog.kpd.isShowing() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(lang.signInTitle(), title());
		assertArrayEquals(new String[] { "", "" }, BeldelinLoginAppDialog.savedCredentials(game.get()));
		assertTrue(logins().isEmpty());
	}

	@Test
	public void guestPlaysThenBindsTheGuestAccount() throws Exception {
		open("", "");
		tap(lang.ok());
		tap(lang.guestButton());
		waitFor(() -> lang.signedIn().equals(title()));
		// The guest account is named after the device's OpenUDID followed by "@mobile".
		String guest = Beldelin.getOpenUDID(game.get()) + "@mobile";
		assertNotNull(find(dialog.mContent, lang.accountLabel() + " " + guest));

		tap(lang.bindAccount());
		assertEquals(lang.bindFormalAccount(), title());
		type(lang.accountInputHint(), "bound@example");
		type(lang.passwordHint(), "bound1");
		tap(lang.confirmDialog());
		waitFor(() -> lang.signedIn().equals(title()));
		assertEquals(lang.accountBound(), ShadowToast.getTextOfLatestToast());
		tap(lang.ok());
		assertEquals("[login 0 " + lang.signedIn() + "]", logins().toString());
		assertEquals("bound@example", Beldelin.getUname());
		assertArrayEquals(new String[] { "bound@example", "bound1" }, BeldelinLoginAppDialog.savedCredentials(game.get()));
	}

	@Test
	public void backAsksThenReportsTheCancel() throws Exception {
		open("", "");
		// The first back press only asks; the negative button keeps the dialog open, and the
		// positive one reports code -101 to the login listener.
		dialog.onBackPressed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(lang.cancelLoginPrompt(), shadowOf(prompt).getMessage());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(dialog.isShowing());

		dialog.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[login -101 " + lang.signInCancelled() + "]", logins().toString());
		assertFalse(dialog.isShowing());
	}

	/** Signs a network's account in on the connect page that the dialog opened, as a player would. */
	private void connect(String network, String account) throws Exception {
		// The dialog must have opened a connect page whose URL asks for this network's login; the
		// test then fetches that URL with the account and delivers the response to the page.
		BeldeLinLoginDialog page = WebDialogsTest.latest(BeldeLinLoginDialog.class);
		assertTrue(page.url, page.url.startsWith("https://connect.delta.example/?act=login." + network + "&"));
		WebDialogsTest.deliver(page, WebDialogsTest.fetch(page.url, "account=" + account));
	}

	@Test
	public void thirdPartyButtonsShowOnlyWithTheirSdkAndYahooSignsInOnTheWeb() throws Exception {
		open("", "");
		tap(lang.ok());
		// the Facebook and Google SDKs are here (their stand-ins), no Naver, Weibo or VMG SDK; Yahoo signs in on the web
		// where the language names it
		assertNotNull(find(dialog.mContent, lang.facebookLogin()));
		assertNotNull(find(dialog.mContent, "Google"));
		// Naver has no button on this screen, so the test calls the handler directly; with its SDK
		// absent the result is only a toast.
		dialog.loginWithThird("naverLogin");
		idle();
		assertEquals("Naver Sdk not available", ShadowToast.getTextOfLatestToast());
		assertTrue(logins().isEmpty());
		// nanoTime makes the account name unique on each run.
		String account = "taro" + System.nanoTime();
		tap(lang.yahooLogin());
		connect("yahoo", account);
		assertEquals("[login 0 " + lang.signedIn() + "]", logins().toString());
		assertEquals(account + "@yahoo", Beldelin.getUname());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void facebookSignsInOnTheWebWhenTheGameAsks() throws Exception {
		// This flag sends Facebook sign-in through the web connect page; closeGame removes it
		// again.
		Beldelin.metaData.putBoolean("Beldelin.facebookWebLogin", true);
		open("", "");
		tap(lang.ok());
		String account = "fb" + System.nanoTime();
		tap(lang.facebookLogin());
		connect("facebook", account);
		assertEquals("[login 0 " + lang.signedIn() + "]", logins().toString());
		assertEquals(account + "@facebook", Beldelin.getUname());
	}

	@Test
	public void termsAndForgotPasswordOpenTheirPages() throws Exception {
		// Taiwan's servers serve the terms
		Beldelin.setLocation("tw");
		open("", "");
		tap(lang.ok());
		tap(lang.termsAndPrivacy());
		BeldeLinLoginDialog page = (BeldeLinLoginDialog) ShadowDialog.getLatestDialog();
		// The terms page opens the conf's terms URL, and forgot-password opens the find-password
		// URL built with the location, lang and pid parameters.
		assertEquals(BeldelinConf.getConf().getTermsUrl().buildUrl(), page.url);
		assertTrue(WebDialogsTest.fetch(page.url, null).contains("<h3>Terms of service and privacy</h3>"));
		page.dismiss();
		tap(lang.signInButton());
		tap(lang.forgotPassword());
		page = (BeldeLinLoginDialog) ShadowDialog.getLatestDialog();
		assertEquals(BeldelinConf.getConf().getFindPasswordUrl().buildUrl("location,lang,pid"), page.url);
	}

	/** Each screen in English shows its fields and buttons, each whole within the row or panel that holds it. */
	@Test
	public void screensShowTheirFieldsAndButtonsWhole() throws Exception {
		open("player", "secret1");
		// The dialog is switched to a plain BeldelinLang, so it builds its screens in English.
		dialog.lang = lang = new BeldelinLang();
		// With a current user set, the password screen shows "guest@mobile" in its account line.
		dialog.currentUser = new BeldelinEntity("{\"retcode\":0,\"data\":{\"uname\":\"guest@mobile\"}}");
		// Each build call rebuilds mContent at the dialog's width; screen then checks its labels
		// and lays it out.
		dialog.buildAccountView(dialog.mContent, dialog.mWidth);
		screen("account", lang.signIn(), lang.changeAccount(), lang.forgotPassword(), lang.accountLabel() + " player");
		dialog.buildDefaultView(dialog.mContent, dialog.mWidth);
		screen("default", lang.signInButton(), lang.registerButton(), lang.guestButton(), lang.termsAndPrivacy());
		dialog.buildLoginView(dialog.mContent, dialog.mWidth);
		screen("login", lang.usernameHint(), lang.passwordPrompt(), lang.signIn(), lang.register());
		dialog.buildRegisterView(dialog.mContent, dialog.mWidth);
		screen("register", lang.emailOrUsername(), lang.passwordInput(), lang.confirmPassword(), lang.agreeToTermsPrefix());
		dialog.buildChangePasswordView(dialog.mContent, dialog.mWidth);
		screen("change-password", lang.oldPasswordHint(), lang.newPasswordHint(), lang.confirmNewPassword(), lang.submitEdit());
		dialog.buildThirdPartyView(dialog.mContent, dialog.mWidth);
		screen("third-party", lang.signInButton(), lang.guestButton(), lang.back());
		dialog.buildPasswordView(dialog.mContent, dialog.mWidth);
		screen("password", lang.ok(), lang.bindAccount(), lang.accountLabel() + " guest@mobile");
		dialog.buildBindView(dialog.mContent, dialog.mWidth);
		screen("bind", lang.accountInputHint(), lang.passwordHint(), lang.cancelDialog(), lang.confirmDialog());
		dialog.buildAgreementView(dialog.mContent, dialog.mWidth);
		screen("agreement", lang.pleaseAcceptTerms(), lang.ok());
		// Message -1 sent to the dialog's handler brings up the network-error screen.
		dialog.handler.sendEmptyMessage(-1);
		idle();
		screen("error", lang.networkError(), lang.retry());
		// retry shows the main screen the player came from
		tap(lang.retry());
		assertEquals(lang.selectLoginMode(), title());
	}

	/** On a landscape phone the register and login forms are taller than the window: they scroll down to Back. */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void formsTallerThanALandscapePhoneScrollDownToBack() throws Exception {
		open("", "");
		tap(lang.ok());
		for (String form : new String[] { lang.registerButton(), lang.signInButton() }) {
			tap(form);
			layOut();
			View back = find(dialog.mContent, lang.back());
			// Before scrolling, Back lies wholly below the window, so it has no visible rect at
			// all.
			assertFalse(form, back.getGlobalVisibleRect(new Rect()));
			((View) dialog.mContent.getParent()).scrollTo(0, dialog.mContent.getHeight());
			Rect shown = new Rect();
			assertTrue(form, back.getGlobalVisibleRect(shown) && shown.height() == back.getHeight());
			tap(lang.back());
			layOut();
			assertEquals(lang.selectLoginMode(), title());
			// After going back, the title is visible again, so the main screen does not keep the
			// form's scroll.
			assertTrue(dialog.mContent.getChildAt(0).getGlobalVisibleRect(shown));
		}
	}

	/** Lays the dialog's window out as the screen holds it. */
	private void layOut() {
		View window = dialog.getWindow().getDecorView();
		DisplayMetrics screen = window.getResources().getDisplayMetrics();
		// The window is measured exactly at the screen's pixel size, so positions and visible
		// rects reflect the configured screen.
		window.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, screen.widthPixels, screen.heightPixels);
	}

	private void screen(String name, String... shows) {
		for (String text : shows) {
			assertNotNull(text + " on " + name, find(dialog.mContent, text));
		}
		layOut();
		assertWhole(name, dialog.mContent);
	}

	/**
	 * Each visible child must lie vertically within its parent's height, and the check goes down
	 * the whole tree; invisible and gone views are skipped together with their children.
	 */
	private static void assertWhole(String screen, View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				assertTrue(screen + ": " + (child instanceof TextView ? ((TextView) child).getText() : child) + " cut off",
						child.getTop() >= 0 && child.getBottom() <= view.getHeight());
				assertWhole(screen, child);
			}
		}
	}
}
