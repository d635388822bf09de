package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The platform's web payment page (or the purchase history) in a full-screen dialog. Closing the payment page ends
 * the purchase as cancelled (2); the history ends none.
 */
public class BeldeLinPaymentDialog extends Dialog {
	private final String url;
	private final boolean endsPurchase;

	public BeldeLinPaymentDialog(Context context, String url) {
		this(context, url, true);
	}

	public BeldeLinPaymentDialog(Context context, String url, boolean endsPurchase) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.url = url;
		this.endsPurchase = endsPurchase;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		dismiss();
		if (endsPurchase) {
			Beldelin.purchaseClose(2, BeldelinLang.getInstance().cancel());
		}
	}
}
