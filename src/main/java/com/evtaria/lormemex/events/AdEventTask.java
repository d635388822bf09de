/*
 * Sends one AdEvent to the server as Gson JSON on a new thread and reports success or failure to
 * the SyncTask callback, logging only the event's log line id either way.
 */
package com.evtaria.lormemex.events;

import com.google.gson.Gson;
import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.util.Log;

public class AdEventTask extends SyncTask{

	private static final long serialVersionUID = 3074978063075264181L;
	/**
	 * Held by reference, so changes made to the event after construction and before the thread
	 * serializes it end up in the payload.
	 */
	private AdEvent adEvent;

	public AdEventTask(AdEvent data) {
		adEvent = data;
	}

	@Override
	public void execute(final Callback cb) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
						Gson gson = new Gson();
						String jsonPayload = gson.toJson(adEvent);
					    if (AdtechHttpClient.pushAdEvent(jsonPayload)) {
							suceess(cb, Thread.currentThread().getId() + " => AdEvent pushed up successfully.");
							// the payload carries the access token, so only the log line id is logged
							Log.debug("EventSuccess", "logLineId=" + adEvent.getLogLineId());
						} else {
							failure(cb, new Exception("Failed to push Ad Event"));
							Log.debug("EventFails", "logLineId=" + adEvent.getLogLineId());
						}
				} catch (Exception e) {
					failure(cb, e);
				}
			}
		}).start();

	}

}
