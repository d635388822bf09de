/*
 * Passes each call to an inner interstitial chosen at load time. The inner one is the VAST type
 * when appId is "vast" and the static type otherwise. It receives the same listener, so its
 * callbacks go straight to m_listener. Each forwarding method does nothing until load has created
 * the inner object.
 */
package com.cydevan.rcs.ads;

import android.util.Log;

import java.util.HashMap;

class EvtaRiaSdkInterstitial extends AdsSdkBase {
    private static final String TAG = "EvtaRiaSdkInterstitial";
    private AdsSdkBase m_interstitial;

    @Override
    void load(HashMap<String, String> parameters) {
        String zoneId = parameters.get("zoneId");
        String appId = parameters.get("appId");
        // An empty zone is rejected here as well as a missing one, and no inner object is created.
        if (zoneId == null || zoneId.isEmpty()) {
            Log.e(TAG, "Invalid zoneId");
            if (m_listener != null) {
                m_listener.onAdReady(false);
            }
        } else {
            if(appId != null && appId.equals("vast")) {
                m_interstitial = new EvtaRiaSdkVastInterstitial();
            } else {
                m_interstitial = new EvtaRiaSdkStaticInterstitial();
            }
            // The listener is set before load so that callbacks raised during loading reach
            // m_listener.
            m_interstitial.setListener(m_listener);
            m_interstitial.load(parameters);
        }
    }

    @Override
    void poke() {
        if (m_interstitial != null) {
            m_interstitial.poke();
        }
    }

    @Override
    void show() {
        if (m_interstitial != null) {
            m_interstitial.show();
        }
    }

    @Override
    void hide() {
        if (m_interstitial != null) {
            m_interstitial.hide();
        }
    }

    @Override
    void destroy() {
        if (m_interstitial != null) {
            m_interstitial.destroy();
        }
        // The reference is cleared even when it was already null, so a later call does nothing
        // until the next load.
        m_interstitial = null;
    }

    @Override
    public void onResume() {
        if (m_interstitial != null) {
            m_interstitial.onResume();
        }
    }
}
