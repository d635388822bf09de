package com.evtaria.lormemex.adview;

/**
 * Public Interface for Consumers, if user need any call back about the Ad Event
 * he can implement this Interface.
 */
public interface AdEventListener {
    void onAdRequested();

    void onAdLoaded();

    /**
     * Banner passes 2 for an empty response and 1 when it falls back to a cached ad; PGBanner
     * passes the request's status code.
     */
    void onAdRequestFailed(int code, String message);

    void onDismissAdScreen();

    void onAdInteraction();
}
