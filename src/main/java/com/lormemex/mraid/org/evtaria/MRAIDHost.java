package com.lormemex.mraid.org.evtaria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The MRAID bridge that PGMRAIDView and PGMRAIDInterstitial share: a WebView showing the ad's HTML
 * with the script of assets/mraid.js in place of its reference to mraid.js, the JavaScript
 * interface "mraidBridge" that the script calls, the state and sizes sent back to the script, and
 * the close control. The ad's calls arrive on the WebView's thread and are handled on the main one.
 */
abstract class MRAIDHost {
	private static final Pattern MRAID_SCRIPT = Pattern.compile("<script[^>]*mraid\\.js[^>]*>\\s*</script>",
			Pattern.CASE_INSENSITIVE);

	final Context context;
	final WebView webView;
	final Button closeButton;
	String state = "loading";
	boolean viewable;
	private final String placementType;
	private final List<String> features;
	private final PGMRAIDNativeFeatureListener nativeFeatureListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	MRAIDHost(Context context, String placementType, String baseUrl, String data, String[] supportedNativeFeatures,
			PGMRAIDNativeFeatureListener nativeFeatureListener) {
		this.context = context;
		this.placementType = placementType;
		this.features = Arrays.asList(supportedNativeFeatures);
		this.nativeFeatureListener = nativeFeatureListener;
		closeButton = new Button(context);
		closeButton.setText("Close");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setBackground(art("close.png"));
		closeButton.setOnClickListener(v -> close());
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.addJavascriptInterface(new Bridge(), "mraidBridge");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (state.equals("loading")) {
					state = "default";
					update();
					webView.evaluateJavascript("mraid._fire('ready')", null);
					loaded();
				}
			}
		});
		// The base URL of the callers ("URL") is no address: the ad then loads with none.
		webView.loadDataWithBaseURL(baseUrl != null && baseUrl.startsWith("http") ? baseUrl : null, withScript(data),
				"text/html", "UTF-8", null);
	}

	/** The page has loaded and the script is ready. */
	abstract void loaded();

	/** mraid.expand(url): url is "" for a one-part expansion. */
	abstract void expand(String url);

	/** mraid.close(), the close control, or back. */
	abstract void close();

	/** mraid.resize(), in dp; false when the ad may not take that size. */
	abstract boolean resize(int width, int height, int offsetX, int offsetY);

	/** Sends the state, placement, features, sizes and viewability to the script, which fires the events. */
	void update() {
		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			JSONObject screen = size(metrics.widthPixels, metrics.heightPixels);
			JSONObject position = size(webView.getWidth(), webView.getHeight()).put("x", 0).put("y", 0);
			JSONObject changes = new JSONObject().put("state", state).put("placementType", placementType)
					.put("viewable", viewable).put("supports", new JSONArray(features)).put("screenSize", screen)
					.put("maxSize", screen).put("currentPosition", position);
			webView.evaluateJavascript("mraid._update(" + changes + ")", null);
		} catch (Exception e) {
			// The ad keeps the properties it had.
		}
	}

	void error(String message, String action) {
		webView.evaluateJavascript("mraid._fire('error', " + new JSONArray(Arrays.asList(message, action)) + ")", null);
	}

	/** A frame that fills the screen with the ad and its close control at the top right. */
	ViewGroup fullScreen() {
		FrameLayout frame = new FrameLayout(context);
		frame.setBackgroundColor(Color.BLACK);
		for (View view : new View[] {webView, closeButton}) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		int side = (int) (50 * context.getResources().getDisplayMetrics().density);
		frame.addView(closeButton, new FrameLayout.LayoutParams(side, side, Gravity.RIGHT | Gravity.TOP));
		return frame;
	}

	private JSONObject size(int widthPx, int heightPx) throws Exception {
		float density = context.getResources().getDisplayMetrics().density;
		return new JSONObject().put("width", (int) (widthPx / density)).put("height", (int) (heightPx / density));
	}

	private Drawable art(String name) {
		try {
			return Drawable.createFromStream(context.getAssets().open(name), name);
		} catch (Exception e) {
			return null;
		}
	}

	private String withScript(String html) {
		String script;
		try {
			InputStream in = context.getAssets().open("mraid.js");
			script = "<script>" + new Scanner(in, "UTF-8").useDelimiter("\\A").next() + "</script>";
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("assets/mraid.js is missing", e);
		}
		Matcher reference = MRAID_SCRIPT.matcher(html);
		return reference.find() ? html.substring(0, reference.start()) + script + html.substring(reference.end())
				: script + html;
	}

	/** What the script calls, as "mraidBridge". */
	final class Bridge {
		@JavascriptInterface
		public void open(final String url) {
			handler.post(() -> {
				if (url.startsWith("tel:") && features.contains(PGMRAIDNativeFeature.TEL)) {
					nativeFeatureListener.mraidNativeFeatureCallTel(url);
				} else if (url.startsWith("sms:") && features.contains(PGMRAIDNativeFeature.SMS)) {
					nativeFeatureListener.mraidNativeFeatureSendSms(url);
				} else {
					nativeFeatureListener.mraidNativeFeatureOpenBrowser(url);
				}
			});
		}

		@JavascriptInterface
		public void expand(final String url) {
			handler.post(() -> MRAIDHost.this.expand(url));
		}

		@JavascriptInterface
		public void close() {
			handler.post(MRAIDHost.this::close);
		}

		@JavascriptInterface
		public void resize(final int width, final int height, final int offsetX, final int offsetY) {
			handler.post(() -> {
				if (!MRAIDHost.this.resize(width, height, offsetX, offsetY)) {
					error("The app does not let this ad resize.", "resize");
				}
			});
		}

		@JavascriptInterface
		public void useCustomClose(final boolean custom) {
			// The ad draws its own close control; the 50 dp corner still closes it, as MRAID asks.
			handler.post(() -> closeButton.setAlpha(custom ? 0 : 1));
		}

		@JavascriptInterface
		public void playVideo(final String url) {
			handler.post(() -> nativeFeatureListener.mraidNativeFeaturePlayVideo(url));
		}

		@JavascriptInterface
		public void storePicture(final String url) {
			handler.post(() -> nativeFeatureListener.mraidNativeFeatureStorePicture(url));
		}

		@JavascriptInterface
		public void createCalendarEvent(final String eventJSON) {
			handler.post(() -> nativeFeatureListener.mraidNativeFeatureCreateCalendarEvent(eventJSON));
		}
	}
}
