package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Millennial Media SDK's interstitial ad. The ad service is out of reach here, so
 * each load answers no fill, later on the main thread, through the listener set then; with no ad
 * loaded it is never ready and show fails.
 */
public class InterstitialAd {
    public interface InterstitialListener {
        void onLoaded(InterstitialAd interstitialAd);

        void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd interstitialAd);

        void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onExpired(InterstitialAd interstitialAd);
    }

    public static class InterstitialAdMetadata {
    }

    public static class DisplayOptions {
        private boolean immersive;

        /**
         * The flag is kept but never read in this stub; the real SDK applies immersive mode when
         * it shows the ad.
         */
        public DisplayOptions setImmersive(boolean immersive) {
            this.immersive = immersive;
            return this;
        }
    }

    public static class InterstitialErrorStatus {
        private final String description;

        InterstitialErrorStatus(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    private final String placementId;
    private InterstitialListener listener;

    private InterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        if (!MMSDK.isInitialized()) {
            throw new MMException("MMSDK is not initialized");
        }
        return new InterstitialAd(placementId);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The context and metadata are ignored, and nothing is fetched over the network as the real
     * SDK does.
     */
    public void load(Context context, InterstitialAdMetadata metadata) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailed(InterstitialAd.this, new InterstitialErrorStatus("no fill for " + placementId));
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(Context context, DisplayOptions displayOptions) throws MMException {
        throw new MMException("no ad loaded for " + placementId);
    }
}
