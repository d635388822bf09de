/*
 * Builds a user profile request holding the app key and the device's advertising id, serializes it
 * to JSON with Gson and posts it on a background thread, then hands the response data or the error
 * to the SyncTask callback. The request classes are inner, non-static classes, so each Data object
 * is created through its enclosing request.
 */
package com.evtaria.lormemex.config;

import android.util.Log;

import com.google.gson.Gson;
import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.sync.http.AdtechHttpClient;
import com.evtaria.lormemex.sync.http.Response;
import com.evtaria.lormemex.util.RequestParams;

public class UserProfileTask extends SyncTask{
	private static final long serialVersionUID = 4602253492068413882L;

	@Override
	public void execute(final Callback cb) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UserProfileRequest userProfileRequest =new UserProfileRequest();
					// Data is a non-static inner class, so it needs the outer request instance and
					// this qualified new to be created.
					UserProfileRequest.Data data = userProfileRequest.new Data();
					data.setAdvertiser_id(RequestParams.getAAID());
					
					userProfileRequest.setApp_key(Config.getConfig().getApiKey());
					userProfileRequest.setData(data);
					
					Gson gson = new Gson();
					// Gson names the JSON keys after the fields, giving app_key and data with
					// advertiser_id inside; partner_user_id is never set here, and Gson leaves
					// null fields out by default.
					String jsonPayload = gson.toJson(userProfileRequest);
					Response response = AdtechHttpClient.retriveUserProfileData(jsonPayload);
					if ((response != null) && response.isSuccessful()){
						suceess(cb, response.getData());
					}else{
						Log.d("DEBUGLOG", "Partrner is not Authorized to get UserProfile");
						failure(cb, new Exception("Failed Send App Activation Info to Server"));
					}
				} catch (Exception e) {
					try {
						failure(cb, e);
					} catch (Exception ex) {
					}
				}
			}
		}).start();
	}
	
	class UserProfileRequest {
			String app_key;
			
			Data data;

			public String getApp_key() {
				return app_key;
			}

			public void setApp_key(String app_key) {
				this.app_key = app_key;
			}

			public Data getData() {
				return data;
			}

			public void setData(Data data) {
				this.data = data;
			}
			
		class Data{
			String partner_user_id;
			String advertiser_id;
			
			public String getPartner_user_id() {
				return partner_user_id;
			}

			public void setPartner_user_id(String partner_user_id) {
				this.partner_user_id = partner_user_id;
			}

			public String getAdvertiser_id() {
				return advertiser_id;
			}

			public void setAdvertiser_id(String advertiser_id) {
				this.advertiser_id = advertiser_id;
			}
		}
		
	}

}
