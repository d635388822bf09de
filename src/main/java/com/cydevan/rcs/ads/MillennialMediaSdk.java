package com.cydevan.rcs.ads;

import android.util.Log;

import com.millennialmedia.AppInfo;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.cydevan.fusion.Globals;

final class MillennialMediaSdk {
    private static final String TAG = "MillennialMediaSdk";

    /**
     * true gives the banner; false gives the interstitial.
     */
    public static AdsSdkBase createSdk(boolean banner){
        return banner ? new MillennialMediaSdkBanner() : new MillennialMediaSdkInterstitial();
    }

    /**
     * Called on every load: initializes the SDK once, then sets the app's site id and COPPA flag.
     */
    static void configure(String appId, boolean coppaEnabled) {
        try {
            if (!MMSDK.isInitialized()) {
                MMSDK.initialize(Globals.getActivity());
            }
            AppInfo appInfo = new AppInfo();
            if (appId != null) {
                appInfo.setSiteId(appId);
            }
            MMSDK.setAppInfo(appInfo.setCoppa(coppaEnabled));
        } catch (MMException e) {
            Log.e(TAG, "Failed to configure: " + e.toString());
        } catch (IllegalStateException e) {
            Log.e(TAG, "Failed to configure: " + e.toString());
        }
    }
}
