/*
 * Fetches the mediation rules for one placement id on a new thread. processMediationRules turns
 * the returned JSON into per-placement entries in shared Utils maps: the ordered network queue,
 * the network-to-placement-id table and the set of distinct networks. Config.loadMediationRules
 * runs execute first and calls processMediationRules when the data changed or the request failed.
 */
package com.evtaria.lormemex.config;

import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.Utils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationRulesTask extends SyncTask {
	private static final long serialVersionUID = 5385901799932970296L;
	
	String placementId;

	MediationRulesTask(String placementId){
		setPlacementId(placementId);
	}

	public String getPlacementId() {
		return placementId;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}
	@Override
	public void execute(final Callback cb) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Response response = AdtechHttpClient
							.retriveMediationRules(getPlacementId());
					
					if (response != null && response.isSuccessful()) {
						// The serverrequestid response header is recorded per placement before the
						// callback runs, so it is in place when the success handler processes the
						// rules.
						Utils.serverRequestIds.put(MediationRulesTask.this.placementId, response.getHeaders().get("serverrequestid"));
						suceess(cb, response.getData());
					} else {
						Log.debug("DEBUGLOG",
								"Failed to get settings from server");
						failure(cb,
								new Exception("Failed to get settings from server"));
					}
				} catch (Exception e) {
					try {
						failure(cb, e);
					} catch (Exception e1) {
					}
				}
			}
		}).start();
	}
	protected void processMediationRules(String data) {
	
		Log.debug("Mediation Rules",data);		
		try {
			
			JSONObject jsonobject = new JSONObject(data);
			// Network names are queued in response order, keeping duplicates.
			JSONArray jsonarray = jsonobject.getJSONArray("adNetworkWeightAgeList");
			Queue<String> queue = new LinkedList<String>();
			int i;
			for(i=0; i<jsonarray.length(); i++)
			{
				queue.add(jsonarray.getString(i));
			}
			// Stored before the network config is parsed, so a malformed config entry still leaves
			// the queue in place but skips placementIds and uniqueList.
			Utils.mediationRules.put(getPlacementId(), queue);
			
			JSONArray networkConfig = jsonobject.getJSONArray("sdkAdNetworkconfig");
			Hashtable<String,String> networkPlacementIds = new Hashtable<String,String>();
			for(i=0;i<networkConfig.length();i++){
				// Each entry has the form "network:id", e.g. "A:123" maps A to 123; text after a
				// second colon is dropped.
				String[] keyValue = networkConfig.getString(i).split(":");
				networkPlacementIds.put(keyValue[0],keyValue[1]);
			}
			Utils.placementIds.put(getPlacementId(),networkPlacementIds);			
			
			// Duplicates collapse, e.g. queue [A, A, B] gives {A, B}.
			Set<String> uniqueNetwork = new HashSet<String>(queue);
			Utils.uniqueList.put(getPlacementId(), uniqueNetwork);
	
	}
	catch(Exception e){Log.debug("Error", e.getMessage());}

	}
}
