package com.lormemex.mraid.org.evtaria;

/**
 * Listener for MRAID interstitial events.
 * 
 */
@SuppressWarnings("UnusedDeclaration")
public interface PGMRAIDInterstitialListener {

    /**
     * Called when an MRAID interstitial ad has been displayed.
     *
     * @param mraidInterstitial the {@link PGMRAIDInterstitial} that has been displayed
     */
    public void mraidInterstitialShow(PGMRAIDInterstitial mraidInterstitial);

    /**
     * Called when an MRAID interstitial ad has been hidden.
     *
     * @param mraidInterstitial the {@link PGMRAIDInterstitial} that has been hidden
     */
    public void mraidInterstitialHide(PGMRAIDInterstitial mraidInterstitial);

    /**
     * Called when an MRAID interstitial ad has been fully loaded and ready to display.
     *
     * @param mraidInterstitial the {@link PGMRAIDInterstitial} that has loaded
     */
    public void mraidInterstitialLoaded(PGMRAIDInterstitial mraidInterstitial);
}
