/*
 * Lists the fully qualified class names of activities that belong to the bundled ad libraries, as
 * one public constant array.
 */
package com.cydevan.rcs.ads;

class AdsSdkActivities {
    /**
     * The array is static and public, so its contents are shared by every caller in the program.
     */
    public static final String[] ADS_SDK_ACTIVITIES = new String[]{
            "com.jirbo.adcolony.AdColonyOverlay",
            "com.jirbo.adcolony.AdColonyFullscreen",
            "com.jirbo.adcolony.AdColonyBrowser",
            "com.unity3d.ads.android.view.UnityAdsFullscreenActivity",
            "com.millennialmedia.internal.MMActivity",
            "com.millennialmedia.internal.MMIntentWrapperActivity",
            "com.loopme.AdActivity",
            "com.loopme.AdBrowserActivity",
            "com.evtaria.lormemex.adview.InterstitialActivity",
            "com.evtaria.lormemex.vast.VastInterstitial",
            "com.tremorvideo.sdk.android.videoad.Playvideo"
    };
}
