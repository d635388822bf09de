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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The native login dialog, opened by the example game through BeldelinProxy.doLogin, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginAppDialogTest {
	private ActivityController<ExampleGameActivity> game;
	private BeldelinLoginAppDialog dialog;
	private BeldelinLang lang;

	@After
	public void closeGame() {
		Beldelin.setLocation("test");
		Beldelin.metaData.remove("Beldelin.facebookWebLogin");
		if (game != null) {
			game.pause().stop().destroy();
		}
	}

	/** Starts the game, whose init asks for a login, with the given account saved (or none). */
	private void open(String user, String password) throws Exception {
		game = ExampleGame.start();
		BeldelinLoginAppDialog.saveCredentials(game.get(), user, password);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog);
		dialog = (BeldelinLoginAppDialog) ShadowDialog.getLatestDialog();
		lang = dialog.lang;
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game's login listener received. */
	private List<String> logins() {
		List<String> logins = new ArrayList<String>();
		for (String result : game.get().results) {
			if (result.startsWith("login ")) {
				logins.add(result);
			}
		}
		return logins;
	}

	private String title() {
		return ((TextView) dialog.mContent.getChildAt(0)).getText().toString();
	}

	/** The view showing the text, or the field with the hint. */
	private static View find(View view, String text) {
		if (view instanceof EditText ? text.equals(String.valueOf(((EditText) view).getHint()))
				: view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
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
		assertNotNull(text + " on " + title(), view);
		view.performClick();
		idle();
		return view;
	}

	private void type(String hint, String text) {
		((EditText) find(dialog.mContent, hint)).setText(text);
	}

	/** Registers an account on the stand-in as the game would, outside the dialog. */
	private void register(String user, String password) throws Exception {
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
		View submit = tap(lang.submit());
		assertEquals(lang.pleaseAcceptTerms(), ShadowToast.getTextOfLatestToast());
		assertEquals(lang.registerAccount(), title());
		assertNull(dialog.kpd);

		((CheckBox) find(dialog.mContent, lang.agreeToTermsPrefix())).setChecked(true);
		tap(lang.submit());
		// one tap at a time: the button takes taps again after a second
		assertFalse(submit.isClickable());
		waitFor(() -> lang.signedIn().equals(title()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(submit.isClickable());
		assertNotNull(find(dialog.mContent, lang.accountLabel() + " reader"));
		assertTrue(logins().isEmpty());

		tap(lang.ok());
		assertEquals("[login 0 " + lang.signedIn() + "]", logins().toString());
		assertEquals("reader", Beldelin.getUname());
		assertFalse(dialog.isShowing());
		assertArrayEquals(new String[] { "reader", "secret1" }, BeldelinLoginAppDialog.savedCredentials(game.get()));
	}

	@Test
	public void savedAccountSignsInAndChangesItsPassword() throws Exception {
		open("", "");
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
		BeldelinLoginAppDialog.saveCredentials(game.get(), "forgetful", "right1");
		tap(lang.signIn());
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
		BeldeLinLoginDialog page = WebDialogsTest.latest(BeldeLinLoginDialog.class);
		assertTrue(page.url, page.url.startsWith("http://connect.delta.example/?act=login." + network + "&"));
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
		dialog.loginWithThird("naverLogin");
		idle();
		assertEquals("Naver Sdk not available", ShadowToast.getTextOfLatestToast());
		assertTrue(logins().isEmpty());
		String account = "taro" + System.nanoTime();
		tap(lang.yahooLogin());
		connect("yahoo", account);
		assertEquals("[login 0 " + lang.signedIn() + "]", logins().toString());
		assertEquals(account + "@yahoo", Beldelin.getUname());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void facebookSignsInOnTheWebWhenTheGameAsks() throws Exception {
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
		assertEquals(BeldelinConf.getConf().getTermsUrl().buildUrl(), page.url);
		assertTrue(WebDialogsTest.fetch(page.url, null).contains("<h3>Terms of service and privacy</h3>"));
		page.dismiss();
		tap(lang.signInButton());
		tap(lang.forgotPassword());
		page = (BeldeLinLoginDialog) ShadowDialog.getLatestDialog();
		assertEquals(BeldelinConf.getConf().getFindPasswordUrl().buildUrl("location,lang,pid"), page.url);
	}

	/**
	 * Each screen in English, saved as target/screens/NAME.png. Robolectric's default graphics mode draws no pixels
	 * (a view drawn into a Bitmap stays blank), so paint draws the views where Robolectric laid them out.
	 */
	@Test
	public void screensShowTheirFieldsAndButtons() throws Exception {
		open("player", "secret1");
		dialog.lang = lang = new BeldelinLang();
		dialog.currentUser = new BeldelinEntity("{\"retcode\":0,\"data\":{\"uname\":\"guest@mobile\"}}");
		dialog.buildAccountView(dialog.mContent, dialog.mWidth);
		shot("account", lang.signIn(), lang.changeAccount(), lang.forgotPassword(), lang.accountLabel() + " player");
		dialog.buildDefaultView(dialog.mContent, dialog.mWidth);
		shot("default", lang.signInButton(), lang.registerButton(), lang.guestButton(), lang.termsAndPrivacy());
		dialog.buildLoginView(dialog.mContent, dialog.mWidth);
		shot("login", lang.usernameHint(), lang.passwordPrompt(), lang.signIn(), lang.register());
		dialog.buildRegisterView(dialog.mContent, dialog.mWidth);
		shot("register", lang.emailOrUsername(), lang.passwordInput(), lang.confirmPassword(), lang.agreeToTermsPrefix());
		dialog.buildChangePasswordView(dialog.mContent, dialog.mWidth);
		shot("change-password", lang.oldPasswordHint(), lang.newPasswordHint(), lang.confirmNewPassword(), lang.submitEdit());
		dialog.buildThirdPartyView(dialog.mContent, dialog.mWidth);
		shot("third-party", lang.signInButton(), lang.guestButton(), lang.back());
		dialog.buildPasswordView(dialog.mContent, dialog.mWidth);
		shot("password", lang.ok(), lang.bindAccount(), lang.accountLabel() + " guest@mobile");
		dialog.buildBindView(dialog.mContent, dialog.mWidth);
		shot("bind", lang.accountInputHint(), lang.passwordHint(), lang.cancelDialog(), lang.confirmDialog());
		dialog.buildAgreementView(dialog.mContent, dialog.mWidth);
		shot("agreement", lang.pleaseAcceptTerms(), lang.ok());
		dialog.handler.sendEmptyMessage(-1);
		idle();
		shot("error", lang.networkError(), lang.retry());
		// retry shows the main screen the player came from
		tap(lang.retry());
		assertEquals(lang.selectLoginMode(), title());
	}

	private void shot(String name, String... shows) throws Exception {
		for (String text : shows) {
			assertNotNull(text + " on " + name, find(dialog.mContent, text));
		}
		View screen = (View) dialog.mContent.getParent();
		screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 320, 470);
		BufferedImage image = new BufferedImage(640, 940, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.scale(2, 2);
		g.setColor(new Color(0x2e7d32));
		g.fillRect(0, 0, 320, 470);
		paint(screen, g, 0, 0, true);
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
	}

	private static void paint(View view, Graphics2D g, int x, int y, boolean wrap) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		x += view.getLeft();
		y += view.getTop();
		int w = view.getWidth();
		int h = view.getHeight();
		Drawable background = view.getBackground();
		int color = background instanceof GradientDrawable ? ((GradientDrawable) background).getColor().getDefaultColor()
				: background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
		if (color != 0) {
			g.setColor(new Color(color, true));
			g.fillRoundRect(x, y, w, h, 6, 6);
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			boolean empty = text.getText().length() == 0;
			String shown = empty ? String.valueOf(text.getHint()) : text.getText().toString();
			int left = x + text.getPaddingLeft();
			g.setColor(new Color(empty ? 0xffaaaaaa : text.getCurrentTextColor(), true));
			if (view instanceof EditText) {
				g.drawLine(x, y + h - 4, x + w, y + h - 4);
				shown = empty || !(text.getTransformationMethod() instanceof PasswordTransformationMethod) ? shown : shown.replaceAll(".", "*");
			} else if (view instanceof CheckBox) {
				g.setStroke(new BasicStroke(1));
				g.drawRect(x + 4, y + h / 2 - 6, 12, 12);
				left = x + 22;
			}
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) text.getTextSize()));
			FontMetrics metrics = g.getFontMetrics();
			// words wrap where the view is too narrow, as a TextView wraps them on a device
			List<String> lines = new ArrayList<String>();
			for (String word : shown.split(" ")) {
				int last = lines.size() - 1;
				if (last >= 0 && (!wrap || metrics.stringWidth(lines.get(last) + " " + word) <= w - left + x)) {
					lines.set(last, lines.get(last) + " " + word);
				} else {
					lines.add(word);
				}
			}
			int baseline = y + (h - metrics.getHeight() * (lines.size() - 1) + metrics.getAscent() - metrics.getDescent()) / 2;
			for (String line : lines) {
				boolean centered = (text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
				g.drawString(line, centered ? x + (w - metrics.stringWidth(line)) / 2 : left, baseline);
				baseline += metrics.getHeight();
			}
		}
		// Robolectric measures text narrower than it draws: a row of texts is laid out again from their drawn widths
		boolean row = view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL;
		int[] widths = new int[row ? ((ViewGroup) view).getChildCount() : 0];
		int total = 0;
		for (int i = 0; i < widths.length; i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			widths[i] = child.getVisibility() == View.GONE ? 0 : child.getWidth();
			if (child instanceof TextView && !(child instanceof EditText) && child.getBackground() == null) {
				TextView text = (TextView) child;
				int drawn = g.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, (int) text.getTextSize()))
						.stringWidth(text.getText().toString()) + text.getPaddingLeft() + text.getPaddingRight();
				widths[i] = Math.max(widths[i], drawn + (child instanceof CheckBox ? 22 : 0));
			}
			total += widths[i];
		}
		int cursor = row ? Math.max(0, (w - total) / 2) : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			paint(child, g, row ? x + cursor - child.getLeft() : x, y, !row);
			cursor += row ? widths[i] : 0;
		}
	}
}
