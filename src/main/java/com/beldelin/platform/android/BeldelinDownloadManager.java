/*
 * Downloads an APK on a worker thread into the app's files directory and commits it to a
 * PackageInstaller session. Each stage goes to the listener through report, which posts to
 * BeldelinToastUtil.handler. init must run before start, and start copies the listener so that a
 * later init does not redirect a download already running. The optional progress dialog is created
 * on the caller's thread and closed only by the INSTALLING or FAILED report.
 */
package com.beldelin.platform.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.beldelin.platform.widget.BeldelinProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app update and hands it to the package installer, telling the listener each stage on the main thread:
 * STARTED (the URL), PROGRESS (percent, as it grows), DOWNLOADED (the file), INSTALLING (the installer has it), or
 * FAILED (-101, the reason: the caller may open the URL in a browser instead).
 */
public class BeldelinDownloadManager {
	public static final int STARTED = 1;
	public static final int PROGRESS = 2;
	public static final int DOWNLOADED = 3;
	public static final int INSTALLING = 4;
	public static final int FAILED = -101;
	/**
	 * One shared instance; showProgress and listener are set by init and read by each start.
	 */
	private static final BeldelinDownloadManager instance = new BeldelinDownloadManager();
	private boolean showProgress;
	private Beldelin.DownloadListener listener;

	private BeldelinDownloadManager() {
	}

	public static BeldelinDownloadManager getInstance() {
		return instance;
	}

	/** The SDK downloads with cancelable and wifiOnly false: an uncancellable download over any network. */
	public BeldelinDownloadManager init(boolean showProgress, boolean cancelable, boolean wifiOnly,
			Beldelin.DownloadListener listener) {
		this.showProgress = showProgress;
		this.listener = listener;
		return this;
	}

	/** Starts the download of apkUrl as apkName; call it on the UI thread. */
	public void start(final Context context, String appName, final String packageName, String versionCode,
			final String apkUrl, String apkName) {
		// Captured now, so the worker thread reports to the listener that was current when this
		// download began.
		final Beldelin.DownloadListener listener = this.listener;
		// Example: packageName "com.x" and apkName "game" give beldelin_download/com.x-game.apk;
		// "game.apk" gives the same path, since no second ".apk" is added.
		final File file = new File(context.getFilesDir(), "beldelin_download/" + packageName + "-" + apkName
				+ (apkName.endsWith(".apk") ? "" : ".apk"));
		// Built and shown on the calling thread, which is why start must run on the UI thread.
		final BeldelinProgressDialog dialog = showProgress ? new BeldelinProgressDialog(context, appName) : null;
		if (dialog != null) {
			dialog.setProgressStyle(BeldelinProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(100);
			dialog.setCancelable(false);
			dialog.show();
		}
		BeldelinUtil.logd("BeldelinDownloadManager", "start:" + packageName + ":" + versionCode + ":" + apkUrl);
		report(listener, null, STARTED, apkUrl);
		new Thread() {
			@Override
			public void run() {
				// Any exception from the connection, the file or the installer becomes a single
				// FAILED report carrying the exception's text; nothing is retried.
				try {
					download(apkUrl, file, listener, dialog);
					// No dialog is passed here, so the progress dialog stays up until the
					// installer has taken the file.
					report(listener, null, DOWNLOADED, file.getPath());
					install(context, packageName, file);
					report(listener, dialog, INSTALLING, packageName);
				} catch (Exception e) {
					report(listener, dialog, FAILED, String.valueOf(e));
				}
			}
		}.start();
	}

	private static void download(String apkUrl, File file, Beldelin.DownloadListener listener,
			BeldelinProgressDialog dialog) throws Exception {
		// Creates beldelin_download when missing; an older file of the same name is overwritten by
		// the FileOutputStream below.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		try {
			// -1 when the server sends no length; then total > 0 fails and no PROGRESS is ever
			// reported.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = 0;
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					done += n;
					// Reports only when the whole percent rises, so a download posts at most 100
					// PROGRESS reports. Example: with total 2,000,000, done 30,000 gives 1 and is
					// reported once; the next report comes once done reaches 40,000 (2).
					if (total > 0 && done * 100 / total > percent) {
						percent = (int) (done * 100 / total);
						report(listener, null, PROGRESS, String.valueOf(percent));
						if (dialog != null) {
							dialog.setProgress(percent);
						}
					}
				}
			} finally {
				// Both streams are closed on every path, including a failed read or write.
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Writes the APK into an installer session; the installer's answer goes to BeldelinReceiver. */
	private static void install(Context context, String packageName, File file) throws Exception {
		PackageInstaller installer = context.getPackageManager().getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
				PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		// Tells the installer which package this session is for.
		params.setAppPackageName(packageName);
		PackageInstaller.Session session = installer.openSession(installer.createSession(params));
		try {
			// The session entry is named after the file and declared with its exact length.
			OutputStream out = session.openWrite(file.getName(), 0, file.length());
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				// Flushes the written bytes to storage before the streams close and the session is
				// committed.
				session.fsync(out);
			} finally {
				in.close();
				out.close();
			}
			Intent status = new Intent(context, BeldelinReceiver.class);
			// The installer's result is delivered by broadcast to BeldelinReceiver; FLAG_MUTABLE
			// lets the system add its status extras to the intent. INSTALLING therefore means the
			// session was committed, not that the install is complete.
			session.commit(PendingIntent.getBroadcast(context, 0, status,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
		} finally {
			// Closing this handle after commit does not cancel the committed install.
			session.close();
		}
	}

	private static void report(final Beldelin.DownloadListener listener, final BeldelinProgressDialog dialog,
			final int stat, final String info) {
		// Reports run on the handler's looper in the order they were posted, so STARTED always
		// comes before any PROGRESS.
		BeldelinToastUtil.handler.post(() -> {
			// Only INSTALLING and FAILED close the dialog, and only if it is still showing.
			if (dialog != null && dialog.isShowing() && (stat == INSTALLING || stat == FAILED)) {
				dialog.dismiss();
			}
			listener.onChangeStat(stat, info);
		});
	}
}
