/*
 * Assembles an AdEvent from the ad request, the shared Config, device build values and Utils
 * helpers, then adds it as an AdEventTask to the SyncTaskQueue, whose execute sends the JSON on
 * its own thread. Any exception while building or queueing is caught and only logged, so callers
 * never see a failure.
 */
package com.evtaria.lormemex.events;

import android.os.Build;

import com.evtaria.lormemex.adloader.AdHelper;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Constants;
import com.evtaria.lormemex.sync.SyncTaskQueue;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.RequestParams;
import com.evtaria.lormemex.util.Utils;

public class EventLogger {


  /**
   * Convenience overload for events without a click, passing an empty click URL.
   */
  public static void queueAdEventRequestTask(AdHelper adRequest, int logLineId){
    queueAdEventRequestTask(adRequest,logLineId, "");
  }

  public static void queueAdEventRequestTask(AdHelper adRequest, int logLineId, String adClickUrl) {
    try {
      //retrieve the access token that is read back below
      Config.getConfig().retriveAccessToken();

      // Both request ids are looked up by the request's pg placement id, while the master
      // placement id comes from the AdHelper itself.
      AdEvent data = new AdEvent()
              .setLogLineId(logLineId)
              .setTimestampOnServer("")
              .setTimeStampSdk(Utils.now())
              .setServerRequestId(Utils.serverRequestIds.get(adRequest.getRequestParams().getPgPlacementId()))
              .setSdkRequestId(Utils.getSdkRequestId(adRequest.getRequestParams().getPgPlacementId()))
              .setPgMasterPlacementId(adRequest.getPlacementId())
              .setRequestedAdNetwork(adRequest.getServerMediatesFrom())
              .setSdkTimezoneOffset(Utils.getTimeZone())
              .setMediationFormula("")
              .setAdNetwork(adRequest.getAdNetworkName())
              .setDeviceId(RequestParams.getAAID())
              .setAccessToken(Config.getConfig().getAccessToken())
              .setIp(adRequest.getRequestParams().getIpAddress())
              .setOperatingSystem("Android-" + Build.VERSION.RELEASE)
              .setScreenHeight(adRequest.getRequestParams().getS_h())
              .setScreenWidth(adRequest.getRequestParams().getS_w())
              .setModel(Build.MODEL)
              .setManufacturer(Build.MANUFACTURER)
              .setAdWidth(adRequest.getRequestParams().getW())
              .setAdHeight(adRequest.getRequestParams().getH());

      // Log lines above 5 get the ad format fields; for example logLineId 6 on a non-banner
      // request stores adInterstitial as true, while logLineId 5 blanks them all and also clears
      // the default eng language.
      if (logLineId > 5) {
        data.setAdFormat("ALL")
                .setAdInterstitial(!adRequest.getRequestParams().isBanner() + "")
                .setDeviceOrientation(adRequest.getRequestParams().isScreenPortrait() + "")
                .setAdResponseType("html");
      } else {
        //set empty values for these logLines
        data.setAdFormat("")
                .setAdInterstitial("")
                .setDeviceOrientation("")
                .setAdResponseType("")
                .setAdLanguage("");
      }

      // This setRequestedAdNetwork replaces the earlier server-mediated value with the ad network
      // name, so the later call is what gets sent.
      data.setAge(Config.getConfig().getUserAge())
              .setGender(Config.getConfig().getGenderTaxonomy())
              .setAdClickUrl(adClickUrl)
              .setSdkFailureCause(adRequest.causeOfFailure)
              .setRequestedAdNetwork(adRequest.getAdNetworkName())
              .setTotalTimeOfCycle(Utils.now() - adRequest.getRequestStartTime())
              .setMediationResponseCode(adRequest.getStatusCode() + "")
              .setMediationFailureReason("")
              .setSdkVersion(Constants.SDK_VERSION)
              .setAppVersion(Utils.getAppVersion());

      AdEventTask adEventTaskObj = new AdEventTask(data);
      // init runs with Config's context on every call, ahead of getInstance, so the queue has its
      // context before the task is added.
      SyncTaskQueue.init(Config.getConfig().getContext());
      SyncTaskQueue.getInstance().add(adEventTaskObj);
    } catch (Exception e) {
      Log.debug("ERROR", "Unable to push Event Data");
    }
  }
}
