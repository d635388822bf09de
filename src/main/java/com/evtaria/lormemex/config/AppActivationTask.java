/*
 * Sends the app activation event on a new thread. getActivationInfo builds a JSON body of the app
 * and SDK versions, and AdtechHttpClient posts it. The callback gets the response data when the
 * response is non-null and successful. It gets an Exception when the response is null or
 * unsuccessful, or when the call throws.
 */
package com.evtaria.lormemex.config;

import android.util.Log;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;
import com.evtaria.lormemex.util.Utils;

import org.json.JSONObject;

public class AppActivationTask extends SyncTask {

	private static final long serialVersionUID = 8469357552013877503L;

	@Override
	public void execute(final com.evtaria.lormemex.sync.SyncTask.Callback cb) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Log.d("LormeMex",Thread.currentThread().getId() + " Activate App");
					Response response = AdtechHttpClient
							.pushAppActivationEvent(getActivationInfo());

					if (response != null && response.isSuccessful()) {
						suceess(cb, response.getData());
					} else {
						Log.d("DEBUGLOG", "Failed Send App Activation Info to Server");
						failure(cb, new Exception("Failed Send App Activation Info to Server"));
					}

				} catch (Exception e) {
					// failure is wrapped again so that an exception thrown by the callback itself
					// is swallowed here instead of escaping run.
					try {
						failure(cb, e);
					} catch (Exception e1) {
					}
				}
			}
		}).start();
	}

	/**
	 * Collects app version and SDK version for the activation event
	 * @return activation info as String (JSON)
	 * */
	public String getActivationInfo() {
		String activationInfo = "";
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("appVersion", Utils.getAppVersion());
			jObject.put("sdkVersion", Constants.SDK_VERSION);		
			// The result has the form {"appVersion":"…","sdkVersion":"1.2.2"}, taking the SDK
			// version from Constants.SDK_VERSION.
			activationInfo = jObject.toString();
		} catch (Exception e) {}
		return activationInfo;
	}

}
