/*
 * Wraps a MillennialMedia InterstitialAd as an AdsSdkBase. load configures the SDK with appId and
 * the COPPA flag, creates the ad for the zone and starts loading it on the current activity.
 * onLoaded, onLoadFailed and onExpired report readiness, while poke asks isReady directly. show
 * displays the ad in immersive mode. Shown, closed, click and failure events return through the
 * listener callbacks, and a display error is sent as onAdHidden(false).
 */
package com.cydevan.rcs.ads;

import android.util.Log;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.cydevan.fusion.Globals;

import java.util.HashMap;

class MillennialMediaSdkInterstitial extends AdsSdkBase implements InterstitialAd.InterstitialListener {
    private static final String TAG = "MillennialMediaSdkInterstitial";
    private InterstitialAd m_interstitial;

    public MillennialMediaSdkInterstitial() {
    }

    @Override
    void load(HashMap<String, String> parameters) {
        String appId = parameters.get("appId");
        String zoneId = parameters.get("zoneId");

        // Only a missing zone is rejected here; an empty one goes on to createInstance, and an
        // MMException it throws is handled below.
        if (zoneId == null) {
            Log.e(TAG, "Invalid configuration");

            if (m_listener != null) {
                m_listener.onAdReady(false);
            }
        } else {
            String coppaEnabledStr = parameters.get("coppaEnabled");
            boolean coppaEnabled = coppaEnabledStr != null && coppaEnabledStr.equals("true");

            MillennialMediaSdk.configure(appId, coppaEnabled);

            try{
                m_interstitial = InterstitialAd.createInstance(zoneId);
                m_interstitial.setListener(this);
                // The outcome of the load is reported later through onLoaded or onLoadFailed.
                m_interstitial.load(Globals.getActivity(), null);
            } catch (MMException e) {
                Log.e(TAG, "Failed create interstitial: " + e.toString());
                if (m_listener != null) {
                    m_listener.onAdReady(false);
                }
            }
        }
    }

    @Override
    void poke() {
        // Stays false before load or after destroy.
        boolean ready = false;

        if (m_interstitial != null) {
            ready = m_interstitial.isReady();
        }

        if (m_listener != null) {
            m_listener.onAdReady(ready);
        }
    }

    /**
     * Nothing to do here; the close is reported only by onClosed.
     */
    @Override
    void hide() {
    }

    @Override
    void destroy() {
        if (m_interstitial != null) {
            // The listener is detached first so that the dropped ad sends no further callbacks.
            m_interstitial.setListener(null);
            m_interstitial = null;
        }
    }

    @Override
    void show() {
        // Before load or after destroy, show does nothing and sends no callback.
        if (m_interstitial != null) {
            try{
                InterstitialAd.DisplayOptions displayOptions = new InterstitialAd.DisplayOptions().setImmersive(true);
                m_interstitial.show(Globals.getActivity(), displayOptions);
            } catch (MMException e) {
                Log.e(TAG, "Failed to display ad: " + e.toString());
                if (m_listener != null) {
                    // A display exception is reported the same way as onShowFailed.
                    m_listener.onAdHidden(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onLoaded(InterstitialAd interstitialAd) {
        if (m_listener != null) {
            m_listener.onAdReady(true);
        }
    }

    @Override
    public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        Log.e(TAG, "onLoadFailed: " + (interstitialErrorStatus != null ? interstitialErrorStatus.toString() : ""));
        if (m_listener != null) {
            m_listener.onAdReady(false);
        }
    }

    @Override
    public void onShown(InterstitialAd interstitialAd) {
        if (m_listener != null) {
            // Shown is reported only once the SDK confirms it, not when show is called.
            m_listener.onAdShown();
        }
    }

    @Override
    public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        Log.e(TAG, "onShowFailed: " + (interstitialErrorStatus != null ? interstitialErrorStatus.toString() : ""));
        if (m_listener != null) {
            m_listener.onAdHidden(false);
        }
    }

    @Override
    public void onClosed(InterstitialAd interstitialAd) {
        if (m_listener != null) {
            m_listener.onAdHidden(true);
        }
    }

    @Override
    public void onClicked(InterstitialAd interstitialAd) {
        if (m_listener != null) {
            m_listener.onClick();
        }
    }

    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
    }

    @Override
    public void onExpired(InterstitialAd interstitialAd) {
        if (m_listener != null) {
            // An expired ad is reported as not ready.
            m_listener.onAdReady(false);
        }
    }
}
