package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A web page of the platform in a dialog: web sign-in (showLogin), the user centre or any page (showWeb, full screen)
 * and a smaller page such as forgot-password (showDialog). A page ends the dialog by going to RESULT_URL with the
 * server's answer {"retcode","retmsg","data"} as its URL-encoded "json" parameter, which the WebViewClient catches:
 * showLogin hands the answer on as a BeldelinEntity (the user data of a sign-in), the others its code and message.
 * A page that fails to load answers -10; the close bar or the back key ends a sign-in as cancelled (-101) and a page
 * with 0. The listener of showWeb may be null.
 */
public class BeldeLinLoginDialog extends Dialog {
	/** Where a page goes with its answer: RESULT_URL + "?json=" + the URL-encoded answer. */
	public static final String RESULT_URL = "beldelin://result";
	final String url;
	final BeldelinLang lang = BeldelinLang.getInstance();
	Beldelin.LoginListener loginListener;
	Beldelin.DialogListener dialogListener;
	boolean panel;
	WebView webView;

	public BeldeLinLoginDialog(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.url = url;
	}

	public void showLogin(Beldelin.LoginListener listener) {
		loginListener = listener;
		show();
	}

	public void showWeb(Beldelin.DialogListener listener) {
		dialogListener = listener;
		show();
	}

	/** Like showWeb, on a panel over the dimmed game rather than the whole screen. */
	public void showDialog(Beldelin.DialogListener listener) {
		panel = true;
		showWeb(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView close = new TextView(getContext());
		close.setText(lang.off());
		close.setTextSize(18);
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(Color.parseColor("#567ea8"));
		close.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
		close.setPadding(20, 20, 20, 20);
		close.setOnClickListener(v -> onBackPressed());
		layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
				if (!pageUrl.startsWith(RESULT_URL)) {
					return false;
				}
				BeldelinEntity answer = new BeldelinEntity(Uri.parse(pageUrl).getQueryParameter("json"));
				finish(answer.getRetCode(), answer.getRetMsg(), answer);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				finish(-10, lang.networkError(), null);
			}
		});
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (panel) {
			LinearLayout dim = new LinearLayout(getContext());
			dim.setBackgroundColor(Color.argb(50, 0, 0, 0));
			dim.setPadding(40, 80, 40, 80);
			dim.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout = dim;
		}
		setContentView(layout);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (loginListener != null) {
			finish(-101, lang.signInCancelled(), null);
		} else {
			finish(0, lang.off(), null);
		}
	}

	/** Closes the page and hands its answer on. */
	void finish(int code, String message, BeldelinEntity answer) {
		dismiss();
		if (loginListener != null) {
			loginListener.onComplete(code, message, answer);
		} else if (dialogListener != null) {
			dialogListener.onComplete(code, message);
		}
	}
}
