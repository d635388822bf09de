/*
 * Builds ad request URLs for one placement id by gathering device, network and app details into
 * fields, then joining them as URL-encoded query pairs after the mediation URL. The full
 * constructor fills most fields once, in an order that relies on Config holding the context, and
 * starts a background thread for the advertising id. Each get…RequestUrl method sets the ad kind,
 * rebuilds params through getRequestParameters and then appends request ids. The advertising id
 * and MAC address live in static fields, so every instance sees the latest value any of them read.
 */
package com.evtaria.lormemex.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class RequestParams{
	String ua="";
	String ad_format="ALL";
	boolean isBanner;
	private boolean isVast;
	String res_type="HTML";
	String bundle_id="";
	int w,h,s_w,s_h;
	String ip = "";
	private static String macAddress; 
	/**
	 * Static and volatile: written by the thread started in loadAAIDData and read by getAAID from
	 * any thread; it keeps its previous value, "" at first, until that thread finishes.
	 */
	static volatile String idfa = "";
	volatile boolean track;
	/**
	 * Query string under construction: reset by getRequestParameters and extended by add.
	 */
	String params;
	AdvertisingIdClient.Info adInfo;
	boolean initialized;
	private String pgPlacementId;


    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getAd_format() {
		return ad_format;
	}

	public void setAd_format(String ad_format) {
		this.ad_format = ad_format;
	}
	/**
	 * Config must hold the context before setUserAgent and setScreenDimension run, because both
	 * read it from Config rather than from the argument.
	 */
	public RequestParams(Context context,String pgPlacemetId)
	{
        pgPlacementId = pgPlacemetId;
        Config.getConfig().setContext(context);
        loadAAIDData(context);
	    setUserAgent();
		setIpAddress();
		getPackage(context);
		setScreenDimension();
        new AdCache().loadCachedAd(context);
        setInitialized(true);
        setMacAddress(context);
	}

    /**
     * Lighter constructor: only starts the advertising id lookup and reads the MAC address;
     * pgPlacementId stays null, initialized stays false and no other field is filled.
     */
    public RequestParams(Context context){
        loadAAIDData(context);
        setMacAddress(context);
    }


	private void setScreenDimension() {
    	WindowManager windowManager = (WindowManager) Config.getConfig().getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Read once at construction, so later rotations do not change s_w or s_h.
        s_w = display.getWidth();
        s_h = display.getHeight();
    }


	public boolean isBanner() {
		return isBanner;
	}

	public void setBanner(boolean isBanner) {
		this.isBanner = isBanner;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}
	
	public int getS_w() {
		return s_w;
	}

	public int getS_h() {
		return s_h;
	}

	public String getUserAgent() {
		return ua;
	}

	public void setUserAgent() {
		String userAgent = "";
        try 
        {
        	// Creating a WebView needs the context from Config; if this throws, ua becomes ""
        	// rather than null.
        	userAgent = new WebView(Config.getConfig().getContext()).getSettings().getUserAgentString();
        }
        catch (Exception e) 
        {
        	Log.debug("ERROR","Unable to Retrive User Agent :"+e.getMessage());
             
        }
        ua = userAgent;
		
	}
	public void setIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) { 
							ip = inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException e) {}
	}
	
	public String getIpAddress() {
		return ip;
	}
	/*Loading Advertising Identifier Asynchronously*/
	private void loadAAIDData(final Context context)
	{
		// The lookup blocks, so it runs on its own thread and the constructor returns before idfa
		// and track are set; a request built too early sends the earlier values, "" and false at
		// first.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
					idfa = adInfo.getId();
					track = adInfo.isLimitAdTrackingEnabled();
				} 
				catch (Exception e) {
				    Log.debug("ERROR","Unable to Load ADID :"+e.getMessage());
					
				}
			}
		});
		thread.start();
	}
	
	public void getPackage(Context context)
	{
        bundle_id = context.getPackageName();
	}
	
	private String getSt()
	{
		String st="web";
		// Banner requests report st=mobile_app, all others st=web.
		if(isBanner)
			st="mobile_app";
		return st;
	}
	public boolean isScreenPortrait() {
		return Config.getConfig().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private String getPromo()
	{
		String promo="true";
		if(isBanner)
			promo="false";
		return promo;
	}

	public static String getAAID()
	{
		return idfa;
	}
	
	/**
	 * Only UnsupportedEncodingException is caught; a null value makes URLEncoder.encode throw
	 * NullPointerException, which reaches the caller.
	 */
	public void add(String key,String value)
	{
		try 
		{
			params = params+"&"+key+"="+ URLEncoder.encode(value,"UTF-8");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
	}
	public void getRequestParameters()
	{
		// Reset first so repeated calls on one object do not stack parameters from earlier
		// requests; every add below depends on this.
		params = "pid="+pgPlacementId;
		add("ip",getIpAddress());
		add("st",getSt());
		add("os_type","AND");
		add("ad_format",getAd_format());
		// Checked before isBanner, and no URL builder clears it, so once setVast(true) has run
		// every request from this object takes the video branch.
		if(isVast)
		{
			add("adv_type","VIDEO");
			add("ad_type", "VPIMP4");
			add("res_type", "VAST");
			// Outside portrait, width and height are swapped: with w=320 and h=480 in landscape
			// this sends ad_width=480 and ad_height=320. The banner branch below never swaps.
			if(isScreenPortrait()) {
				add("ad_width", "" + getW());
				add("ad_height", "" + getH());
			}
			else{
				add("ad_width", "" + getH());
				add("ad_height", "" + getW());
			}
		}
		else
		{
			add("adv_type","DISPLAY");
			add("res_type", "html");
            if(isBanner) {
                add("ad_type", "false");
				add("ad_width", "" + getW());
				add("ad_height", "" + getH());
            }
			else {
				add("ad_type", "true");
				if(isScreenPortrait()) {
					add("ad_width", "" + getW());
					add("ad_height", "" + getH());
				}
				else{
					add("ad_width", "" + getH());
					add("ad_height", "" + getW());
				}
			}
		}
        add("screen_width", "" + getS_w());
        add("screen_height", "" + getS_h());
        add("lang",Constants.ln);
        add("ua",getUserAgent());
        add("device_id",getAAID());
        add("limit_ad_track", (track)?"true":"false");
        if(!TextUtils.isEmpty(Config.getConfig().getGenderTaxonomy()))
            add("gender",Config.getConfig().getGenderTaxonomy());
        if(!TextUtils.isEmpty(Config.getConfig().getUserAge()))
            add("age",Config.getConfig().getUserAge());
        add("bundle_id",bundle_id);
		add("portrait", "" + isScreenPortrait());
        add("sdk_version", Constants.SDK_VERSION);
        addDeviceInfo();
	}

    private void addDeviceInfo() {
        try 
		{
			params = params+"&"+"device_make"+"="+ URLEncoder.encode(Build.MANUFACTURER,"UTF-8");
			params = params+"&"+"device_model"+"="+ URLEncoder.encode(Build.MODEL,"UTF-8");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}

    }

    public String getBannerRequestUrl(String sdkRequestId){
		setBanner(true);
		getRequestParameters();

		try {

			add("sdkRequestId", sdkRequestId);
		}catch (Exception e){

		}
        try{
            // When no server request id is stored for this placement, get returns null and
            // encoding it throws inside add; the catch drops the parameter and the URL is still
            // returned.
            add("serverrequestid",Utils.serverRequestIds.get(pgPlacementId));
        }catch (Exception e){

        }
        return Constants.getMediationURL() + params;
	}

    public String getVastRequestUrl(String sdkRequestId){
        // isBanner is left as previously set, so the st value of a video request follows the last
        // banner or interstitial call on this object.
        setVast(true);
        getRequestParameters();
        add("app_category", "IAB6-8");
        add("app_name", "");
        add("app_ver", "");
        add("app_privacy", "");
        add("appstore_url", "");
        try {

            add("sdkRequestId", sdkRequestId);
        }catch (Exception e){

        }
        try{
            add("serverrequestid",Utils.serverRequestIds.get(pgPlacementId));
        }catch (Exception e){

        }
        return Constants.getMediationURL() + params;
    }


    public void setVast(boolean vast) {
    	isVast = vast;
    }

    public boolean isVast(){
        return isVast;
    }

	public String getInterstitialRequestUrl(String sdkRequestId){
		setBanner(false);
		getRequestParameters();

		try {

			add("sdkRequestId", sdkRequestId);
		}catch (Exception e){

		}
        try{

            add("serverrequestid",Utils.serverRequestIds.get(pgPlacementId));
        }catch (Exception e){

        }
        return Constants.getMediationURL() + params;
	}
	
	public void setMacAddress(Context context)
	{
		try 
		{
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wInfo = wifiManager.getConnectionInfo();
			// Static, so getMacAddress returns whatever the latest constructor read; it keeps the
			// previous value, null at first, if the Wi-Fi info cannot be read.
			macAddress = wInfo.getMacAddress();
		} 
		catch (Exception e) 
		{
		    
		}
	}

	public static String getMacAddress() 
	{
		return macAddress;
	}

    public String getPgPlacementId() {
        return pgPlacementId;
    }
}
