package com.millennialmedia;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the Millennial Media SDK's inline (banner) ad. The ad service is out of reach here,
 * so each request answers no fill, later on the main thread, through the listener set then.
 */
public class InlineAd {
    public interface InlineListener {
        void onRequestSucceeded(InlineAd inlineAd);

        void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);

        void onResize(InlineAd inlineAd, int width, int height);

        void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd inlineAd);

        void onCollapsed(InlineAd inlineAd);

        void onAdLeftApplication(InlineAd inlineAd);

        void onClicked(InlineAd inlineAd);
    }

    public static class AdSize {
        public static final AdSize BANNER = new AdSize(320, 50);
        public static final AdSize LEADERBOARD = new AdSize(728, 90);

        public final int width;
        public final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class InlineAdMetadata {
        private AdSize adSize;

        public InlineAdMetadata setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }
    }

    public static class InlineErrorStatus {
        private final String description;

        InlineErrorStatus(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    private final String placementId;
    private InlineListener listener;
    private int refreshInterval;

    private InlineAd(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The container is ignored in this stub, unlike the real SDK, which places the banner view
     * inside it.
     */
    public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
        if (!MMSDK.isInitialized()) {
            throw new MMException("MMSDK is not initialized");
        }
        return new InlineAd(placementId);
    }

    public void setListener(InlineListener listener) {
        this.listener = listener;
    }

    /**
     * The interval is stored but never read, so this stub never refreshes, unlike the real SDK,
     * which re-requests the banner on this interval.
     */
    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * The metadata and its ad size are ignored in this stub.
     */
    public void request(InlineAdMetadata metadata) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestFailed(InlineAd.this, new InlineErrorStatus("no fill for " + placementId));
                }
            }
        });
    }
}
