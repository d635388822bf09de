package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The native sign-in dialog: account and password against the account server; the last account used is kept and
 * offered again. Written with lambdas only: the top-level BeldelinLoginAppDialog$N classes beside it take the names
 * that anonymous classes here would get.
 */
public class BeldelinLoginAppDialog extends Dialog {
	private static final String CREDENTIALS = "beldelin_login";
	Context mContext;
	Beldelin.LoginListener mLoginListener;
	BeldelinLang lang = BeldelinLang.getInstance();

	public BeldelinLoginAppDialog(Context context, Beldelin.LoginListener loginListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.mLoginListener = loginListener;
	}

	/** Keeps the last account and password; "","" forgets them. Safe on any thread. */
	static void saveCredentials(Context context, String user, String password) {
		context.getSharedPreferences(CREDENTIALS, Context.MODE_PRIVATE).edit().putString("user", user)
				.putString("password", password).apply();
	}

	private int dip2px(int dpValue) {
		return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	private EditText field(LinearLayout panel, String hint, String text, int inputType) {
		EditText field = new EditText(getContext());
		field.setHint(hint);
		field.setText(text);
		field.setSingleLine(true);
		field.setInputType(inputType);
		panel.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return field;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout parent = new RelativeLayout(getContext());
		parent.setGravity(Gravity.CENTER);
		parent.setBackgroundColor(Color.argb(50, 0, 0, 0));
		setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(dip2px(15), dip2px(15), dip2px(15), dip2px(15));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dip2px(3));
		panel.setBackground(background);
		parent.addView(panel, new RelativeLayout.LayoutParams(dip2px(290), ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(getContext());
		title.setText(lang.signInTitle());
		title.setTextColor(Color.parseColor("#567ea8"));
		title.setTextSize(24);
		title.setGravity(Gravity.CENTER);
		panel.addView(title);

		SharedPreferences saved = mContext.getSharedPreferences(CREDENTIALS, Context.MODE_PRIVATE);
		final EditText user = field(panel, lang.usernameHint(), saved.getString("user", ""), InputType.TYPE_CLASS_TEXT);
		final EditText password = field(panel, lang.passwordPrompt(), saved.getString("password", ""),
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		TextView signIn = new TextView(getContext());
		signIn.setText(lang.signIn());
		signIn.setGravity(Gravity.CENTER);
		signIn.setHeight(dip2px(42));
		signIn.setTextColor(Color.WHITE);
		signIn.setTextSize(22);
		GradientDrawable button = new GradientDrawable();
		button.setColor(Color.parseColor("#5d86b1"));
		button.setCornerRadius(dip2px(2));
		signIn.setBackground(button);
		signIn.setOnClickListener(v -> signIn(user.getText().toString().trim(), password.getText().toString()));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = dip2px(12);
		panel.addView(signIn, buttonParams);
	}

	private void signIn(final String user, final String password) {
		if (user.length() == 0 || password.length() == 0) {
			BeldelinToastUtil.showMessage(mContext, lang.usernameHint() + " / " + lang.passwordPrompt());
			return;
		}
		BeldelinToastUtil.showProgressDialog(mContext, "", lang.enteringGame());
		Beldelin.login(mContext, user, password, (code, msg, entity) -> BeldelinToastUtil.handler.post(() -> {
			BeldelinToastUtil.hideProgressDialog();
			if (code == 0) {
				saveCredentials(mContext, user, password);
				dismiss();
				mLoginListener.onComplete(0, lang.signedIn(), entity);
			} else {
				BeldelinToastUtil.showMessage(mContext, msg);
			}
		}));
	}

	@Override
	public void onBackPressed() {
		dismiss();
		mLoginListener.onComplete(-101, lang.signInCancelled(), null);
	}
}
