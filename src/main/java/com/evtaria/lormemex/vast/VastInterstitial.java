/*
 * Plays the cached ad once the MediaPlayer has prepared it, and reports progress as it goes.
 * onPrepared fits the surface and calls play, which sends the one-time start events and posts a
 * 250 ms poll that sendQuartiles turns into quartile events; onCompletion sends the rest and shows
 * the end card under the close control. The flags started, completed and closed are shared by
 * these callbacks and the lifecycle methods, so start and close events go out once and a finished
 * or closed ad does not play again. The close control, back, player errors and a failed setup all
 * leave through close.
 */
package com.evtaria.lormemex.vast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evtaria.lormemex.adview.PGVastEventListener;
import com.evtaria.lormemex.vast.util.Log;
import com.lormemex.vast.Companion;
import com.lormemex.vast.Impression;
import com.lormemex.vast.Vast;

import java.io.File;

/**
 * The video ad screen that PGVideoADAgent starts: plays the VAST ad that PGVastAd cached to
 * files/ad.mp4, sends its tracking (impressions, creativeView, start, quartiles, complete, mute,
 * unmute, click, close, and creativeView of the end card's companion) and tells PGUtil's listeners.
 * The close control shows after CLOSE_BUTTON_DELAY seconds or when the video ends. Leaving the
 * screen clears PGUtil's cached ad, so the next loadAd fetches a new one.
 */
public class VastInterstitial extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback {
	/** Seconds before the close control shows; PGVastAd.setCloseDelay sets it. */
	public static int CLOSE_BUTTON_DELAY = 5;
	/**
	 * Tracking events for the first three quarters, indexed by quartilesSent; complete is sent by
	 * onCompletion instead.
	 */
	private static final String[] QUARTILES = {"firstQuartile", "midpoint", "thirdQuartile"};

	/**
	 * Runs the close delay and the progress poll on the main thread; onDestroy removes every
	 * callback so neither runs after the screen is gone.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PGUtil util = PGUtil.getInstance();
	private Vast vast;
	private MediaPlayer player;
	private FrameLayout screen;
	private SurfaceView surface;
	private Button close;
	private Button mute;
	private boolean prepared;
	private boolean started;
	private boolean muted;
	private boolean completed;
	private boolean closed;
	/**
	 * Counts sent entries of QUARTILES, 0 to 3, and only grows, so a seek back never resends one.
	 */
	private int quartilesSent;

	private final Runnable showClose = new Runnable() {
		public void run() {
			close.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Stopped by onPause and onCompletion and posted again by play.
	 */
	private final Runnable progress = new Runnable() {
		public void run() {
			sendQuartiles(player.getCurrentPosition());
			handler.postDelayed(this, 250);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vast = util.getVastObject();
		File video = new File(getFilesDir(), "ad.mp4");
		// Without the ad or its cached video the screen reports an error and ends before any view
		// or player exists, which is why later methods check close and player for null.
		if (vast == null || !video.exists()) {
			failed();
			finish();
			return;
		}
		screen = new FrameLayout(this);
		screen.setBackgroundColor(Color.BLACK);
		surface = new SurfaceView(this);
		surface.getHolder().addCallback(this);
		// click returns early when the ad has no click-through URL, so such a tap sends nothing.
		surface.setOnClickListener(v -> click(vast.getClickThrough()));
		screen.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mute = button("Mute", "mute.png", Gravity.LEFT | Gravity.BOTTOM);
		mute.setOnClickListener(v -> toggleMute());
		close = button("Close", "close.png", Gravity.RIGHT | Gravity.TOP);
		close.setOnClickListener(v -> close());
		close.setVisibility(View.GONE);
		setContentView(screen);
		// With the default of 5 seconds this posts showClose after 5000 ms, unless onCompletion
		// shows the control first.
		handler.postDelayed(showClose, CLOSE_BUTTON_DELAY * 1000L);

		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(video.getAbsolutePath());
			// Playback begins in onPrepared; failures after this arrive in onError.
			player.prepareAsync();
		} catch (Exception e) {
			failed();
			close();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		int width = mp.getVideoWidth();
		int height = mp.getVideoHeight();
		if (width > 0 && height > 0) {
			// Fits the video inside the screen and keeps its shape: 1280x720 on a 1080x1920 screen
			// gives min(0.84375, 2.67), so the surface becomes 1080x607. A screen not yet laid out
			// gives 0, and the surface keeps filling the screen.
			float scale = Math.min(screen.getWidth() / (float) width, screen.getHeight() / (float) height);
			if (scale > 0) {
				surface.setLayoutParams(new FrameLayout.LayoutParams((int) (width * scale), (int) (height * scale),
						Gravity.CENTER));
			}
		}
		// The screen may have been closed while the video was preparing; starting then would play
		// a video nobody can see.
		if (!closed && !isFinishing()) {
			play();
		}
	}

	private void play() {
		player.start();
		// play also runs on resume, so impressions, creativeView and start go out only on the
		// first call.
		if (!started) {
			started = true;
			if (vast.impression != null) {
				for (Impression impression : vast.impression) {
					vast.pushAdEventUrl(impression.url, "impression");
				}
			}
			vast.pushAdEvent("creativeView");
			vast.pushAdEvent("start");
		}
		handler.post(progress);
	}

	private void sendQuartiles(int position) {
		int duration = player.getDuration();
		PGVastEventListener listener = util.getPGVastEventListener();
		// Sends every quartile the position has passed, so one late poll can send several: with a
		// 20000 ms video the marks are 5000, 10000 and 15000 ms, and a position of 10200 with none
		// sent sends firstQuartile and midpoint, leaving quartilesSent at 2. A duration of 0 or
		// less sends nothing.
		for (; quartilesSent < 3 && duration > 0 && position >= duration * (quartilesSent + 1) / 4; quartilesSent++) {
			vast.pushAdEvent(QUARTILES[quartilesSent]);
			// The tracking event is sent either way; only the listener callback is skipped.
			if (listener == null) {
				continue;
			}
			if (quartilesSent == 0) {
				listener.pgVastAdFirstQuartileCompleted();
			} else if (quartilesSent == 1) {
				listener.pgVastAdMidPointCompleted();
			} else {
				listener.pgVastAdThirdQuartileCompleted();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progress);
		// Passing the full duration sends any quartile the poll missed before the end.
		sendQuartiles(player.getDuration());
		completed = true;
		vast.pushAdEvent("complete");
		if (util.getPGVastEventListener() != null) {
			util.getPGVastEventListener().pgVastAdCompleted();
		}
		PGVideoADAgent.onVideoPlaybackCompleted();
		mute.setVisibility(View.GONE);
		handler.removeCallbacks(showClose);
		showEndCard(vast.getFullScreenCompanionAd());
		close.setVisibility(View.VISIBLE);
		// The end card is added after the buttons and would otherwise cover the close control.
		close.bringToFront();
	}

	/** The companion that fills the screen once the video has ended, if the ad has one. */
	private void showEndCard(Companion companion) {
		if (companion == null) {
			return;
		}
		String page;
		if (companion.isHtmlResourceAvailable()) {
			page = companion.getHtmlResource();
		} else if (companion.isIframeResourceAvailable()) {
			page = "<iframe src=\"" + companion.getIframeResource().trim() + "\" style=\"border:0;width:100%;height:100%\"></iframe>";
		} else if (companion.isStaticResourceAvailable()) {
			String link = companion.getCompanionClickThrough();
			page = "<img src=\"" + companion.getStaticResource().trim() + "\" style=\"max-width:100%;max-height:100%\">";
			// The link routes a tap on the image through shouldOverrideUrlLoading, and so to open.
			page = TextUtils.isEmpty(link) ? page : "<a href=\"" + link.trim() + "\">" + page + "</a>";
		} else {
			return;
		}
		WebView card = new WebView(this);
		card.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				open(url);
				// Returning true keeps the card itself from navigating.
				return true;
			}
		});
		card.loadDataWithBaseURL(null, "<html><body style=\"margin:0;background:#000;text-align:center\">" + page
				+ "</body></html>", "text/html", "UTF-8", null);
		screen.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		companion.pushAdEvent("creativeView");
	}

	private void toggleMute() {
		muted = !muted;
		// The button's word and art show what the next tap does, not the current state.
		player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
		vast.pushAdEvent(muted ? "mute" : "unmute");
		mute.setText(muted ? "Unmute" : "Mute");
		mute.setBackground(art(muted ? "unmute.png" : "mute.png"));
		PGVastEventListener listener = util.getPGVastEventListener();
		if (listener != null && muted) {
			listener.pgVastAdMuted();
		} else if (listener != null) {
			listener.pgVastAdUnmuted();
		}
	}

	/** A tap on the video: its click tracking, then the click-through page. */
	private void click(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		vast.pushAdEventUrl(vast.getClickTracking(), "click");
		if (util.getPGVastEventListener() != null) {
			util.getPGVastEventListener().pgVastAdClicked();
		}
		open(url.trim());
	}

	/** Opens the page in PGWebView when PGUtil enables it, else in the browser. */
	private void open(String url) {
		// The link is stored in PGUtil before either screen starts.
		util.setViewClickLink(url);
		if (util.isWebViewEnabledForBrowser()) {
			startActivity(new Intent(this, PGWebView.class).putExtra("URL", url));
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	private void close() {
		// Reachable from several paths, so the close event and cancellation are sent at most once.
		if (closed) {
			return;
		}
		closed = true;
		vast.pushAdEvent("close");
		if (util.getPGVastEventListener() != null) {
			util.getPGVastEventListener().pgVastAdDidClose();
		}
		if (!completed) {
			PGVideoADAgent.onVidePlaybackCancelled();
		}
		finish();
	}

	private void failed() {
		if (util.getADListener() != null) {
			util.getADListener().error(Log.getErrorMessage(503));
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		failed();
		close();
		// True marks the error as handled, so MediaPlayer does not call onCompletion after it.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back does nothing until the close control shows; close is null when setup ended early.
		if (close != null && close.getVisibility() == View.VISIBLE) {
			close();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// prepared is false while the video prepares or when there is no player, so pause is never
		// called then.
		if (prepared && player.isPlaying()) {
			player.pause();
			handler.removeCallbacks(progress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a video that had started is resumed here; a first start still waits for onPrepared.
		if (prepared && started && !completed && !closed) {
			play();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.release();
			player = null;
		}
		// Runs on every exit, the early finish in onCreate included.
		util.setCachingStatus(false);
		util.setAdRequestStarted(false);
		util.setVastObject(null);
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			// The surface appears after setContentView, when the player already exists unless
			// setup failed.
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(null);
		}
	}

	private Button button(String word, String art, int gravity) {
		Button button = new Button(this);
		button.setText(word);
		button.setTextColor(Color.WHITE);
		button.setBackground(art(art));
		float density = getResources().getDisplayMetrics().density;
		// 88 by 44 dp, so at density 2.0 a button is 176 by 88 pixels; screen must exist before
		// this is called.
		screen.addView(button, new FrameLayout.LayoutParams((int) (88 * density), (int) (44 * density), gravity));
		return button;
	}

	private Drawable art(String name) {
		try {
			return Drawable.createFromStream(getAssets().open(name), name);
		} catch (Exception e) {
			// A missing asset leaves the button with only its word.
			return null;
		}
	}
}
