/*
 * Full-screen Activity that shows in an embedded WebView the page whose address comes in the
 * launching Intent's "URL" extra. The WebView sits inside a black FrameLayout that fills the
 * window.
 */
package com.evtaria.lormemex.vast;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class PGWebView extends Activity {
	private WebView webView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("AD", "Opening WebView 2");
		webView = new WebView(this);
		// The launching Intent must carry extras; if it has none, getExtras returns null and the
		// next line throws.
		final Bundle extras = getIntent().getExtras();
		final String url = extras.getString("URL");
		Log.i("AD", "URL from extras: " + url);
		// With a WebViewClient set, links clicked in the page load inside this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		final FrameLayout webLayout = new FrameLayout(this);
		webLayout.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		webLayout.setLayoutParams(fllp);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		webLayout.addView(webView, frameLayoutParams);
		setContentView(webLayout);
		

	}


}
