/*
 * Carries one ad lifecycle event as a serializable bag of fields that AdEventTask turns into JSON
 * with Gson, so the field names, not the accessor names, become the JSON keys. Every setter
 * returns the same instance, which lets EventLogger fill an event in a single fluent chain. Most
 * string fields start as empty strings so they appear in the JSON even when never set, while
 * adInterstitial and deviceOrientation start as null and are left out under Gson's default
 * settings unless set.
 */
package com.evtaria.lormemex.events;

import java.io.Serializable;

public class AdEvent implements Serializable {

    /**
     * Fixed version id for Java serialization; changing field types without revisiting it can
     * break reading of instances written earlier.
     */
    private static final long serialVersionUID = -7431074455275838818L;

    //Event Summary

    //------------------------------------------------------------------------------------------

  	//ID/Versions

  	String timestampOnServer="";
  	/**
  	 * Set from Utils.now() by EventLogger; as a primitive it reads 0, not absent, when never set.
  	 */
  	long timeStampSdk;
  	String serverRequestId="";
  	String sdkRequestId="";
  	/**
  	 * Identifies the stage of the ad lifecycle being logged; EventLogger fills the ad property
  	 * fields only when it is above 5.
  	 */
  	int logLineId;
  	String pgMasterPlacementId="";
  	/**
  	 * EventLogger sets this twice, and the later value from getAdNetworkName replaces the
  	 * server-mediated name stored first.
  	 */
  	String requestedAdNetwork="";
  	String mediationFormula="";
  	String adNetwork="";

  	// Device Identifiers
  	String deviceId="";  //AAID
  	/**
  	 * Filled from Config's access token, so every serialized payload carries it alongside the
  	 * device id.
  	 */
  	String accessToken="";
  	String ip="";


  	//Device Properties
  	String operatingSystem="";
  	/**
  	 * Screen and ad sizes are primitive ints copied from the request parameters and serialize as 0
  	 * when unset.
  	 */
  	int screenWidth;
  	int screenHeight;
  	String manufacturer="";
  	String model="";


  	//Ad properties
  	int adWidth;
  	int adHeight;
  	String adFormat="";
  	String adLanguage="eng";
  	/**
  	 * Held as text rather than a boolean: EventLogger stores the string form of a boolean, true or
  	 * false, for log lines above 5 and an empty string otherwise.
  	 */
  	String adInterstitial;
  	String deviceOrientation;
  	String adResponseType="";

  	//User Properties
  	String age="";
  	String gender="";

  	//Action
  	String adClickUrl="";

    //Error logs and performance
    String sdkFailureCause="";
    String sdkTimezoneOffset="";
    /**
     * Elapsed time computed by EventLogger as Utils.now() minus the request start; a start of 1000
     * and a now of 1450 store 450.
     */
    long totalTimeOfCycle;
    /**
     * Stored as text; EventLogger writes the decimal string of the numeric status code here.
     */
    String mediationResponseCode="";
    String  mediationFailureReason="";
    String sdkVersion="";
    /**
     * Serialized under the key appVer even though its accessors are named getAppVersion and
     * setAppVersion, because Gson reads field names.
     */
    String appVer="";
    
  	//Mediation Parameters
    String adapterList="";

     /**
      * Each accessor is a plain read or write of one field; setters return this so calls can be
      * chained.
      */
     public int getLogLineId() {
        return logLineId;
    }

    public AdEvent setLogLineId(int logLineId) {
        this.logLineId = logLineId;
        return this;
    }

    public String getTimestampOnServer() {
        return timestampOnServer;
    }

    public AdEvent setTimestampOnServer(String timestampOnServer) {
        this.timestampOnServer = timestampOnServer;
        return this;
    }

    public long getTimeStampSdk() {
        return timeStampSdk;
    }

    public AdEvent setTimeStampSdk(long timeStampSdk) {
        this.timeStampSdk = timeStampSdk;
        return this;
    }

    public String getServerRequestId() {
        return serverRequestId;
    }

    public AdEvent setServerRequestId(String serverRequestId) {
        this.serverRequestId = serverRequestId;
        return this;
    }

    public String getSdkRequestId() {
        return sdkRequestId;
    }

    public AdEvent setSdkRequestId(String sdkRequestId) {
        this.sdkRequestId = sdkRequestId;
        return this;
    }

    public String getPgMasterPlacementId() {
        return pgMasterPlacementId;
    }

    public AdEvent setPgMasterPlacementId(String pgMasterPlacementId) {
        this.pgMasterPlacementId = pgMasterPlacementId;
        return this;
    }

    public String getRequestedAdNetwork() {
        return requestedAdNetwork;
    }

    public AdEvent setRequestedAdNetwork(String requestedAdNetwork) {
        this.requestedAdNetwork = requestedAdNetwork;
        return this;
    }

    public String getMediationFormula() {
        return mediationFormula;
    }

    public AdEvent setMediationFormula(String mediationFormula) {
        this.mediationFormula = mediationFormula;
        return this;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public AdEvent setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public AdEvent setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public AdEvent setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public AdEvent setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public AdEvent setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
        return this;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public AdEvent setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public AdEvent setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
        return this;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public AdEvent setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public String getModel() {
        return model;
    }

    public AdEvent setModel(String model) {
        this.model = model;
        return this;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public AdEvent setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        return this;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public AdEvent setAdHeight(int adHeight) {
        this.adHeight = adHeight;
        return this;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public AdEvent setAdFormat(String adFormat) {
        this.adFormat = adFormat;
        return this;
    }

    public String getAdLanguage() {
        return adLanguage;
    }

    public AdEvent setAdLanguage(String adLanguage) {
        this.adLanguage = adLanguage;
        return this;
    }

    /**
     * Named like a boolean test but returns the stored string, which is null if never set.
     */
    public String isAdInterstitial() {
        return adInterstitial;
    }

    public AdEvent setAdInterstitial(String adInterstitial) {
        this.adInterstitial = adInterstitial;
        return this;
    }

    /**
     * Same pattern as isAdInterstitial: a string getter for the orientation text, null until set.
     */
    public String isDeviceOrientation() {
        return deviceOrientation;
    }

    public AdEvent setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
        return this;
    }

    public String getAdResponseType() {
        return adResponseType;
    }

    public AdEvent setAdResponseType(String adResponseType) {
        this.adResponseType = adResponseType;
        return this;
    }

    public String getAge() {
        return age;
    }

    public AdEvent setAge(String age) {
        this.age = age;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public AdEvent setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getAdClickUrl() {
        return adClickUrl;
    }

    public AdEvent setAdClickUrl(String adClickUrl) {
        this.adClickUrl = adClickUrl;
        return this;
    }

    public String getSdkFailureCause() {
        return sdkFailureCause;
    }

    public AdEvent setSdkFailureCause(String sdkFailureCause) {
        this.sdkFailureCause = sdkFailureCause;
        return this;
    }

    public String getSdkTimezoneOffset() {
        return sdkTimezoneOffset;
    }

    public AdEvent setSdkTimezoneOffset(String sdkTimezoneOffset) {
        this.sdkTimezoneOffset = sdkTimezoneOffset;
        return this;
    }

    public long getTotalTimeOfCycle() {
        return totalTimeOfCycle;
    }

    public AdEvent setTotalTimeOfCycle(long totalTimeOfCycle) {
        this.totalTimeOfCycle = totalTimeOfCycle;
        return this;
    }

    public String getMediationResponseCode() {
        return mediationResponseCode;
    }

    public AdEvent setMediationResponseCode(String mediationResponseCode) {
        this.mediationResponseCode = mediationResponseCode;
        return this;
    }

    public String getMediationFailureReason() {
        return mediationFailureReason;
    }

    public AdEvent setMediationFailureReason(String mediationFailureReason) {
        this.mediationFailureReason = mediationFailureReason;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public AdEvent setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getAppVersion() {
        return appVer;
    }

    /**
     * Writes the appVer field, so the JSON key differs from this method's name.
     */
    public AdEvent setAppVersion(String appVersion) {
        this.appVer = appVersion;
        return this;
    }

    public String getAdapterList() {
        return adapterList;
    }

    /**
     * EventLogger never calls this, so the events it builds carry the empty default.
     */
    public AdEvent setAdapterList(String adapterList) {
        this.adapterList = adapterList;
        return this;
    }

    
}
