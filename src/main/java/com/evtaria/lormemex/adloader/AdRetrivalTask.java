/*
 * Fetches an ad for one AdHelper on a new thread: the HTTP response is copied into the AdHelper,
 * then the SyncTask callback gets either success with the body or failure.
 */
package com.evtaria.lormemex.adloader;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;
import com.evtaria.lormemex.util.Log;

import java.util.Map;

public class AdRetrivalTask extends SyncTask {

	private static final long serialVersionUID = 2226323342834521327L;
	private AdHelper adRequest;
	

	public  AdRetrivalTask(AdHelper adRequest) {
		this.adRequest = adRequest;
		
	}
	
	/**
	 * Success needs a non-null, successful response and a stored status code other than 400. Any
	 * other outcome, including an exception, goes to failure, and an exception thrown by failure
	 * itself is swallowed.
	 */
	public void execute(final SyncTask.Callback cb) {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				try {
					Response httpResponse= AdtechHttpClient.retriveAd(adRequest);
					processResponse(httpResponse);
					if (httpResponse != null && httpResponse.isSuccessful() && adRequest.getStatusCode() != 400) {
						suceess(cb, httpResponse.getData());
					} else {
						failure(cb, new Exception("Failed to get settings from server"));
					}
				} catch (Exception e) {
					try {
						failure(cb, e);
					} catch (Exception e1) {}
				}
			}
		});
		thread.start();
	}

    /**
     * The status code and body are stored first, then the mediation and request id headers. A null
     * response or null headers throws, the exception is ignored, and the later fields stay unset.
     */
    public void processResponse(Response response)
    {
        try
        {
            adRequest.setStatusCode(response.getCode());
            adRequest.setResponse(response.getData());
            Map<String, String> headers = response.getHeaders();
            adRequest.setServerMediatesFrom(headers.get("X-Mediation-Networks"));
            adRequest.setServerRequestId(headers.get("serverrequestid"));
            Log.debug("Response from ",adRequest.getServerMediatesFrom());
            Log.debug("Response Code ",adRequest.getStatusCode()+"");

        }
        catch(Exception e)
        {

        }
    }
}
