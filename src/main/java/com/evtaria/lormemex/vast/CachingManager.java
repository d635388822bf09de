/*
 * Downloads a video ad file in the background and reports to a CacheListener whether it arrived
 * complete. doInBackground runs DownloadFile off the UI thread: the old ad.mp4 is deleted, the URL
 * is streamed into app-private storage under that name, and the declared length and the bytes
 * written are kept in fields. onPostExecute then runs on the UI thread and compares those two
 * fields to pick complete() or failed(). The task must be started with execute(), since the URL
 * comes from the constructor and not from the params.
 */
package com.evtaria.lormemex.vast;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class CachingManager extends AsyncTask<String, String, String> {

	Context myContext;
	String videoUrl = "";
	/**
	 * Written on the background thread during DownloadFile and read on the UI thread in
	 * onPostExecute; count is only the size of the last read.
	 */
	private int lenghtOfFile, total, count;
	CacheListener cacheListener;

	public CachingManager(Context context, String videoUrl,
			CacheListener _cacheListener) {
		this.videoUrl = videoUrl;
		myContext = context;
		cacheListener = _cacheListener;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// Success needs the byte count to match the declared length exactly. For example, 5000
			// declared and 5000 read calls complete(), while 3000 read calls failed().
			// getContentLength gives -1 when the server sends no length, so that case always
			// reports failed.
			if (lenghtOfFile == total && total != 0) {
				cacheListener.complete();
			} else {
				cacheListener.failed();
			}
		} catch (Exception e) {
			// Any exception thrown from the listener, including one from a null listener, is
			// caught here and only logged.
			Log.i("DEBUGLOG", "Events callback not sent");
		}

	}

	@Override
	protected String doInBackground(String... params) {
		// The task's own params are ignored; the download uses the videoUrl given to the
		// constructor.
		DownloadFile();
		return null;
	}

	public void DownloadFile() {
		try {
			// Removes the previous ad first, so a failed download leaves either no file or a
			// partial one, never the old ad.
			clearCache();
			InputStream input = null;
			OutputStream output = null;
			try {

				URL url = new URL(videoUrl);
				URLConnection conection = url.openConnection();
				conection.connect();
				// The length comes from this connection, but the bytes below are read from a
				// second connection opened by url.openStream().
				lenghtOfFile = conection.getContentLength();
				input = new BufferedInputStream(url.openStream(),
						8192);
				// MODE_PRIVATE overwrites any existing file; the name is fixed
				// whatever videoUrl points to.
				output = myContext.openFileOutput("ad.mp4", Context.MODE_PRIVATE);

				byte data[] = new byte[1024];
				// total is reset before the loop, so a reused instance does not carry over a count
				// from an earlier run.
				total = 0;

				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
					total += count;
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// A download that fails part way closes what it opened (a null one is not open).
				try { output.close(); } catch (Exception e2) { }
				try { input.close(); } catch (Exception e2) { }
				Log.e("Error: ", e.getMessage());

			}
			Log.i("AD", "Downloading Finished");
		} catch (Exception e) {
			com.evtaria.lormemex.util.Log.debug("DEBUGLOG",
					"Unable to Complete Caching");
		}
	}

	/**
	 * Builds the same path that openFileOutput writes to, under getFilesDir(). A missing file or a
	 * failed delete is ignored.
	 */
	private void clearCache() {
		try {
			String dir = myContext.getFilesDir().getAbsolutePath() + "/ad.mp4";
			File file = new File(dir);
			file.delete();
		} catch (Exception e) {

		}
	}
}
