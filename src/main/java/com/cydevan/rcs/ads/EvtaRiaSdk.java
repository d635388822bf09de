/*
 * Picks the banner or the interstitial EvtaRia wrapper from one boolean flag.
 */
package com.cydevan.rcs.ads;

class EvtaRiaSdk {
    public static AdsSdkBase createSdk(boolean banner){
        return banner ? new EvtaRiaSdkBanner() : new EvtaRiaSdkInterstitial();
    }
}
