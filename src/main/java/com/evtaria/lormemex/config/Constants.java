package com.evtaria.lormemex.config;

import android.os.Build;

import java.util.Locale;

public class Constants {
	
	public static final String
	

	CAUSE_EMPTY_RESPONSE 		  = "empty response",
	CAUSE_FLASH 				   = "flash",
	CAUSE_INVALID_RESPONSE 	      = "invalid response",
	CAUSE_NOT_RENDERED 			   = "not rendered",
	/**
	 * Key of the core access token in the core shared preferences
	 * */
	ACCESS_TOKEN_KEY = "https://apis.evtaria.com",
	
	eventUrl = "events",
	
	/**
	 * medaition rules URL path
	 * */
	MEDIATION_RULES_RETRIVAL_URL = "rules/?",
	
	config_url  				  = "adnetwork",
	
	
	/** 
	 * Base URL for production server
	 * */
	server_prod_baseUrl = "https://an.adsdk.example/api/v1/",
	
	/** 
	 * Base URL for staging server
	 * */
	server_stage_baseUrl=  "http://api-stage.adsdk.example/api/v1/",
	
	appSettings = "appevent/pgplacement",
	
	/**
	 * Stage Base URL for Mediation Server
	 * */
	med_stage_baseUrl  			  = "http://ads-stage.adsdk.example/ad/",
	
	
	/**
	 * Production Base URL for Mediation Server
	 * */
	med_prod_baseUrl  			  = "https://ads.adsdk.example/ad/";

	public static final String postHtml = "</body></html>";

	/**
	 * preHtml, then the content, then postHtml make a page whose table layout centers the content
	 * both horizontally and vertically.
	 */
	public static final String preHtml = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\" />"+
			"<style type=\"text/css\" media=\"screen\">"+
			"html, body {height:100%;} html {display:table; width:100%;}"+
			"body {display:table-cell; text-align:center; vertical-align:middle;}</style></head><body>";

	/**Delay In the Activing the Image Ads*/
	public static final int BLANK_DELAY=3000;

	/**
	 * Time delay for loading an ad
	 * */
	public static final int LOAD_DELAY=10000;

	/***
	 * Time delay for refreshing an ad
	 * */
	public static final int REFRESH_DELAY=30000;

	/** Type Constants */
	public static final int BANNER_AD = 1;

	/** Type Constants */
	public static final int INTERSTITIAL_AD = 2;

	/** Error Code */
	public static final int NOT_RENDERED_ERROR= 1;

	/** Error Code */
	public static final int INVALID_RESPONSE_ERROR= 2;


	/**Mediation Server Log Lines*/
	public static final int 
	LOGLINE_MEDIATION_RULE_REQUEST   			= 1,
	LOGLINE_MEDIATION_RULE_SUCCESS  			= 4,
	LOGLINE_MEDIATION_RULE_FAILED   			= 5,
	
	/** Mediation Server Logline    							*/
	LOGLINE_AD_REQUEST   							= 6,
	
	/**	Adapter Request Log lines			*/
	
	LOGLINE_AD_DISPLAYED  					= 10,
	
	LOGLINE_AD_CLICKED						= 11,
	
	LOGLINE_AD_FAILED							= 12;
	
	/**
	 * 
	 *Permission Checkers 
	 **/
	public static boolean 
	readWritePermission = false,                                 // Read- Write Permission check(ifneeded)
	internetPermission = false,							        // internet permission checker
	checkNetworkStatePermission=false;                         // Network State Permission check (if needed)





	/**
	 * ln and the device fields are evaluated once at class load, so later locale changes are not
	 * seen. SAVED_DATA and FILE_NAME hold the same name and so address the same preference file.
	 */
	public static final String 
	ln = Locale.getDefault().getLanguage(),	                // Language
	OS_TYPE = "AND",                                            // OS type
	SDK_VERSION = "1.2.2",                                      // SDK Version
	LOG_FILE = "/PGAppLog.txt", 								//To store the error file
	SAVED_DATA = "saved_data",								    // Shared Preference file
	PG_CORE_ACCESS_TOKEN = "PGPrefFile";				        // Core shared preference


			
			
	/*
	 * #############################################################################
	 * ###################################################urls######################
	 * #############################################################################
	 */

			/**
			 * Mediation Url of the production or staging server
			 * */
			
			public static String getMediationURL(){
				// production is private and never reassigned in this class, so every switching
				// getter here returns the production base. The mediation and event URLs use the
				// mediation base; settings, activation and console configuration use the server
				// base.
				return production?med_prod_baseUrl+mediationUrl : med_stage_baseUrl+mediationUrl;
			}
			
	private static boolean production = true;
		
	/**
	 * The user-profile URL does not follow the production switch.
	 */
	private static String userProfileRetrivalURL ="https://api.adsdk.example/core/user/1.0";
	
	/**
	 * The path ends in "?", so callers append query parameters directly, as with the rules and
	 * user-retrieval URLs.
	 */
	public static final String mediationUrl = "med/ss?";
	public static final String appActivation= "appevent/integration";
			
			/**
			 * Device Info
			 * */
			
			public final static String
			device_name 	= Build.MANUFACTURER+"",
			device_model 	= Build.MODEL + "";
			
			/**
			 * ################################################################################# 
			 * core user info 
			 * #################################################################################
			 */

			/**
			 * Url for Retriving user
			 * */
			public static final String PG_USER_RETRIVAL_URL = "https://api.adsdk.example/core/userlogin?";
			
			public static String getEventURL(){
			return Constants.production? Constants.med_prod_baseUrl+Constants.eventUrl:Constants.med_stage_baseUrl+Constants.eventUrl;
		}
			
			/**
			 * Returns Settings URL
			 * @return app Setting URL
			 * */
			public static String getSettinsURL(){
				return Constants.production?Constants.server_prod_baseUrl+Constants.appSettings:Constants.server_stage_baseUrl+Constants.appSettings;
			}
			
			
			public static String getAppActivationURL(){
			    return Constants.production? Constants.server_prod_baseUrl+Constants.appActivation:Constants.server_stage_baseUrl+Constants.appActivation;
			  }
			
			public static String getUserProfileRetrivalURL(){
				    return Constants.userProfileRetrivalURL;
				  }
			public static String getConsoleConfigurationURL(){
			    return Constants.production?Constants.server_prod_baseUrl+Constants.config_url:Constants.server_stage_baseUrl+Constants.config_url;
			  }
			
			/**
			 * Saved data shared preference file name
			 * */
			public static final String 
			FILE_NAME = "saved_data";
			
			/**
			 * Error Messages
			 * */
			public final static String 
			/*Intialization Failed Error*/
			FAILED_INIT = "Initialization Failed",
			FAILED_ADID = "Unable to Load ADID",
			FAILED_CHECKING_PERMISSION = "Unable to read permission from Android manifest",
			FAILED_CLEAR_LOG = "Unable to Clear Log",
			FAILED_INTERNET_PERMISSION = "Provide Internet Permission in Android Manifest, It is Mandatory",
			FAILED_LOADING_AD = "Unable to load Ads from Mediation Server",
			FAILED_NETWORK_STATE_PERMISSION = "Provide ACCESS_NETWORK_STATE Permission in Android Manifest, It is Mandatory",
			FAILED_SAVE_LOG = "Unable to Save Log",
			FAILED_UA = "Unable to Retrive User Agent";
			
}
