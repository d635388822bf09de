/*
 * Fetches the console configuration on a new thread. It passes the response data to the callback
 * on success, or an Exception when the response is null or unsuccessful or the request throws.
 * Config.getConsoleConfiguration hands that data to activateApp.
 */
package com.evtaria.lormemex.config;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;

public class ConsoleConfigurationTask extends SyncTask {
	private static final long serialVersionUID = 3856983091956695451L;
	
	@Override
	public void execute(final com.evtaria.lormemex.sync.SyncTask.Callback cb) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Response response = AdtechHttpClient
							.getConsoleConfiguration();
					if (response != null && response.isSuccessful()) {
						suceess(cb, response.getData());
					} else {
						failure(cb,
								new Exception("Failed Send App Activation Info to Server"));
					}
				} catch (Exception e) {
					// Wrapped so that an exception thrown by the callback's failure handling is
					// swallowed instead of escaping run.
					try {
						failure(cb, e);
					} catch (Exception e1) {
					}
				}
			}
		}).start();
	}
}
