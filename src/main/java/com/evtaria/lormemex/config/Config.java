/*
 * Holds the SDK's process-wide configuration in one static instance created by init, and runs the
 * startup sequence in doInitalConfiguration. That sequence reads the app id and core access token,
 * checks or performs app activation, and reads the screen density. It then fetches the core user
 * id when a token exists and none is saved, and requests placement settings. Each network request
 * is a SyncTask whose callback writes results back into this instance, its SharedPreferences files
 * or Utils lists. Callers must call init, then setContext, before doInitalConfiguration, because
 * the startup steps read context and saved_data.
 */
package com.evtaria.lormemex.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.events.EventLogger;
import com.evtaria.lormemex.sync.SyncTask;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.RequestParams;
import com.evtaria.lormemex.util.Utils;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {
	/**
	 * Instance of {@link Config}
	 * */
	private static Config config = null;

	/**
	 * Application id, taken from the api key
	 * */
	private String appId;

	/**
	 * Core user id, saved in the saved data preferences
	 * */
	protected String pg_user_id;

	/**
	 * Core access token, read from the core shared preferences
	 * under {@link Constants#ACCESS_TOKEN_KEY}
	 * */
	private String accessToken = "";

	private String apiKey;

	/**
	 * Whether the placement settings have been loaded
	 * */
	public boolean isSettingsRetrived;

	
	
	
	  private String userAge ="";
	 private String  genderTaxonomy="";
	 private String userInterest ="";
	 protected boolean userProfileRetrived ;
	 

	/**
	 * Density of screen
	 * */
	public static float density;

	/**
	 * Stores SDK configuration such as the placement settings
	 * */
	private SharedPreferences sp;

	/**
	 * Stores app activation status and core user id
	 * */
	private SharedPreferences saved_data;

	/**
	 * Settings of each placement id, including the status 0 or 1 sent by the server
	 * */
	public Hashtable<String,Settings> placementId_Status;

	private Context context;


	/**
	 * Holds the last mediation rules response per placement id; loadMediationRules compares new
	 * data against it to skip reprocessing unchanged rules.
	 */
	protected SharedPreferences rulesp;
	/**
	 * constructor clears previously saved rules and settings
	 * and initializes placementId_status Hashtable 
	 * @param context
	 */
	private Config (Context context){
		try{				
			sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			rulesp = context.getSharedPreferences("mediation_rules",Context.MODE_PRIVATE);
			SharedPreferences.Editor ruleEdit = rulesp.edit();
			// Clearing the stored rules means the first rules response for each placement after
			// init always differs from the stored value and is processed.
			ruleEdit.clear();
			ruleEdit.commit();
			SharedPreferences.Editor et= sp.edit();
			et.putString("settings","NULL");
			et.commit();
			
		}catch(Exception e){
			Log.debug("DEBIGINFO", "Unable to clear previous settings :"+e);
		}

		
		// Created after the try block so the table exists even when clearing the preferences
		// fails.
		placementId_Status = new Hashtable<String,Settings>();	
	
	}
	/**
	 * set context
	 * @param context Activity Context
	 */	
	public void setContext(Context context){
		this.context = context;
	}
	/**
	 * 
	 * @return access token
	 */
	public String getAccessToken(){
		return accessToken;
	}
	/**
	 * Set mAccessToken value after Retriving
	 * @param mAccessToken Access Token For this application
	 * */
	public void setmAccessToken(String mAccessToken) {
		this.accessToken = mAccessToken;
	}

	public static Config getConfig(){
		return config;
	}
	
	
	public Settings getSettings(String placementId){
		return placementId_Status.get(placementId);
	}

	public String getApiKey(){
		return apiKey;
	}

	/**
	 * Replaces any earlier instance, so each call starts with an empty placement table and clears
	 * stored rules again. setContext must still supply the context that doInitalConfiguration
	 * reads.
	 */
	public static void init(Context app,String apiKey){
		config = new Config(app);
		config.apiKey = apiKey;
	}
	
	
	public void doInitalConfiguration(){
		// saved_data is opened first because the pg_user_id lookup below and the later
		// saveAppActivationStatus both go through it.
		saved_data= context.getSharedPreferences((Constants.SAVED_DATA),Context.MODE_PRIVATE);
		config.setAppId(apiKey);
		// Must run before the accessTokenRecieved check below, since only retriveAccessToken sets
		// that flag.
		config.retriveAccessToken();
		// Activation work runs asynchronously; retriveSettings below does not wait for it.
		checkAppActivationStatus();
		Config.density = config.context.getResources().getDisplayMetrics().density;
		// The core user id is requested only when a token was found and no id is saved yet.
		if(accessTokenRecieved){
			pg_user_id = saved_data.getString("pg_user_id","");
			if(pg_user_id.equals("")){
				getPGUserInfo();
			}
		}
		config.retriveSettings();
	}
	
	/**
	 * Retrive PG User Info From Core
	 */
	private void getPGUserInfo() {
		RetrivePGUserInfo task = new RetrivePGUserInfo();
		task.execute(new SyncTask.Callback() {
			
			@Override
			public void onSuccess(String message) {
				try{
					JSONObject json = new JSONObject(message);
					pg_user_id = json.getString("user_id");
					
					SharedPreferences.Editor editor = saved_data.edit();

					editor.putString("pg_user_id",pg_user_id);
					editor.commit();

				}catch(Exception e){}
			}
			
			@Override
			public void onFailure(Exception e) {}
		});
	}

	/**
	 * Expects {"settings":[...]}, where each element holds optional closeDelay and refreshRate
	 * plus one other key naming the placement id with an integer status. For example,
	 * {"p1":1,"closeDelay":"5"} becomes Settings for p1 with status 1 and close delay 5. A bad
	 * value skips only that key.
	 */
	private void loadSettings(String prevData){
		try {
			JSONObject jobj = new JSONObject(prevData);
			JSONArray jarr = jobj.getJSONArray("settings");
			if(jarr.length()<1)
				Log.debug("LormeMex", "Empty Settings No placement Id found in settings.");
			for(int i=0;i<jarr.length();i++){
				Settings settings = new Settings();
				JSONObject element = jarr.getJSONObject(i);
				Iterator<String> it = element.keys();
				while(it.hasNext()){
					try{
						// Any key other than closeDelay and refreshRate is taken as the placement
						// id, so with several such keys the last one iterated decides placementId
						// and status.
						String tid =  it.next();
						if(tid.equalsIgnoreCase("closeDelay"))
							settings.setCloseDelay(Integer.parseInt(element.getString(tid)));
						else if(tid.equalsIgnoreCase("refreshRate")){
							settings.refreshRate = Integer.parseInt(element.getString(tid));
						}else{
							settings.placementId = tid;
							settings.setStatus(element.getInt(tid));
						}
					}catch(Exception e){Log.debug("LormeMex", "Invalid Settings Settings response is not in valid format.");}
				}
				placementId_Status.put(settings.placementId, settings);
			}
			// Set even for an empty array; only a JSON parse error of the outer object leaves it
			// unset.
			isSettingsRetrived = true;
		} catch (JSONException e) {
			Log.debug("DEBUGLOG", "Error in parsing setting JSON :"+e+"\n");
		}
	}

	

	/**
	 * Logs a rule request event, then fetches the rules. On success it logs success, but stores
	 * and processes the data only when it differs from the copy saved for this placement, so an
	 * identical response leaves the Utils maps as they are.
	 */
	public void loadMediationRules(final String pgPlacementId){
		EventLogger.queueAdEventRequestTask(new AdHelper(new RequestParams(getConfig().getContext(),pgPlacementId)), Constants.LOGLINE_MEDIATION_RULE_REQUEST);
		final MediationRulesTask rulesTask = new MediationRulesTask(pgPlacementId);
		rulesTask.execute(new SyncTask.Callback() {

			@Override
			public void onSuccess(String message) {
				try{
					
					EventLogger.queueAdEventRequestTask(new AdHelper(new RequestParams(getConfig().getContext(),pgPlacementId)), Constants.LOGLINE_MEDIATION_RULE_SUCCESS);
					String prevdata = rulesp.getString(pgPlacementId,"");
					if(!message.equals(prevdata)){
						SharedPreferences.Editor et= rulesp.edit();
						et.putString(pgPlacementId, message);
						et.commit();
						rulesTask.processMediationRules(message);
					}
				}
				catch(Exception e){}			
			}

			@Override
			public void onFailure(Exception e) {
				EventLogger.queueAdEventRequestTask(new AdHelper(new RequestParams(getConfig().getContext(),pgPlacementId)), Constants.LOGLINE_MEDIATION_RULE_FAILED);
				// Processing an empty string fails JSON parsing inside processMediationRules,
				// which only logs it, so the maps keep whatever rules they already held.
				rulesTask.processMediationRules("");
			}
		});
	}

	public void retriveSettings(){
		try{
			SettingsTask task = new SettingsTask();
			task.execute(new SyncTask.Callback() {

				@Override
				public void onSuccess(String message) {			
					loadSettings(message);
				}

				@Override
				public void onFailure(Exception e) {}
			});
		}catch(Exception e){Log.debug("DEBUGLOG", "Error in Retriving setting :"+e+"\n");}
	}

	public int getCloseButtonDelay(String placementId){
		int i = 0;
		try{
			// Multiplies the stored close delay by 1000, e.g. 5 gives 5000. An unknown placement
			// id makes get return null, and the caught exception leaves the result at 0.
			i = placementId_Status.get(placementId).getCloseDelay()*1000;
		}catch(Exception e){}
		return i;
	}

	public boolean getShowAdFlag(String placementId) {
		// Only status 1 means ads are shown; any other status gives false.
		return placementId_Status.get(placementId).getStatus()==1?true:false;
	}

	public Context getContext() {
		return context;
	}
	
	private boolean activated;
	private List<UserProfile> userProfile;
	/**
	 * The app and SDK versions are stored with the flag so checkAppActivationStatus can detect a
	 * change and activate again, and the adapters so it can take them back otherwise. saved_data
	 * must already be opened by doInitalConfiguration.
	 */
	public void saveAppActivationStatus(){
		SharedPreferences.Editor editor = saved_data.edit();
		app_activated = true;
		editor.putBoolean("app_activated",true);
		editor.putString("appVersion", Utils.getAppVersion());
		editor.putString("sdkVersion", Constants.SDK_VERSION);
		// Joined with commas, e.g. adapters A and B are stored as "A,B", which
		// checkAppActivationStatus splits back into the list.
		editor.putString("adapters", TextUtils.join(",", Utils.availableAdapters));
		editor.commit();
	}

	/**
	 * The parameter is the console configuration JSON array; the className of each type "1" entry
	 * is an available adapter. An entry with type "1" that lacks className or code ends the scan,
	 * but the activation request is still sent.
	 */
	private void activateApp(final String consoleConfiguration) {
		try {
			JSONArray array = new JSONArray(consoleConfiguration);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String value = object.getString("type");
				if(value.equals("1")){
					Utils.availableAdapters.add(object.getString("className"));
					object.getString("code");
				}
				

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		AppActivationTask task = new AppActivationTask();
		task.execute(new SyncTask.Callback() {

			@Override
			public void onSuccess(String message) {
				// State is saved only after the server accepts activation. A failed request leaves
				// the stored flag and versions unchanged, so the next start fetches the console
				// configuration again.
				saveAppActivationStatus();
			}

			@Override
			public void onFailure(Exception e) {			
				app_activated = false;
			}
		});


	}



	/**
	 * Fetches the user profile array and hands it to processUserProfiledata, which fills userAge,
	 * genderTaxonomy and userInterest; a failure leaves those fields unchanged.
	 */
	public void retriveUserProfile(){

		UserProfileTask task = new UserProfileTask();
		task.execute(new SyncTask.Callback() {

			@Override
			public void onSuccess(String message) {
				try{
					JSONArray arr = new JSONArray(message);
					processUserProfiledata(arr);
				}catch(Exception e){Log.debug("ERROR",e.getMessage());}
			}

			@Override
			public void onFailure(Exception e) {}

		});
	}

	private boolean app_activated = false;

	private int nid=0;


	private boolean accessTokenRecieved;
	
	

	/**
	 * Check Activation Status in local storage; the console configuration is
	 * retrived again unless the app was activated with the same app and SDK version
	 * */
	private void checkAppActivationStatus() {		
		SharedPreferences sp = context.getSharedPreferences((Constants.SAVED_DATA),Context.MODE_PRIVATE);
		activated =sp.getBoolean("app_activated",false);

		if(activated){
			String previousAppVersion = sp.getString("appVersion","");
			String previousSdkVersion = sp.getString("sdkVersion", "");
			String previousAdapterList = sp.getString("adapters","");
			
			// Matching versions reuse the stored adapter list instead of fetching the console
			// configuration, e.g. stored "A,B" adds A and B to Utils.availableAdapters.
			if(Utils.getAppVersion().equals(previousAppVersion) && previousSdkVersion.equals(Constants.SDK_VERSION)){
				String[] adapters = previousAdapterList.split(",");

				for(int i=0;i<adapters.length;i++){
					Utils.availableAdapters.add(adapters[i]);
				}
			}else{
				getConsoleConfiguration();
			}
		}else{
			getConsoleConfiguration();
		}
	}

	private void getConsoleConfiguration() {
		ConsoleConfigurationTask task = new ConsoleConfigurationTask();
		task.execute(new SyncTask.Callback() {

			@Override
			public void onSuccess(String message) {		 
				activateApp(message);
			}

			@Override
			public void onFailure(Exception e) {

				app_activated = false;
			}
		});
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Takes the part before the first colon, e.g. "abc:xyz" gives appId "abc"; a key with no colon
	 * leaves appId unchanged.
	 */
	public void setAppId(String apikey){
		String arr[]=apikey.split(":");
		if(arr!=null && arr.length>1){
			this.appId = arr[0];
		}
		
	}

	public void retriveAccessToken(){
		try{
			// A missing key yields null, which keeps accessTokenRecieved false and replaces the
			// initial empty accessToken with null.
			accessToken = context.getSharedPreferences(Constants.PG_CORE_ACCESS_TOKEN,Context.MODE_PRIVATE)
					.getString(Constants.ACCESS_TOKEN_KEY,null);
			if(accessToken!=null)
				accessTokenRecieved = true;
		}catch(Exception e){Log.debug("DEBUGLOG", "Error in Retriving AccessToken :"+e+"\n");}
	}

	/**
	 * An age attribute with a score above 0.5 maps to a range; for example, youth at 0.7 gives
	 * "13-19", while youth at 0.3 stores "youth" itself. Later profiles overwrite earlier age and
	 * gender values. A score that fails to parse stops the loop and keeps the values set so far.
	 */
	private void processUserProfiledata(JSONArray arr) {

		try{
			Gson gson = new Gson();
			Type listType = new TypeToken<List<UserProfile>>() {}.getType();
			userProfile = gson.fromJson(arr.toString(),listType);
			for(UserProfile profile: userProfile){


				if(profile.taxonomy.equalsIgnoreCase("age")){
					
					if(profile.attribute.equalsIgnoreCase("youth") && Float.parseFloat(profile.score)>0.5){
						userAge= "13-19";
					}else if(profile.attribute.equalsIgnoreCase("young_adult") && Float.parseFloat(profile.score)>0.5){
						userAge= "20-40";
					}
					else if(profile.attribute.equalsIgnoreCase("middle_age") && Float.parseFloat(profile.score)>0.5){
						userAge= "41-65";
					}
					else if(profile.attribute.equalsIgnoreCase("senior") && Float.parseFloat(profile.score)>0.5){
						userAge= "65";
					}
					else{
						userAge = profile.attribute;
					}
				}
				if(profile.taxonomy.equalsIgnoreCase("gender")){
					// Any gender other than male, after trimming, becomes "F".
					if(profile.attribute.trim().equalsIgnoreCase("male")){
						genderTaxonomy = "M";
					}else {
						genderTaxonomy = "F";
					}
				}
				
				// Interest is matched on type rather than taxonomy and needs a score above 0.50.
				if(profile.type.equalsIgnoreCase("interest") && Float.parseFloat(profile.score)>0.50 ){
					
					addToUserInterst(profile.attribute.trim());
					
				}
			}		
		
			
		}
		catch(Exception e){
			
			Log.debug("DBUG", ""+e);
			
		}
		
	}

	private void addToUserInterst(String userInterst) {
		// Each interest is prefixed with a comma, so starting from "" and adding sports then music
		// gives ",sports,music".
		userInterest=userInterest+","+userInterst;
	}

	public String getUserInterst() {
		return userInterest;
	}

	public String getUserAge() {
		return userAge;
	}

	public String getGenderTaxonomy() {
		return genderTaxonomy;
	}
	
}
