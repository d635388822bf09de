package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen web page of the platform (web sign-in, user centre, any page), closed by its bar or the back key.
 * showLogin answers a LoginListener, showWeb a DialogListener (which may be null); a page that fails to load answers
 * -10.
 */
public class BeldeLinLoginDialog extends Dialog {
	final String url;
	final BeldelinLang lang = BeldelinLang.getInstance();
	Beldelin.LoginListener loginListener;
	Beldelin.DialogListener dialogListener;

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
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (request.isForMainFrame()) {
					finish(-10, lang.networkError());
				}
			}
		});
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (loginListener != null) {
			finish(-101, lang.signInCancelled());
		} else {
			finish(0, lang.off());
		}
	}

	void finish(int code, String message) {
		dismiss();
		if (loginListener != null) {
			loginListener.onComplete(code, message, null);
		} else if (dialogListener != null) {
			dialogListener.onComplete(code, message);
		}
	}
}
