/*
 * Fetches settings from the server on a new background thread and reports the outcome through the
 * SyncTask callback helpers, so execute returns at once and the callback runs on that worker
 * thread.
 */
package com.evtaria.lormemex.config;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;
import com.evtaria.lormemex.util.Log;

public class SettingsTask extends SyncTask {

	private static final long serialVersionUID = 5385901799932970296L;

	@Override
    public void execute(final Callback cb) {
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                
                try {
                	Response response=AdtechHttpClient.pushSettingLoadEvent();
                	// A null response and an unsuccessful one both go to failure with the same
                	// message; only a successful response passes its data to the callback.
                	if ((response!=null) && response.isSuccessful()){
	                    suceess(cb, response.getData());
                	}else{
                		Log.debug("DEBUGLOG","Failed to get settings from server");
                		failure(cb, new Exception("Failed to get settings from server"));
                	}
                } catch (Exception e) {
                    
                    // Failure reporting is itself wrapped, so an exception thrown while reporting
                    // is swallowed inside the worker thread.
                    try{
                        failure(cb, e);
                    }catch(Exception ex){
                    }
                }
            }
        }).start();
        
    }

}
