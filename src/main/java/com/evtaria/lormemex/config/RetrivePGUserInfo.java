/*
 * Requests the core user info on a new thread and reports the response data, or an Exception,
 * through the callback. Config.getPGUserInfo reads user_id from that data and stores it in
 * saved_data as pg_user_id.
 */
package com.evtaria.lormemex.config;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;

public class RetrivePGUserInfo extends SyncTask {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(final com.evtaria.lormemex.sync.SyncTask.Callback cb) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Response response = AdtechHttpClient.pushPGUserInfoRetrivalEvent();

					if (response != null && response.isSuccessful()) {
						suceess(cb, response.getData());
					} else {
						failure(cb, new Exception("Failed Send App Activation Info to Server"));
					}

				} catch (Exception e) {
					// Wrapped so that an exception thrown while reporting the failure is swallowed
					// instead of escaping run.
					try {
						failure(cb, e);
					} catch (Exception e1) {
					}
				}
			}
		}).start();
	}

}
