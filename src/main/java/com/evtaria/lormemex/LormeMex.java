/*
 * Starts the ad SDK: init passes the context and key to PGAgent.init, then initPGMSDK sets up
 * Config, starts the sync task queue, runs the initial configuration, records manifest permissions
 * in Constants flags and builds a RequestParams. Config.init must run before Config.getConfig is
 * used, so the steps keep that order.
 */
package com.evtaria.lormemex;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtaria.api.PGAgent;
import com.evtaria.api.PGSettings;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.sync.SyncTaskQueue;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.RequestParams;

public class LormeMex {

	public static void init(Context context,String app_key, PGSettings pgSettings) {
		PGAgent.init(context,app_key,pgSettings);
		initPGMSDK(context,app_key);

	}

	/**
	 * A granted permission sets its Constants flag to true, and a missing one leaves the flag
	 * unchanged. Missing INTERNET and ACCESS_NETWORK_STATE are also logged. An exception from the
	 * package manager skips the remaining checks.
	 */
	public static void checkPermissions(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();

			if (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
			{
				Constants.readWritePermission=true;
			}


			if(pm.checkPermission("android.permission.INTERNET", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
			{
				Constants.internetPermission=true;
			}
			else
			{
				Log.debug("INFO", "Provide Internet Permission in Android Manifest, It is Mandatory");
			}

			if(pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
			{
				Constants.checkNetworkStatePermission=true;
			}
			else
			{
				Log.debug("INFO", "Provide ACCESS_NETWORK_STATE Permission in Android Manifest, It is Mandatory");
			}
		}
		catch(Exception e)
		{
			Log.debug("ERROR", "Unable to read permission from Android manifest");
		}
	}


	private static void initPGMSDK(Context context,String app_key)
	{
		try
		{ Config.init(context,app_key);
		  Config.getConfig().setContext(context);
				// Each step has its own try block, so a failure in the queue or the configuration
				// is logged and the permission check and RequestParams still run.
				try
				{
					SyncTaskQueue.init(context);
				}
			    catch(Exception ex)
			    {
			    	  Log.debug("DEBUGLOG","Unable to start SyncTaskQueue ");
			    }
				try
			    {
					Config.getConfig().doInitalConfiguration();
			    }
				catch(Exception e)
				{
				  Log.debug("DEBUGLOG", "Initialization Failed");
				}
		        checkPermissions(context);
		        new RequestParams(context);


		}
		catch(Exception e)
		{
			Log.debug("ERROR", "Initialization Failed");
		}
	}


}
