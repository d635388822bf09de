/*
 * Builds every screen of the native login dialog in code inside the single panel mContent. begin
 * clears the panel each time, so only one screen exists at once, and each main-screen builder
 * records its screen in appLoginMode. onCreate builds the dimmed window and asks the handler for
 * the first screen. Each request a screen makes (login, regist, changePassword, bind, autoRegist)
 * answers through a callback that checks the spinner and the code and then saves credentials or
 * posts a handler message. The spinner kpd ties a request to its answer: once it is gone, most
 * answers are dropped. Saved credentials in private preferences decide the first screen and
 * prefill the account.
 */
package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.platform.widget.BeldelinProgressDialog;

import java.lang.reflect.Method;

/**
 * The native login dialog: one white panel, mContent, whose screens the handler (BeldelinLoginAppDialogHandler)
 * builds: the main screen of appLoginMode (default, login, register, change password, third party), the saved account,
 * the signed-in account (password view, where the player enters the game), bind, agreement and the error view.
 * Requests answer on worker threads and change screens only through the handler; the game's listener hears 0 when the
 * player enters the game and -101 when the player cancels. The click listeners of its screens are the package classes
 * named for the screen and button they serve (LoginFacebookClickListener, TermsClickListener, ...); Form stands for
 * both the login and register forms, Mode for both login-mode screens (default and third party).
 */
public class BeldelinLoginAppDialog extends Dialog {
	/**
	 * The preferences file that holds the keys "user" and "password".
	 */
	private static final String CREDENTIALS = "beldelin_login";
	private static final int TITLE = Color.parseColor("#567ea8");
	private static final int LABEL = Color.parseColor("#b8b8b8");
	private static final int VALUE = Color.parseColor("#313131");
	private static final int LINK = Color.parseColor("#5d86b2");
	private static final int BUTTON = Color.parseColor("#5d86b1");
	/** How long a tapped request button stays unclickable, in ms. */
	private static final int DELAY = 1000;

	Context mContext;
	Beldelin.LoginListener mLoginListener;
	BeldelinLang lang = BeldelinLang.getInstance();
	/**
	 * The account from the last successful request. buildPasswordView reads its uname, so keep and
	 * autoRegister set it before sending 3; whether it is null also picks the name and the cancel
	 * target in buildChangePasswordView.
	 */
	BeldelinEntity currentUser;
	/**
	 * Read from meta-data in the constructor, then overwritten by each main-screen builder with
	 * the screen it built.
	 */
	int appLoginMode;
	LinearLayout mContent;
	/**
	 * 290dp in pixels, set in onCreate; every screen is built at this width.
	 */
	int mWidth;
	/**
	 * Bound to the main looper, so screen changes sent from worker-thread callbacks run on the UI
	 * thread.
	 */
	BeldelinLoginAppDialogHandler handler = new BeldelinLoginAppDialogHandler(this, Looper.getMainLooper());
	/**
	 * The newest request's spinner; progress replaces it on each request, and taken and signIn
	 * look only at this one.
	 */
	BeldelinProgressDialog kpd;

	public BeldelinLoginAppDialog(Context context, Beldelin.LoginListener loginListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.mLoginListener = loginListener;
		// the game's first screen: 1 login, 2 register, 3 change password, 4 third party, else the default one
		this.appLoginMode = Beldelin.metaData.getInt("Beldelin.appLogin");
	}

	/** Keeps the last account and password; "","" forgets them. Safe on any thread. */
	static void saveCredentials(Context context, String user, String password) {
		// apply writes to disk in the background, but savedCredentials sees the new values at
		// once.
		context.getSharedPreferences(CREDENTIALS, Context.MODE_PRIVATE).edit().putString("user", user)
				.putString("password", password).apply();
	}

	/** The saved account and password, "" when none. */
	static String[] savedCredentials(Context context) {
		SharedPreferences saved = context.getSharedPreferences(CREDENTIALS, Context.MODE_PRIVATE);
		// Index 0 is the account and 1 the password; an empty account means none is saved, which
		// is what onCreate and buildAccountView test.
		return new String[] { saved.getString("user", ""), saved.getString("password", "") };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout parent = new RelativeLayout(getContext());
		parent.setGravity(Gravity.CENTER);
		parent.setBackgroundColor(Color.argb(50, 0, 0, 0));
		setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Example: at density 2.0, 290dp becomes 580px.
		mWidth = dip2px(290);
		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setPadding(dip2px(15), dip2px(15), dip2px(15), dip2px(15));
		mContent.setBackground(rounded(3, Color.WHITE));
		// a screen taller than the window (a landscape phone) scrolls
		ScrollView scroll = new ScrollView(getContext());
		scroll.addView(mContent);
		// The scroll view gets the fixed width and wraps its height, so a short screen stays
		// centred by the parent's gravity.
		parent.addView(scroll, new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		// a saved account is offered again; a new player reads the terms first
		handler.sendEmptyMessage(savedCredentials(mContext)[0].length() > 0 ? 2 : 5);
	}

	@Override
	public void onBackPressed() {
		// Asks first: OK ends the login with -101, while Cancel only closes the prompt and leaves
		// the current screen as it is.
		new BeldelinDialog(mContext).setMessage(lang.cancelLoginPrompt())
				.setPositiveButton(lang.ok(), (prompt, which) -> {
					// Clears the spinner, the pending handler messages and the keyboard before
					// dismissing, so no queued screen change runs on a closed dialog.
					releaseResources(this);
					dismiss();
					mLoginListener.onComplete(-101, lang.signInCancelled(), null);
				}).setNegativeButton(lang.cancel(), null).show();
	}

	void showErrorView(BeldelinLoginAppDialog d) {
		begin(d.mContent, d.mWidth, lang.networkError());
		// Retry leaves the error view through LoginModeViewClickListener.
		button(d.mContent, lang.retry(), new LoginModeViewClickListener(d));
	}

	void releaseResources(BeldelinLoginAppDialog d) {
		if (d.kpd != null && d.kpd.isShowing()) {
			d.kpd.dismiss();
		}
		// A null token removes every pending message and runnable, including the delayed
		// ClickableAgainRunnable posts.
		d.handler.removeCallbacksAndMessages(null);
		if (d.mContent != null) {
			// Uses the panel's window token to hide any keyboard that a form field opened.
			InputMethodManager keyboard = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(d.mContent.getWindowToken(), 0);
		}
	}

	/** Blocks repeat taps on a request button for a while. */
	void disableViewBriefly(BeldelinLoginAppDialog d, View v) {
		// Example: a tap at time t keeps the view unclickable until about t + 1000 ms, when the
		// posted runnable frees it.
		v.setClickable(false);
		d.handler.postDelayed(new ClickableAgainRunnable(v), DELAY);
	}

	/** Signs in through the Beldelin static that the key names; a key that names none is not supported. */
	void loginWithThird(String key) {
		Method login;
		try {
			// getMethod finds only a public method with exactly the parameters (Context,
			// LoginListener); any other key gives the notSupport toast.
			login = Beldelin.class.getMethod(key, Context.class, Beldelin.LoginListener.class);
		} catch (NoSuchMethodException e) {
			BeldelinToastUtil.showMessage(mContext, lang.notSupport());
			return;
		}
		// No spinner is shown for this route, so the answer is not checked with taken. On code 0
		// the entity is stored and message 0 is sent straight away, without the password view.
		Beldelin.LoginListener listener = (code, msg, entity) -> {
			if (!failed(code, msg)) {
				currentUser = entity;
				handler.sendEmptyMessage(0);
			}
		};
		try {
			// A null target suits a static method; an exception thrown by the sign-in itself
			// arrives wrapped and also ends in notSupport.
			login.invoke(null, mContext, listener);
		} catch (Exception e) {
			BeldelinToastUtil.showMessage(mContext, lang.notSupport());
		}
	}

	/** Guest play: the device's own account, registered on first use; the password view offers to bind it. */
	void autoRegister() {
		progress(lang.loading());
		Beldelin.autoRegist(mContext, (code, msg, entity) -> {
			if (taken() && !failed(code, msg)) {
				String udid = Beldelin.getOpenUDID(mContext);
				// The guest account is saved as the device's OpenUDID plus "@mobile", and
				// buildPasswordView tests that suffix to offer binding.
				saveCredentials(mContext, udid + "@mobile", Beldelin.devicePassword(mContext, udid + "@mobile"));
				currentUser = entity;
				handler.sendEmptyMessage(3);
			}
		});
	}

	void buildDefaultView(LinearLayout content, int width) {
		// Each main-screen builder records its mode, so the value read in the constructor is
		// replaced by the screen last opened.
		appLoginMode = 0;
		begin(content, width, lang.selectLoginMode());
		String saved = savedCredentials(mContext)[0];
		if (saved.length() > 0) {
			// The one-tap saved-account entry appears only when an account is saved.
			button(content, lang.accountLabel() + " " + saved, new SavedAccountClickListener(this, content, width));
		}
		button(content, lang.signInButton(), v -> buildLoginView(content, width));
		button(content, lang.registerButton(), v -> buildRegisterView(content, width));
		button(content, lang.guestButton(), new DefaultGuestClickListener(this));
		// The default screen passes all six providers; thirdParty shows only those available on
		// this device.
		thirdParty(content, new DefaultFacebookClickListener(this), new DefaultGoogleClickListener(this),
				new ModeYahooClickListener(this), new NaverClickListener(this),
				new WeiboClickListener(this), new VmgClickListener(this));
		row(content).addView(text(lang.agreeToTermsPrefix(), 12, LABEL));
		link(row(content), lang.termsAndPrivacy(), new TermsClickListener(this));
	}

	void buildLoginView(LinearLayout content, int width) {
		appLoginMode = 1;
		begin(content, width, lang.signInTitle());
		// The account field starts with the saved account, and the password field always starts
		// empty.
		EditText user = input(content, lang.accountField(), lang.usernameHint(), savedCredentials(mContext)[0], false);
		EditText password = input(content, lang.passwordField(), lang.passwordPrompt(), "", true);
		// The fields are read at tap time; the account is trimmed but the password is sent exactly
		// as typed.
		button(content, lang.signIn(), v -> signIn(v, user.getText().toString().trim(), password.getText().toString()));
		LinearLayout links = row(content);
		link(links, lang.register(), v -> buildRegisterView(content, width));
		link(links, lang.guestLogin(), new LoginGuestClickListener(this));
		link(row(content), lang.forgotPassword(), new LoginForgotPasswordClickListener(this));
		// The forms pass null for Naver, Weibo and VMG, so at most Facebook, Google and Yahoo
		// appear here.
		thirdParty(content, new LoginFacebookClickListener(this), new FormGoogleClickListener(this),
				new FormYahooClickListener(this), null, null, null);
		link(row(content), lang.back(), new LoginBackClickListener(this, content, width));
	}

	void buildRegisterView(LinearLayout content, int width) {
		appLoginMode = 2;
		begin(content, width, lang.registerAccount());
		EditText user = input(content, lang.registerAccountLabel(), lang.emailOrUsername(), "", false);
		EditText password = input(content, lang.registerPasswordLabel(), lang.passwordInput(), "", true);
		EditText again = input(content, "", lang.confirmPassword(), "", true);
		CheckBox accepted = new CheckBox(mContext);
		accepted.setText(lang.agreeToTermsPrefix());
		accepted.setTextSize(12);
		accepted.setTextColor(LABEL);
		row(content).addView(accepted);
		link(row(content), lang.termsAndPrivacy(), new TermsClickListener(this));
		button(content, lang.submit(), v -> {
			// The checks run in order (terms, filled fields, matching passwords), and each one
			// shows its own toast and stops on failure.
			if (!accepted.isChecked()) {
				BeldelinToastUtil.showMessage(mContext, lang.pleaseAcceptTerms());
			} else if (filled(user, password) && same(password, again, lang.confirmPassword())) {
				// Disabled only after validation passes, so a rejected form leaves the button
				// usable at once.
				disableViewBriefly(this, v);
				String name = user.getText().toString().trim();
				String secret = password.getText().toString();
				progress(lang.loading());
				Beldelin.regist(mContext, name, secret, (code, msg, entity) -> {
					if (taken() && !failed(code, msg)) {
						keep(entity, name, secret);
					}
				});
			}
		});
		LinearLayout links = row(content);
		link(links, lang.signIn(), new RegisterSignInClickListener(this, content, width));
		link(links, lang.guestLogin(), new RegisterGuestClickListener(this));
		thirdParty(content, new RegisterFacebookClickListener(this), new FormGoogleClickListener(this),
				new FormYahooClickListener(this), null, null, null);
		link(row(content), lang.back(), new BackToDefaultClickListener(this, content, width));
	}

	/** Changes the signed-in account's password, or the saved one's before sign-in. */
	void buildChangePasswordView(LinearLayout content, int width) {
		appLoginMode = 3;
		begin(content, width, lang.changeAccountPassword());
		// The request below uses this name: the signed-in account when there is one, otherwise the
		// saved account.
		String name = currentUser != null ? currentUser.getUname() : savedCredentials(mContext)[0];
		content.addView(text(lang.accountLabel() + " " + name, 16, VALUE));
		EditText old = input(content, lang.oldPasswordLabel(), lang.oldPasswordHint(), "", true);
		EditText password = input(content, lang.newPasswordLabel(), lang.newPasswordHint(), "", true);
		EditText again = input(content, "", lang.confirmNewPassword(), "", true);
		LinearLayout buttons = row(content);
		// Cancel goes to the class named for the password view when signed in, and to the one
		// named for the account view otherwise.
		button(buttons, lang.cancelEdit(), currentUser != null ? new CancelToPasswordClickListener(this, content, width)
				: new CancelToAccountClickListener(this, content, width));
		button(buttons, lang.submitEdit(), v -> {
			if (filled(old, password) && same(password, again, lang.confirmNewPassword())) {
				disableViewBriefly(this, v);
				String secret = password.getText().toString();
				progress(lang.loading());
				Beldelin.changePassword(mContext, name, old.getText().toString(), secret, (code, msg, entity) -> {
					if (taken() && !failed(code, msg)) {
						saveCredentials(mContext, name, secret);
						BeldelinToastUtil.showMessage(mContext, lang.passwordChanged());
						// The saved account now holds the new password; a signed-in player returns
						// to the password view (3), anyone else to the saved account (2).
						handler.sendEmptyMessage(currentUser != null ? 3 : 2);
					}
				});
			}
		});
	}

	void buildThirdPartyView(LinearLayout content, int width) {
		appLoginMode = 4;
		begin(content, width, lang.selectLoginMode());
		thirdParty(content, new ThirdPartyFacebookClickListener(this), new ThirdPartyGoogleClickListener(this),
				new ModeYahooClickListener(this), new NaverClickListener(this),
				new WeiboClickListener(this), new VmgClickListener(this));
		button(content, lang.signInButton(), new ThirdPartySignInClickListener(this, content, width));
		button(content, lang.guestButton(), new ThirdPartyGuestClickListener(this));
		link(row(content), lang.back(), new BackToDefaultClickListener(this, content, width));
	}

	/** The saved account, signed in with one tap; without one, the login form. */
	void buildAccountView(LinearLayout content, int width) {
		String[] saved = savedCredentials(mContext);
		// With nothing saved there is nothing to show, so the login form is built in place.
		if (saved[0].length() == 0) {
			buildLoginView(content, width);
			return;
		}
		begin(content, width, lang.signInTitle());
		content.addView(text(lang.accountLabel() + " " + saved[0], 16, VALUE));
		// Signs in with the stored password directly; the player never types it here.
		button(content, lang.signIn(), v -> signIn(v, saved[0], saved[1]));
		button(content, lang.changeAccount(), new ChangeAccountClickListener(this, content, width));
		LinearLayout links = row(content);
		link(links, lang.guestLogin(), new AccountGuestClickListener(this));
		link(links, lang.forgotPassword(), new AccountForgotPasswordClickListener(this));
		link(row(content), lang.changePassword(), v -> buildChangePasswordView(content, width));
	}

	/** The signed-in account: enter the game (the only way the game hears of a login), bind a guest, or change password. */
	void buildPasswordView(LinearLayout content, int width) {
		begin(content, width, lang.signedIn());
		// currentUser must be set before this screen is built.
		String name = currentUser.getUname();
		content.addView(text(lang.accountLabel() + " " + name, 16, VALUE));
		button(content, lang.ok(), v -> handler.sendEmptyMessage(0));
		LinearLayout links = row(content);
		// The "@mobile" suffix given by autoRegister marks a guest, who is offered binding instead
		// of a password change.
		if (name.endsWith("@mobile")) {
			link(links, lang.bindAccount(), v -> handler.sendEmptyMessage(4));
		} else {
			link(links, lang.changePassword(), v -> buildChangePasswordView(content, width));
		}
		link(links, lang.back(), new PasswordBackClickListener(this, content, width));
	}

	/** Turns the guest account into a named one. */
	void buildBindView(LinearLayout content, int width) {
		begin(content, width, lang.bindFormalAccount());
		EditText user = input(content, lang.accountName(), lang.accountInputHint(), "", false);
		EditText password = input(content, lang.passwordLabel(), lang.passwordHint(), "", true);
		LinearLayout buttons = row(content);
		button(buttons, lang.cancelDialog(), new BindCancelClickListener(this, content, width));
		button(buttons, lang.confirmDialog(), v -> {
			if (filled(user, password)) {
				disableViewBriefly(this, v);
				String name = user.getText().toString().trim();
				String secret = password.getText().toString();
				progress(lang.loading());
				Beldelin.bind(mContext, name, secret, (code, msg, entity) -> {
					if (taken() && !failed(code, msg)) {
						BeldelinToastUtil.showMessage(mContext, lang.accountBound());
						keep(entity, name, secret);
					}
				});
			}
		});
	}

	void buildAgreementView(LinearLayout content, int width) {
		begin(content, width, lang.termsAndPrivacy());
		content.addView(text(lang.pleaseAcceptTerms(), 14, VALUE));
		link(row(content), lang.termsAndPrivacy(), new TermsClickListener(this));
		// OK leaves the terms screen for the login-mode view.
		button(content, lang.ok(), new LoginModeViewClickListener(this));
	}

	private void signIn(View v, String user, String password) {
		// Disabled before the empty check, so even an empty submit blocks the button for 1000 ms.
		disableViewBriefly(this, v);
		if (user.length() == 0 || password.length() == 0) {
			BeldelinToastUtil.showMessage(mContext, lang.usernameHint() + " / " + lang.passwordPrompt());
			return;
		}
		progress(lang.enteringGame());
		SignInResultListener result = new SignInResultListener(this);
		Beldelin.login(mContext, user, password, (code, msg, entity) -> {
			// Credentials are saved only for code 0 while the spinner still shows; failed also
			// shows its toast or the error view.
			if (kpd.isShowing() && !failed(code, msg)) {
				saveCredentials(mContext, user, password);
			}
			// Every answer, whether success, failure or one that arrives after the spinner closed,
			// is passed on to SignInResultListener.
			result.onComplete(code, msg, entity);
		});
	}

	/** A registered or bound account: saved, then shown on the password view. */
	private void keep(BeldelinEntity entity, String user, String password) {
		saveCredentials(mContext, user, password);
		currentUser = entity;
		handler.sendEmptyMessage(3);
	}

	/** True while the request's spinner still shows, which it then closes: the player may drop a late answer. */
	private boolean taken() {
		// False when no request has run yet or its spinner is already gone, and the caller then
		// ignores the answer.
		if (kpd == null || !kpd.isShowing()) {
			return false;
		}
		// Dismissed here, so a later answer checked against this same spinner finds it gone.
		kpd.dismiss();
		return true;
	}

	/** False on 0; a network failure shows the error view, any other code its message. */
	private boolean failed(int code, String msg) {
		if (code == 0) {
			return false;
		}
		// Example: -3 sends message -1 for the error view, while -1 or -10 shows msg as a toast;
		// either way the answer counts as failed.
		if (code >= -4 && code <= -2) {
			handler.sendEmptyMessage(-1);
		} else {
			BeldelinToastUtil.showMessage(mContext, msg);
		}
		return true;
	}

	private void progress(String message) {
		// A new spinner for each request; the field now points at it alone.
		kpd = new BeldelinProgressDialog(mContext, message);
		kpd.show();
	}

	private boolean filled(EditText user, EditText password) {
		// The account is trimmed but the password is not, so a password of spaces counts as
		// filled.
		if (user.getText().toString().trim().length() == 0 || password.getText().length() == 0) {
			// Shows both hints joined by " / ", whichever field is empty.
			BeldelinToastUtil.showMessage(mContext, user.getHint() + " / " + password.getHint());
			return false;
		}
		return true;
	}

	private boolean same(EditText password, EditText again, String prompt) {
		// An exact comparison: a different case or trailing space counts as a mismatch.
		if (!password.getText().toString().equals(again.getText().toString())) {
			BeldelinToastUtil.showMessage(mContext, prompt);
			return false;
		}
		return true;
	}

	/** The third-party buttons whose SDK is present, under "other account"; a null listener is not offered here. */
	private void thirdParty(LinearLayout content, View.OnClickListener facebook, View.OnClickListener google,
			View.OnClickListener yahoo, View.OnClickListener naver, View.OnClickListener weibo, View.OnClickListener vmg) {
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER);
		// Facebook appears when its app can be opened or the meta-data flag
		// Beldelin.facebookWebLogin allows web sign-in.
		if (facebook != null && (Beldelin.getFacebookIntent(mContext) != null
				|| Beldelin.metaData.getBoolean("Beldelin.facebookWebLogin"))) {
			link(row, lang.facebookLogin(), facebook);
		}
		if (google != null && Beldelin.hasGooglePlus(mContext)) {
			link(row, "Google", google);
		}
		// Yahoo signs in on the web: the languages that offer it name it
		if (yahoo != null && lang.yahooLogin().length() > 0) {
			link(row, lang.yahooLogin(), yahoo);
		}
		if (naver != null && Beldelin.hasNaver(mContext)) {
			link(row, "Naver", naver);
		}
		// Weibo appears only when its control class can be loaded in this build.
		if (weibo != null && hasClass("com.beldelin.platform.android.control.WeiboControl")) {
			link(row, "Weibo", weibo);
		}
		if (vmg != null && Beldelin.hasVmg(mContext)) {
			link(row, "VMG", vmg);
		}
		// The "other account" label and the row are added only when at least one provider is
		// shown.
		if (row.getChildCount() > 0) {
			content.addView(text(lang.otherAccountLogin(), 12, LABEL));
			content.addView(row);
		}
	}

	private static boolean hasClass(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private void begin(LinearLayout content, int width, String title) {
		// Drops the previous screen's views together with their listeners.
		content.removeAllViews();
		((View) content.getParent()).scrollTo(0, 0); // a new screen shows from its top
		content.setMinimumWidth(width);
		TextView view = text(title, 22, TITLE);
		view.setGravity(Gravity.CENTER);
		content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private TextView text(String text, int size, int color) {
		TextView view = new TextView(mContext);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(color);
		return view;
	}

	/** A row of links or buttons side by side, from its top: a button's top margin stays within it. */
	private LinearLayout row(LinearLayout content) {
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = dip2px(8);
		content.addView(row, params);
		return row;
	}

	private void link(LinearLayout row, String text, View.OnClickListener listener) {
		TextView link = text(text, 14, LINK);
		link.setPadding(dip2px(6), dip2px(4), dip2px(6), dip2px(4));
		link.setOnClickListener(listener);
		row.addView(link);
	}

	/** A full-width button, or an equal share of a row. */
	private void button(LinearLayout parent, String text, View.OnClickListener listener) {
		TextView button = text(text, 18, Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setHeight(dip2px(42));
		button.setBackground(rounded(2, BUTTON));
		button.setOnClickListener(listener);
		boolean inRow = parent.getOrientation() == LinearLayout.HORIZONTAL;
		// In a horizontal row a button gets zero width and weight 1, so two buttons split the row
		// equally; elsewhere it spans the full width.
		LinearLayout.LayoutParams params = inRow ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = dip2px(12);
		// Only the second and later buttons in a row get a left gap; the first starts flush.
		params.leftMargin = inRow && parent.getChildCount() > 0 ? dip2px(8) : 0;
		parent.addView(button, params);
	}

	/** A field with its label (where the language has one) and a clear box shown while it holds text. */
	private EditText input(LinearLayout content, String label, String hint, String text, boolean password) {
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// An empty label, as the confirm fields pass, adds no label view, so the field takes the
		// whole row.
		if (label.length() > 0) {
			row.addView(text(label, 16, LABEL));
		}
		EditText field = new EditText(mContext);
		field.setHint(hint);
		field.setTextSize(16);
		field.setSingleLine(true);
		field.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT);
		row.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout clear = new LinearLayout(mContext);
		clear.setGravity(Gravity.CENTER);
		clear.setVisibility(View.GONE);
		clear.addView(text("×", 20, LABEL));
		clear.setOnClickListener(new ClearFieldClickListener(field));
		// The watcher is attached before setText, so a prefilled value already passes through it.
		field.addTextChangedListener(new ClearButtonWatcher(clear));
		field.setText(text);
		row.addView(clear, new LinearLayout.LayoutParams(dip2px(32), ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return field;
	}

	private GradientDrawable rounded(int radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(dip2px(radius));
		return drawable;
	}

	private int dip2px(int dpValue) {
		// Rounds to the nearest pixel. Example: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
		return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
