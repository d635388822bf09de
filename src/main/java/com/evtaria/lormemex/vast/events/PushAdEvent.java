package com.evtaria.lormemex.vast.events;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;

/**
 * Class PushAdEvent.
 * Sends an ad callback event to the given callback URL.
 */
public class PushAdEvent extends SyncTask {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 8469357552013877503L;

    /**
     * The event's callback URL.
     */
    private String callbackUrl;

    /**
     * Instantiates a new push ad event.
     *
     * @param callbackUrl            the callback url
     */
    public PushAdEvent(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void execute(final Callback cb) {
        // Each call starts its own thread, so execute returns before the callback fires and calls
        // never queue behind each other.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                	Response response = AdtechHttpClient.adCallbackEvent(callbackUrl);
                	// A null response is reported as the same failure as an unsuccessful one.
                	if (response == null || !response.isSuccessful()){
                		failure(cb, new Exception("Failed to Load Response"));
                		return;
                	}
                	suceess(cb, response.getData());
                } catch (Exception e) {
                    // If reporting the failure throws too, it is dropped so the thread still ends
                    // quietly.
                    try {
                        failure(cb, e);
                    } catch (Exception e1) {
                        // Ignore
                    }
                }
            }
        }).start();
    }
}
