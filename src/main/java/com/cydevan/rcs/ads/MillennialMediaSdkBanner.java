/*
 * Wraps a MillennialMedia InlineAd inside a RelativeLayout container as an AdsSdkBase. load reads
 * the zone and size from the zoneId parameter, configures the SDK with appId and the COPPA flag,
 * sizes the container in pixels and requests one ad. The result comes back through
 * onRequestSucceeded or onRequestFailed. show attaches the container to the root view group and
 * slides it in from above. hide slides it out, reports it hidden at once and detaches it in a
 * posted runnable.
 */
package com.cydevan.rcs.ads;

import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.cydevan.fusion.Globals;

import java.util.HashMap;

class MillennialMediaSdkBanner extends AdsSdkBase implements InlineAd.InlineListener {
    private static final String TAG = "MillennialMediaSdkBanner";

    private static final int SD_BANNER_WIDTH = 320;
    private static final int SD_BANNER_HEIGHT = 50;

    private static final int HD_BANNER_WIDTH = 728;
    private static final int HD_BANNER_HEIGHT = 90;

    private InlineAd m_banner;
    private RelativeLayout m_bannerView;
    /**
     * First token of the zoneId setting; it keeps its value from an earlier load if a new load
     * gets no zoneId.
     */
    private String m_zoneId;
    private int m_bannerHeight;
    private Handler m_configureWatchdog;

    public MillennialMediaSdkBanner() {
    }

    @Override
    void load(HashMap<String, String> parameters) {
        String appId = parameters.get("appId");
        String configStr = parameters.get("zoneId");
        // Splits on commas and whitespace, so "1234, HD" and "1234 HD" both give ["1234", "HD"],
        // while a missing value gives an empty array.
        String[] config = configStr != null ? configStr.split("[\\s,]+") : new String[0];
        boolean hd = false;

        if (config.length > 0){
            m_zoneId = config[0];
        }
        if(config.length > 1){
            // The size token must be exactly "HD"; "hd" or a missing token gives the standard
            // size, and any further tokens are ignored.
            hd = config[1].equals("HD");
        }
        // Null only when no zoneId has been seen. An empty string still splits into [""], so it
        // passes as an empty zone.
        if (m_zoneId == null) {
            Log.e(TAG, "Invalid configuration");

            if (m_listener != null) {
                m_listener.onAdReady(false);
            }

        } else {
            String coppaEnabledStr = parameters.get("coppaEnabled");
            // COPPA is enabled only for the exact string "true".
            boolean coppaEnabled = coppaEnabledStr != null && coppaEnabledStr.equals("true");

            // Called on every load, before the ad instance is created.
            MillennialMediaSdk.configure(appId, coppaEnabled);

            // Converts dp to pixels. For HD at density 1.5 this gives a height of 90 * 1.5 = 135
            // px and a width of 728 * 1.5 = 1092 px.
            m_bannerHeight = Math.round((hd ? HD_BANNER_HEIGHT : SD_BANNER_HEIGHT) * Globals.getActivity().getResources().getDisplayMetrics().density);
            final int bannerWidth = Math.round((hd ? HD_BANNER_WIDTH : SD_BANNER_WIDTH) * Globals.getActivity().getResources().getDisplayMetrics().density);

            m_bannerView = new RelativeLayout(Globals.getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bannerWidth, m_bannerHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            m_bannerView.setLayoutParams(lp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                m_bannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            try{
                // Binds the ad to the m_bannerView container, which is what show and hide later
                // attach and animate.
                m_banner = InlineAd.createInstance(m_zoneId, m_bannerView);
                m_banner.setListener(this);
                m_banner.setRefreshInterval(0);

                // The requested ad size matches the container: LEADERBOARD for 728x90, BANNER for
                // 320x50.
                InlineAd.AdSize adSize = hd ? InlineAd.AdSize.LEADERBOARD : InlineAd.AdSize.BANNER;
                InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(adSize);
                m_banner.request(inlineAdMetadata);
            } catch (MMException e) {
                if (m_listener != null) {
                    m_listener.onAdReady(false);
                }
            }
        }
    }

    @Override
    void poke() {
        if (m_listener != null) {
            // Reports ready whatever the state of the request.
            m_listener.onAdReady(true);
        }
    }

    @Override
    void show() {
        // m_bannerView is never null while m_banner is set, because load builds the container
        // first and destroy clears both.
        if (m_banner != null && m_bannerView.getParent() == null) {
            TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -m_bannerHeight, 0);
            showAnimation.setDuration(700);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (m_listener != null) {
                        m_listener.onAdSizeChanged(m_bannerView.getWidth(), m_bannerView.getHeight());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The container is attached before the animation starts.
            Globals.getRootViewGroup().addView(m_bannerView);
            m_bannerView.startAnimation(showAnimation);

            // Shown is reported at once, before the slide-in completes.
            if (m_listener != null) {
                m_listener.onAdShown();
            }
        }
    }

    @Override
    void hide() {
        if (m_banner != null && m_bannerView.getParent() != null) {
            // Uses the container's measured height as the distance, whereas show uses
            // m_bannerHeight.
            TranslateAnimation hideAnimation = new TranslateAnimation(0,0, 0, -m_bannerView.getHeight());
            hideAnimation.setDuration(700);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Remove the view outside of the animation callback
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // After destroy m_banner is null, so a removal posted earlier is
                            // skipped.
                            if (m_banner != null) {
                                Globals.getRootViewGroup().removeView(m_bannerView);
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            m_bannerView.startAnimation(hideAnimation);

            if (m_listener != null) {
                // Hidden is reported as soon as the slide-out starts, before the container is
                // removed.
                m_listener.onAdHidden(true);
            }
        }
    }

    @Override
    void destroy() {
        if (m_banner != null) {
            // Removes the container at once, with no animation, and detaches the listener so that
            // the ad sends no further callbacks.
            Globals.getRootViewGroup().removeView(m_bannerView);
            m_bannerView.setVisibility(View.GONE);
            m_bannerView = null;
            m_banner.setListener(null);
            m_banner = null;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestSucceeded(InlineAd inlineAd) {
        if (m_listener != null) {
            m_listener.onAdReady(true);
        }
    }

    @Override
    public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus) {
        if (m_listener != null) {
            m_listener.onAdReady(false);
        }
    }

    @Override
    public void onResize(InlineAd inlineAd, int width, int height) {
    }

    @Override
    public void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize) {
    }

    @Override
    public void onExpanded(InlineAd inlineAd) {
    }

    @Override
    public void onCollapsed(InlineAd inlineAd) {
    }

    @Override
    public void onAdLeftApplication(InlineAd inlineAd) {
    }

    @Override
    public void onClicked(InlineAd inlineAd) {
        // Clicks on the ad are passed on to the caller.
        if (m_listener != null) {
            m_listener.onClick();
        }
    }
}
