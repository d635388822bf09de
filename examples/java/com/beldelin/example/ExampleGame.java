/*
 * Runs the example game end to end under Robolectric and prints each SDK answer. start() brings up
 * the platform and ad servers and builds ExampleGameActivity, whose onCreate begins init, login
 * and the ad SDK. play() then walks through login, account calls, exit, ads and queued events, and
 * playChannels() repeats init, login, purchase and exit for each named channel. Background work is
 * awaited with waitFor, which polls shared lists such as activity.results and
 * ExampleAds.adCallbacks. Results are read by position, so each wait must finish before the next
 * index is read.
 */
package com.beldelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.cydevan.rcs.ads.ExampleEngineAds;
import com.evtaria.lormemex.adview.InterstitialActivity;
import com.evtaria.lormemex.adview.PGBanner;
import com.evtaria.lormemex.adview.PGInterstitial;
import com.evtaria.lormemex.adview.PGVastAd;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.sync.SyncService;
import com.evtaria.lormemex.sync.SyncTaskQueue;
import com.evtaria.lormemex.util.Utils;
import com.evtaria.lormemex.vast.VastInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AdServer;

/**
 * Runs the example game under Robolectric against the stand-in servers, as a new player would, and prints what each
 * SDK call returned: {@code mvn test -Dtest=ExampleGame}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/** Runs the main looper until the condition holds, while background threads do their work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is fixed 20 seconds from entry, and the condition is checked before each 10
		// ms sleep, so a condition that already holds returns at once without idling the looper.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting");
			}
			// Idling runs the tasks posted to the main looper; without it, callbacks that
			// background threads post to the main thread would not run while this thread polls,
			// and their conditions would never turn true.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Lays the activity's views out. Android lays a new view out before its animation starts; Robolectric steps
	 * view animations first, so hosts call this after adding an animated view.
	 */
	public static void layOut(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The decor's current width and height are passed as exact specs and its current bounds
		// are reused, so its size is unchanged and only its children get measured and placed.
		decor.measure(MeasureSpec.makeMeasureSpec(decor.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(decor.getHeight(), MeasureSpec.EXACTLY));
		decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
	}

	/** Android runs an activity that was started: it is built from the intent it got. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T run(Intent intent) {
		try {
			// The class comes from the intent's component name, so the intent must be explicit;
			// setup() then takes the new activity through create, start and resume.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// A class missing from the classpath surfaces as an unchecked failure; the unchecked
			// cast above relies on the caller's T matching the named class.
			throw new IllegalStateException(e);
		}
	}

	/** Starts the stand-ins, then the game as its launcher would. */
	public static ActivityController<ExampleGameActivity> start() throws Exception {
		// The servers come first because building the activity runs onCreate, which starts SDK
		// requests at once.
		standin.PlatformServer.start();
		ExampleAdService.setUp();
		return Robolectric.buildActivity(ExampleGameActivity.class).setup();
	}

	@Test
	public void play() throws Exception {
		ActivityController<ExampleGameActivity> game = start();
		ExampleGameActivity activity = game.get();
		// results[0] is init's answer; its callback then calls doLogin, whose answer becomes
		// results[1].
		waitFor(() -> !activity.results.isEmpty());
		System.out.println("BeldelinProxy.init -> " + activity.results.get(0) + " (location " + Beldelin.getLocation()
				+ ", lang " + Beldelin.getLang() + ", version check of " + BeldelinProxy.getInstance().getMetaData()
				.getString("Beldelin.autoUpdate") + ")");

		// The latest dialog is the one doLogin opened from init's callback.
		Dialog login = ShadowDialog.getLatestDialog();
		System.out.println("BeldelinProxy.doLogin -> shows " + login.getClass().getSimpleName());
		login.onBackPressed();
		// The back press leads to an alert, and its positive button is clicked to close the login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.results.size() > 1);
		System.out.println("the player closes it -> " + activity.results.get(1));

		// signs up, signs in (a wrong password first) and enters a game server, on the account server stand-in
		String name = "player" + System.currentTimeMillis();
		List<String> said = new CopyOnWriteArrayList<String>();
		// Each callback adds one line to said, and each wait counts lines, so each call starts
		// only after the previous one answered.
		Beldelin.regist(activity, name, "secret1", (code, msg, user) -> said.add("Beldelin.regist(" + name
				+ ") -> " + code + " " + msg + ", uid " + user.getUserId() + ", new user " + user.getIsNewUser()));
		waitFor(() -> said.size() == 1);
		Beldelin.login(activity, name, "secret2", (code, msg, user) -> said.add("wrong password -> " + code + " " + msg));
		waitFor(() -> said.size() == 2);
		Beldelin.login(activity, name, "secret1", (code, msg, user) -> said.add("Beldelin.login -> " + code + " "
				+ msg + ", uid " + Beldelin.getUserId() + ", isLogin " + Beldelin.isLogin()));
		waitFor(() -> said.size() == 3);
		Beldelin.getServerList(activity, (code, msg, list, text) -> said.add("Beldelin.getServerList -> " + code
				+ " " + text), true);
		waitFor(() -> said.size() == 4);
		// This call reports nothing back, so its completion is read from the "Beldelin" log tag.
		BeldelinProxy.getInstance().setBeldelinServerId("1");
		waitFor(() -> ShadowLog.getLogsForTag("Beldelin").stream().anyMatch(log -> log.msg.startsWith(":initServer:on")));
		said.add("BeldelinProxy.setBeldelinServerId(1) -> " + ShadowLog.getLogsForTag("Beldelin").stream()
				.filter(log -> log.msg.startsWith(":initServer:on")).findFirst().get().msg);
		said.forEach(System.out::println);
		BeldelinDataEntity order = Beldelin.getOrder("alipay");
		System.out.println("Beldelin.getOrder(\"alipay\") -> " + order.getRetCode() + " " + order.getData());

		BeldelinProxy.getInstance().exit(activity, new Beldelin.ExitCallback() {
			public void onNodialog() {
				System.out.println("BeldelinProxy.exit -> onNodialog");
			}

			public void onComplete() {
				System.out.println("BeldelinProxy.exit -> onComplete: the game closes");
			}
		});
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("BeldelinProxy.exit -> asks \"" + shadowOf(exit).getTitle() + "\"");
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The ad server handle is used below to read the requests it received.
		AdServer ads = AdServer.start();
		// Waits for everything ExampleAds.start asked for: settings, the activation recorded by
		// the server, the banner's mediation rules and a non-empty profile age.
		waitFor(() -> Config.getConfig().isSettingsRetrived && ads.activation(ExampleAdService.APP_ID) != null
				&& Utils.isMediationLogicRetrived(ExampleAds.BANNER) && !Config.getConfig().getUserAge().isEmpty());
		System.out.println("Ad service got: " + ads.requests());
		System.out.println("Activation: " + ads.activation(ExampleAdService.APP_ID));
		System.out.println("Placements: " + Config.getConfig().placementId_Status.keySet() + ", banner shown: "
				+ Config.getConfig().getShowAdFlag(ExampleAds.BANNER) + ", close delay: "
				+ Config.getConfig().getCloseButtonDelay(ExampleAds.BANNER) + " ms");
		// Three calls in a row print the order in which the banner's networks come up.
		System.out.println("Banner networks: " + Utils.getNextNetwork(ExampleAds.BANNER) + ", "
				+ Utils.getNextNetwork(ExampleAds.BANNER) + ", " + Utils.getNextNetwork(ExampleAds.BANNER));
		System.out.println("Profile: age " + Config.getConfig().getUserAge() + ", gender " + Config.getConfig().getGenderTaxonomy()
				+ ", interests " + Config.getConfig().getUserInterst());
		System.out.println("Sessions: " + ExampleAds.sessions);

		PGBanner banner = ExampleAds.showBanner(activity);
		// The banner adds its ad view as a child once the ad has loaded.
		waitFor(() -> banner.getChildCount() > 0);
		System.out.println("PGBanner.load -> shows a " + banner.getChildAt(0).getClass().getSimpleName());
		PGInterstitial interstitial = ExampleAds.loadInterstitial(activity);
		waitFor(interstitial::isReady);
		// Drains activities started earlier so the next one read is the interstitial's.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// forget the platform's screens
		}
		interstitial.showAd();
		// Robolectric does not run started activities, so the interstitial's intent is built into
		// its activity here.
		InterstitialActivity shown = Robolectric.buildActivity(InterstitialActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		System.out.println("PGInterstitial.showAd -> " + shown.getClass().getSimpleName() + "; the player closes it");
		shown.interstitial.getChildAt(1).performClick();
		PGVastAd video = ExampleAds.loadVideo(activity);
		waitFor(video::isCached);
		// Robolectric's player plays what it is told of the cached file: 8 s of video.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(activity.getFilesDir(), "ad.mp4").getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(8000, 0));
		// showAd starts VastInterstitial; idling 9 s moves the clock past the 8000 ms duration
		// given above, so playback reaches its end.
		video.showAd();
		ActivityController<VastInterstitial> player = Robolectric.buildActivity(VastInterstitial.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		System.out.println("PGVastAd.showAd -> " + player.get().getClass().getSimpleName() + " plays the video to its end");
		shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
		player.get().onBackPressed();
		player.destroy();
		System.out.println("Ad callbacks: " + ExampleAds.adCallbacks);
		// The close tracking request comes after the back press, so waiting for it means the rest
		// of the video's tracking has been sent.
		waitFor(() -> ads.requests().toString().contains("/track/close"));
		for (String request : ads.requests()) {
			if (request.contains("/track/")) {
				System.out.println("Video tracking received: " + request);
			}
		}
		// The game engine's part: ad adapters loaded with its parameters, driven on the UI thread.
		ExampleEngineAds engineBanner = activity.loadAd(ExampleEngineAds.EVTARIA, true, ExampleAds.BANNER, null, false);
		waitFor(() -> engineBanner.calls.contains("onAdReady true"));
		engineBanner.show();
		// The banner's view is added when shown, so layOut must follow show before its animation
		// is stepped.
		layOut(activity);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		engineBanner.hide();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		System.out.println("Engine's EvtaRia banner: load, show, hide -> " + engineBanner.calls);
		ExampleEngineAds engineInterstitial = activity.loadAd(ExampleEngineAds.MILLENNIAL_MEDIA, false, "example-zone",
				"example-site", false);
		// Any callback ends the wait, whether the load succeeded or failed.
		waitFor(() -> !engineInterstitial.calls.isEmpty());
		System.out.println("Engine's Millennial Media interstitial: load -> " + engineInterstitial.calls);
		// Android runs the service that the SDK started for its queued events (rules asked and received, ads asked and shown).
		Robolectric.buildService(SyncService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		// The service empties the queue as it sends each event to the ad server.
		waitFor(() -> SyncTaskQueue.getInstance().size() == 0);
		for (Map<String, Object> event : ads.events()) {
			// logLineId is read through Number, so any numeric type it was parsed into prints as
			// an int.
			System.out.println("Event received: log line " + ((Number) event.get("logLineId")).intValue() + " of " + event.get("pgMasterPlacementId"));
		}
		// Tearing down forwards onPause, onStop and onDestroy to the proxy and the engine ads.
		game.pause().stop().destroy();
	}

	/**
	 * The game published through each game-center channel that -Dchannels names (comma-separated, as
	 * {@code mvn test -Dtest=ExampleGame#playChannels -Dchannels=oppo,vivo}): init and the login it asks for, a
	 * purchase, then exit.
	 */
	@Test
	public void playChannels() throws Exception {
		// With the property unset, split yields one empty string, which the check below skips.
		for (String channel : System.getProperty("channels", "").split(",")) {
			if (channel.isEmpty()) {
				continue;
			}
			// Must run before start(), since it sets the meta-data and restarts the proxy that the
			// new activity's init reads.
			ExampleChannel.use(channel);
			ActivityController<ExampleGameActivity> game = start();
			ExampleGameActivity activity = game.get();
			// runScreens never returns null; it is called on each poll to run the SDK's screens
			// and hand back their results until init and login have both answered.
			waitFor(() -> ExampleChannel.runScreens(activity) != null && activity.results.size() >= 2);
			System.out.println(channel + ": BeldelinProxy.init -> " + activity.results.get(0) + ", then doLogin -> "
					+ activity.results.get(1) + " (user " + Beldelin.getUserId() + " " + Beldelin.getUname() + ")");
			// item "<name>_<id>", as buka's pay screen takes it
			BeldelinProxy.getInstance().purchase(activity, "Gem pack_60", 600, 10, "example-order",
					(code, message) -> activity.results.add("purchase dialog " + code + " " + message));
			// a channel may tell nothing of a purchase left unpaid (kugou's recharge centre): 3 s at most
			long end = System.currentTimeMillis() + 3000;
			// The add runs only after the 3 s limit, and since it returns true it ends the wait; a
			// channel that never answers then has "purchase dialog: no answer" as results[2].
			waitFor(() -> ExampleChannel.runScreens(activity) != null && (activity.results.size() >= 3
					|| System.currentTimeMillis() > end && activity.results.add("purchase dialog: no answer")));
			System.out.println(channel + ": BeldelinProxy.purchase -> " + activity.results.get(2));
			BeldelinProxy.getInstance().exit(activity, new Beldelin.ExitCallback() {
				public void onNodialog() {
					activity.results.add("exit onNodialog: the game asks");
				}

				public void onComplete() {
					activity.results.add("exit onComplete: the game closes");
				}
			});
			AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
			// A leftover alert from an earlier step is skipped unless it is still showing;
			// channels that do not ask answer through the callback instead.
			if (asked != null && asked.isShowing()) {
				System.out.println(channel + ": BeldelinProxy.exit asks \"" + shadowOf(asked).getTitle() + "\"");
				asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			// results[3] is exit's answer, whichever callback gave it.
			waitFor(() -> activity.results.size() >= 4);
			System.out.println(channel + ": BeldelinProxy.exit -> " + activity.results.get(3));
			game.pause().stop().destroy();
		}
		// Leaves stub null, as use() does before each start, so later runs begin without the last
		// channel's.
		BeldelinProxy.getInstance().stub = null;
	}
}
