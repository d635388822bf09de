/*
 * Wraps a PGInterstitial as an AdsSdkBase. load creates it and requests the zone; readiness is
 * then reported by onAdLoaded or onAdRequestFailed, and poke asks again through isReady. show
 * reports shown and sets m_visible before it displays the ad. The close is detected either by
 * onDismissAdScreen or by onResume while m_visible is still set. Both of these clear the flag, so
 * only the first one sends onAdHidden(true).
 */
package com.cydevan.rcs.ads;

import android.util.Log;

import com.evtaria.lormemex.adview.AdEventListener;
import com.evtaria.lormemex.adview.PGInterstitial;
import com.cydevan.fusion.Globals;

import java.util.HashMap;

class EvtaRiaSdkStaticInterstitial extends AdsSdkBase implements AdEventListener {
    private static final String TAG = "EvtaRiaSdkStaticInterstitial";
    private PGInterstitial m_interstitial;
    /**
     * Set by show and cleared by onDismissAdScreen, onResume or destroy.
     */
    private boolean m_visible;

    @Override
    void load(HashMap<String, String> parameters) {
        try {
            m_interstitial = new PGInterstitial(Globals.getActivity());
            // An exception here is only logged, so the listener is not told about the failure.
            m_interstitial.loadInterstitial(parameters.get("zoneId"), this);
        } catch (Exception e) {
            Log.e(TAG, "Failed to load interstitial: " + e.toString());
        }
    }

    @Override
    void destroy() {
        if (m_interstitial != null) {
            m_interstitial = null;
            m_visible = false;
        }
    }

    @Override
    void poke() {
        if(m_listener != null) {
            // Queries the library each time instead of using a stored flag.
            m_listener.onAdReady(isReady());
        }
    }

    @Override
    void show() {
        // If the ad is not ready, the caller receives onAdHidden(false) and nothing is displayed.
        if (!isReady()) {
            if (m_listener != null) {
                m_listener.onAdHidden(false);
            }
        } else {
            if (m_listener != null) {
                m_listener.onAdShown();
            }
            // The flag is set before showAd so that a dismiss or resume caused by the display is
            // counted.
            m_visible = true;
            m_interstitial.showAd();
        }
    }

    /**
     * There is nothing to hide from here; the close is reported only through onDismissAdScreen or
     * onResume.
     */
    @Override
    void hide() {
    }

    @Override
    public void onResume() {
        // Coming back to the app while the ad is marked visible is treated as a close.
        if (m_interstitial != null && m_visible) {
            if (m_listener != null) {
                m_listener.onAdHidden(true);
            }
            m_visible = false;
        }
    }

    private boolean isReady() {
        boolean ready;
        // Any exception gives false, including the NullPointerException when load has not created
        // m_interstitial.
        try {
            ready = m_interstitial.isReady();
        } catch (Exception e) {
            ready = false;
        }
        return ready;
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void onAdLoaded() {
        if (m_listener != null) {
            m_listener.onAdReady(true);
        }
    }

    @Override
    public void onAdRequestFailed(int err, String errMsg) {
        Log.e(TAG, "onAdRequestFailed(): " + errMsg + ". code: " + err);
        if (m_listener != null) {
            m_listener.onAdReady(false);
        }
    }

    @Override
    public void onDismissAdScreen() {
        // Sends hidden only for an ad this class displayed, then clears the flag so that onResume
        // sends nothing more.
        if (m_listener != null && m_visible) {
            m_listener.onAdHidden(true);
        }
        m_visible = false;
    }

    @Override
    public void onAdInteraction() {
        if (m_listener != null) {
            m_listener.onClick();
        }
    }
}
