package com.cydevan.rcs.ads;

import java.util.HashMap;

/**
 * An ad adapter that the game engine drives: load with the engine's parameters ("zoneId", "appId",
 * "coppaEnabled"), then poke, show, hide and destroy; what happens is told to m_listener.
 */
abstract class AdsSdkBase {
    /**
     * What the engine hears from an adapter.
     */
    interface Listener {
        void onAdReady(boolean ready);

        void onAdShown();

        void onAdHidden(boolean success);

        void onAdSizeChanged(int width, int height);

        void onClick();
    }

    Listener m_listener;

    void setListener(Listener listener) {
        m_listener = listener;
    }

    abstract void load(HashMap<String, String> parameters);

    abstract void poke();

    abstract void show();

    abstract void hide();

    abstract void destroy();

    public void onResume() {
    }

    public void onPause() {
    }
}
