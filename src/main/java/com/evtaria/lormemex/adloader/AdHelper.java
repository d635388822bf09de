/*
 * Holds the state of one ad request: the RequestParams it was built from, plus the status code,
 * body, mediation header and server request id that AdRetrivalTask copies in from the HTTP
 * response. It builds the request URL from the params, screens responses for Flash content and
 * checks Config's server settings for a placement. Before it stores markup without an html tag, it
 * wraps it in a full HTML page.
 */
package com.evtaria.lormemex.adloader;

import com.evtaria.lormemex.adview.AdEventListener;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.RequestParams;
import com.evtaria.lormemex.util.Utils;

public class AdHelper {
    private RequestParams requestParams;
    String adNetworkName;
    String serverMediatesFrom;
    int statusCode;
    int adType;
    String serverRequestId;
    String requestUrl;
    /**
     * Set to "flash" by isBadResponse when a response refers to a .swf file; otherwise it is left
     * as it was.
     */
    public String causeOfFailure;
    private String response;
    public AdEventListener adEventListener;
    /**
     * Filled by setRequestStartTime with Utils.now() and stays 0 until that is called.
     */
    long requestStartTime;

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public void setAdEventListener(AdEventListener adEventListener)
    {
        this.adEventListener=adEventListener;
    }
    public AdHelper(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public int getAdtype() {
        return adType;
    }

    public void setRequestStartTime()
    {
        requestStartTime = Utils.now();
    }

    public long getRequestStartTime()
    {
        return  requestStartTime;
    }
    public String getServerRequestId()
    {
        return serverRequestId;
    }

    public void setServerRequestId(String serverRequestId)
    {
        this.serverRequestId=serverRequestId;
    }

    public int getStatusCode()
    {
        return statusCode;
    }
    public void setStatusCode(int statusCode){

        this.statusCode=statusCode;
    }
    public String getServerMediatesFrom()
    {
        return serverMediatesFrom;
    }
    public void setServerMediatesFrom(String serverMediatesFrom)
    {
        this.serverMediatesFrom=serverMediatesFrom;
    }
    public String getAdNetworkName() {
        return adNetworkName;
    }

    public AdHelper setAdNetworkName(String adNetworkName) {
        this.adNetworkName = adNetworkName;
        return this;
    }

    public String getPlacementId()
    {
    	 return requestParams.getPgPlacementId();
    }

    /**
     * The URL comes from RequestParams, with an SDK request id derived from the placement id. It
     * is the banner URL when isBanner is true and the interstitial URL otherwise, and it is also
     * kept in requestUrl. If building it throws, an empty string is returned.
     */
    public String getRequestUrl() {
        String adUrl="";
        try
        {
            if(requestParams.isVast())
            {
                requestUrl=requestParams.getInterstitialRequestUrl(Utils.getSdkRequestId(requestParams.getPgPlacementId()));

            }
            if(requestParams.isBanner())
            {
                requestUrl=requestParams.getBannerRequestUrl(Utils.getSdkRequestId(requestParams.getPgPlacementId()));
            }
            else
            {requestUrl=requestParams.getInterstitialRequestUrl(Utils.getSdkRequestId(requestParams.getPgPlacementId()));

            }
            adUrl=requestUrl;

        }
        catch(Exception e)
        {
            return adUrl;
        }

        return  adUrl;
    }


    /**
     * Any response containing ".swf" counts as bad. A null response throws inside the try and is
     * reported as not bad.
     */
    public boolean isBadResponse(String response)
    {
        boolean responseFailed=false;

        try
        {
            if(response.contains(".swf"))
            {
                responseFailed=true;
                causeOfFailure="flash";
                Log.debug("ERROR", "Invalid Response : swf is not Supported");
            }
        }
        catch(Exception e)
        {

        }
        return responseFailed;
    }

    /**
     * Returns true only when Config has retrieved its settings, holds an entry for this placement,
     * and that entry's status is 0. Any exception gives false.
     */
    public boolean isPlacementAvailableInSettings(String placementId)
    {
        boolean placementFound = false;
        try
        {
            if(Config.getConfig().isSettingsRetrived && Config.getConfig().placementId_Status.containsKey(placementId))
            {
                // status 0 means the placement is turned off
                if(Config.getConfig().placementId_Status.get(placementId).getStatus() == 0)
                {
                    placementFound=true;
                    Log.debug("INFO", "Placement ID in turned OFF from Server "+placementId);
                }
            }
        }
        catch(Exception e)
        {
            placementFound=false;
            Log.debug("ERROR", "Failed to Load ");
        }
        return placementFound;
    }

    public void setResponse(String response)
    {
        this.response=addHeader(response);
    }

    /**
     * A response that does not begin with exactly "<html>" becomes the body of a page whose CSS
     * table layout centres it both ways; for example "<img src=a.png>" ends up inside that body. A
     * null response makes startsWith throw, which is caught, so null is stored unchanged.
     */
    private String addHeader(String response) {
        try
        {
            if (!response.startsWith("<html>"))
            {
                response = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\" /><style type=\"text/css\" media=\"screen\">html, body {height:100%;} " +
                        "html {display:table; width:100%;}" +
                        "body {display:table-cell; text-align:center; vertical-align:middle;}</style></head><body>" +
                        response + "</body></html>";
            }
        }
        catch(Exception e)
        {

        }

        return response;
    }

    public String getResponse()
    {

        return response;
    }

    public RequestParams getRequestParams() {
        return this.requestParams;
    }
}
