/*
 * Process-wide static tables, keyed by SDK placement id, that the mediation flow shares: each ad
 * network's own placement ids, a rotating queue of networks, and the latest SDK and server request
 * ids. Alongside them sit helpers for connectivity, starting SyncService, the UTC offset, the
 * current time and the app version. The tables are filled elsewhere and read through these methods
 * or the public fields directly.
 */
package com.evtaria.lormemex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.sync.SyncService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.TimeZone;

public class Utils {

    private static String appVersion;
    private static String refreshTimerRunning = "";
    public static ArrayList<String> availableAdapters = new ArrayList<String>();
    public static ArrayList<String> allNetworks = new ArrayList<String>();
    /**
     * Outer key is the SDK placement id, inner key the network name, value that network's own
     * placement id.
     */
    public static Hashtable<String,Hashtable<String,String>> placementIds = new Hashtable<String, Hashtable<String,String>>();
    public static Hashtable<String,Queue<String>> mediationRules = new Hashtable<String, Queue<String>>();
    public static Hashtable<String,String> sdkRequestIds = new Hashtable<String, String>();
    public static Hashtable<String,String> serverRequestIds = new Hashtable<String, String>();

    public static  Hashtable<String,String> classNameMapping = new Hashtable<String, String>();

    public static Hashtable<String,Set<String>> uniqueList = new Hashtable<String, Set<String>>();
    public static boolean isAdapterIntegrated(String class_name) {
        // Returns true for every class name.
        return true;
    }

    public static String getPlacementId(String pgPlacementId, String networkName) {
        // For an unknown pgPlacementId mediationList is null and the next line throws
        // NullPointerException; an unknown networkName returns null.
        Hashtable<String,String> mediationList = placementIds.get(pgPlacementId);
        return mediationList.get(networkName);
    }

    public static boolean isMediationLogicRetrived(String pgPlacementId) {
        Queue<String> queue = mediationRules.get(pgPlacementId);
        return queue!=null && queue.size()>=1;
    }

    public static String getNextNetwork(String pgPlacementId) {
        String nextNetworkName;
        try{
            // Round robin: the head is taken and appended back, so [A, B, C] returns A and leaves
            // [B, C, A]. A missing or empty queue throws, and the result falls back to "default".
            nextNetworkName = mediationRules.get(pgPlacementId).remove();
            mediationRules.get(pgPlacementId).add(nextNetworkName);
        }catch (Exception e){
            nextNetworkName = "default";
        }


        return nextNetworkName;

    }

    public static boolean connectionPresent(Context context)
	{
	    boolean flag=false;
	    try
		{
	        ConnectivityManager cMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (cMgr != null)
	        {
	            NetworkInfo netInfo = cMgr.getActiveNetworkInfo();
	            if (netInfo != null)
	            {
	                // Only the CONNECTED state counts; CONNECTING, no active network or any
	                // exception gives false.
	                if (netInfo.getState() != null)
	                	flag = (netInfo.getState().equals(NetworkInfo.State.CONNECTED));
	            }
	        }
	   }
	   catch (Exception e)
	   {
	       Log.debug("ERROR",e.getMessage());
	   }
	    return flag;
	}

	public static void startSyncService(Context context)
	{
		context.startService(new Intent(context, SyncService.class));
	}
	
	public static String getTimeZone()
	{
		// The Calendar's GMT zone does not reach the output, because a Date holds only an instant;
		// the "Z" pattern prints the offset of the formatter's default zone, e.g. "+0530" on a
		// device set to UTC+5:30.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
	    Date currentLocalTime = calendar.getTime();
	    DateFormat date = new SimpleDateFormat("Z");
	    String localTime = date.format(currentLocalTime);
	    return localTime;
	}
	
	public static long now()
	{
		return System.currentTimeMillis();
	}

    public static void saveAppActivationStatus() {
    }


    public static void setRefreshTimeStatus(String status){
        refreshTimerRunning = status;
    }

    public static String getRefreshTimeStatus(){
        return refreshTimerRunning;
    }

    public static void saveSdkRequestId(String pid,String reqId){
        sdkRequestIds.put(pid,reqId);
    }

    public static String getSdkRequestId(String pid){
        return sdkRequestIds.get(pid);
    }


    public static String getAppVersion(){
        try {
            // On NameNotFoundException the last version read successfully is returned, or null if
            // none has been read.
            PackageInfo pInfo = Config.getConfig().getContext().getPackageManager().getPackageInfo(Config.getConfig().getContext().getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

}
