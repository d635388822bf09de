/*
 * Starts the example game and checks what the platform SDK does around it: the stub, conf and
 * language that init picks, the update dialog, the download stages BeldelinUpdateUtil logs, the
 * exit prompt, and the lifecycle calls the stub logs. Settings go into the proxy's metadata before
 * ExampleGame.start. Outcomes are read from the activity's results, the dialogs shown, and
 * ShadowLog. closeGame only tears down a game that is still set; the lifecycle test destroys its
 * game itself and nulls it.
 */
package com.beldelin.platform.android;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.beldelin.example.ExampleGame;
import com.beldelin.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The example game starts the platform SDK: init, the version check and update, exit, lifecycle forwarding. */
@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {
	private ActivityController<ExampleGameActivity> game;

	@After
	public void closeGame() {
		if (game != null) {
			game.pause().stop().destroy();
		}
	}

	/**
	 * Collects the messages logged under one tag, in logging order.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void initChoosesConfLanguageAndDefaultStubAndAnswersZeroWhenTheGameIsCurrent() throws Exception {
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		// An unknown channel and a cleared stub make init fall back to the default stub.
		proxy.getMetaData().putString("Beldelin.channel", "nosuchchannel");
		proxy.stub = null;
		game = ExampleGame.start();
		waitFor(() -> !game.get().results.isEmpty());

		// (0, "") is the version check's "no update", passed on once the stub's init finished
		assertEquals("init 0 ", game.get().results.get(0));
		assertSame(BeldelinProxyStubImpl.class, proxy.stub.getClass());
		assertTrue(BeldelinConf.getConf() instanceof BeldelinConf.TestConf);
		assertEquals("delta.example", Beldelin.getDomain());
		assertEquals("1000", BeldelinConf.getParam("acid"));
		assertTrue(BeldelinLang.getInstance() instanceof BeldelinLang.ChineseCnLang);
		// the game signs in once init answered: the test location gets the native dialog
		assertTrue(ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog);
	}

	@Test
	public void outdatedGameShowsTheUpdateDialogAndTheDownloadReportsItsStages() throws Exception {
		// With this setting the version check reports an update, so init shows the update dialog.
		BeldelinProxy.getInstance().getMetaData().putString("Beldelin.autoUpdate", "example-game-next");
		game = ExampleGame.start();
		// the version check's spinner shows first
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		BeldelinLang lang = BeldelinLang.getInstance();
		assertEquals(lang.versionUpdateNote(), shadowOf(dialog).getTitle());
		assertEquals("Example game 1.1: new levels", shadowOf(dialog).getMessage());
		assertEquals(lang.cancel(), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String tag = BeldelinUpdateUtil.TAG;
		// Waits until the last log entry is stage 4 or a negative stage, so a failed download also
		// ends the wait and then fails the assertions below.
		waitFor(() -> logs(tag).size() > 0 && logs(tag).get(logs(tag).size() - 1).matches(".*:(4|-\\d+)\\|.*"));

		List<String> stages = logs(tag);
		String url = "http://version-api.delta.example/update/example-game-next-1.1.apk";
		File file = new File(game.get().getFilesDir(), "beldelin_download/com.beldelin.example-1.1.apk");
		assertEquals("downloadApk onChangeStat:1|" + url, stages.get(0));
		int percent = 0;
		// The middle stages are every entry except the first and the last two; each must be stage
		// 2 with a strictly higher percent, ending at 100.
		for (String stage : stages.subList(1, stages.size() - 2)) {
			int next = Integer.parseInt(stage.replace("downloadApk onChangeStat:2|", ""));
			assertTrue(stage, next > percent);
			percent = next;
		}
		assertEquals(100, percent);
		assertEquals("downloadApk onChangeStat:3|" + file.getPath(), stages.get(stages.size() - 2));
		assertEquals("downloadApk onChangeStat:4|com.beldelin.example", stages.get(stages.size() - 1));
		// The file has 64 KiB, and one installer session was opened for it.
		assertEquals(64 * 1024, file.length());
		assertEquals(1, game.get().getPackageManager().getPackageInstaller().getMySessions().size());
		// the installer takes over: init does not answer
		assertTrue(game.get().results.isEmpty());
	}

	@Test
	public void exitAsksThroughTheDefaultStubAndOnlyOkClosesTheGame() throws Exception {
		game = ExampleGame.start();
		waitFor(() -> !game.get().results.isEmpty());
		final AtomicInteger completed = new AtomicInteger();
		// onNodialog adds 100, so a final count of 1 shows that only onComplete ran, and only
		// once.
		Beldelin.ExitCallback callback = new Beldelin.ExitCallback() {
			public void onNodialog() {
				completed.addAndGet(100);
			}

			public void onComplete() {
				completed.incrementAndGet();
			}
		};
		BeldelinProxy.getInstance().exit(game.get(), callback);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(BeldelinLang.getInstance().exit(), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, completed.get());

		BeldelinProxy.getInstance().exit(game.get(), callback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, completed.get());
	}

	@Test
	public void theGameForwardsItsLifecycleAndDestroyClearsTheSettings() throws Exception {
		game = ExampleGame.start();
		ExampleGameActivity activity = game.get();
		waitFor(() -> !activity.results.isEmpty());
		game.pause().stop().restart().resume();
		activity.startActivityForResult(new Intent(activity, BeldelinActivity.class), 7);
		// Hands back a result for request 7, which the game forwards to the stub.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		game.pause().stop().destroy();
		game = null;

		// The list is checked from the first onPause onward; resultCode -1 is RESULT_OK.
		List<String> calls = logs("BeldelinProxyStubImpl");
		assertEquals(calls.toString(), "[onPause, onStop, onRestart, onResume,"
				+ " onActivityResult: requestCode=7,resultCode=-1,data=null, onPause, onStop, onDestroy]",
				calls.subList(calls.indexOf("onPause"), calls.size()).toString());
		// Destroying the game clears the location and every metadata entry.
		assertEquals("", Beldelin.getLocation());
		assertTrue(BeldelinProxy.getInstance().getMetaData().isEmpty());
	}
}
