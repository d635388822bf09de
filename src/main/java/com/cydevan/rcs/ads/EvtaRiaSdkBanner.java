/*
 * Wraps a PGBanner view as an AdsSdkBase. load sizes the banner in pixels, pins it to the
 * top-right corner and starts the request with this class as its event listener, so the result
 * returns through onAdLoaded or onAdRequestFailed. show attaches the view to the root view group
 * and slides it down from above. hide slides it back up, then removes it and reports it hidden.
 * m_banner and m_bannerHeight are set only by load, so show and hide do nothing before load or
 * after destroy.
 */
package com.cydevan.rcs.ads;

import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evtaria.lormemex.adview.AdEventListener;
import com.evtaria.lormemex.adview.PGBanner;
import com.cydevan.fusion.Globals;

import java.util.HashMap;

class EvtaRiaSdkBanner extends AdsSdkBase implements AdEventListener{
    private static final String TAG = "EvtaRiaSdkBanner";

    /**
     * Standard banner size in dp, used unless appId is exactly "HD".
     */
    private static final int SD_BANNER_WIDTH = 320;
    private static final int SD_BANNER_HEIGHT = 50;

    /**
     * Large banner size in dp, chosen when appId equals "HD".
     */
    private static final int HD_BANNER_WIDTH = 728;
    private static final int HD_BANNER_HEIGHT = 90;

    private PGBanner m_banner;
    /**
     * Banner height in pixels, kept from load as the slide distance for show and hide.
     */
    private int m_bannerHeight;

    @Override
    void load(HashMap<String, String> parameters) {
        String zoneId = parameters.get("zoneId");

        // Without a zone no banner is created, so later show and hide calls find m_banner null and
        // do nothing.
        if (zoneId == null) {

            if (m_listener != null) {
                m_listener.onAdReady(false);
            }

        } else {
            boolean hd = false;
            String appId = parameters.get("appId");
            // appId serves as the size switch here: null or any value other than exactly "HD"
            // gives the 320x50 banner.
            if(appId != null && appId.equals("HD")) {
                hd = true;
            }
            int bannerWidth = hd ? HD_BANNER_WIDTH : SD_BANNER_WIDTH;
            int bannerHeight = hd ? HD_BANNER_HEIGHT : SD_BANNER_HEIGHT;

            // Converts dp to pixels. At density 2.0 the standard banner becomes 100 px high and
            // 640 px wide; at 1.5 it becomes 75 by 480, and Math.round covers fractional results.
            m_bannerHeight = Math.round(bannerHeight * Globals.getActivity().getResources().getDisplayMetrics().density);
            int bannerWidthPx = Math.round(bannerWidth * Globals.getActivity().getResources().getDisplayMetrics().density);

            m_banner = new PGBanner(Globals.getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bannerWidthPx, m_bannerHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            m_banner.setLayoutParams(lp);

            // setLayerType only exists from API 11 (HONEYCOMB), so the version check keeps older
            // devices from calling it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                m_banner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // The request receives the dp sizes, not the pixel sizes used for the layout.
            m_banner.load(zoneId, bannerWidth, bannerHeight, this);
        }
    }

    @Override
    void poke() {
        if (m_listener != null) {
            m_listener.onAdReady(false); // ready should be always false for PGBanner
        }
    }

    @Override
    void show() {
        // The parent check keeps a repeated show from adding the same view twice.
        if (m_banner != null && m_banner.getParent() == null) {
            Globals.getRootViewGroup().addView(m_banner);

            // Starts one banner height above its final place and moves down to offset 0 over 700
            // ms.
            TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -m_bannerHeight, 0);
            showAnimation.setDuration(700);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Reports the banner's size once the animation begins, after addView has
                    // placed it in the root view group.
                    if (m_listener != null) {
                        m_listener.onAdSizeChanged(m_banner.getWidth(), m_banner.getHeight());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            m_banner.startAnimation(showAnimation);

            // onAdShown is sent at once, before the slide-in finishes.
            if (m_listener != null) {
                m_listener.onAdShown();
            }
        }
    }

    @Override
    void hide() {
        // A banner that is not attached is left alone, and no onAdHidden is sent.
        if (m_banner != null && m_banner.getParent() != null) {
            // Reverses the show motion, moving from 0 up to minus the banner height.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -m_bannerHeight);
            translateAnimation.setDuration(700);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Remove the view outside of the animation callback
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // destroy may have cleared m_banner before this posted runnable runs,
                            // so it is checked again here.
                            if (m_banner != null) {
                                Globals.getRootViewGroup().removeView(m_banner);
                            }

                            if (m_listener != null) {
                                // Hidden is reported only after the view has been removed.
                                m_listener.onAdHidden(true);
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            m_banner.startAnimation(translateAnimation);
        }
    }

    @Override
    void destroy() {
        // Removes the view at once, with no animation and no listener callback.
        if (m_banner != null) {
            Globals.getRootViewGroup().removeView(m_banner);
            m_banner = null;
        }
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void onAdLoaded() {
        // Only a successful load reports ready, because poke always reports not ready.
        if (m_listener != null) {
            m_listener.onAdReady(true);
        }
    }

    @Override
    public void onAdRequestFailed(int err, String errMsg) {
        Log.e(TAG, "onAdRequestFailed(): " + errMsg + ". code: "+err);
        if (m_listener != null) {
            // A failed request is reported as hidden-with-failure rather than as not ready.
            m_listener.onAdHidden(false);
        }
    }

    @Override
    public void onAdInteraction() {
        // Any interaction with the banner is passed on as a click.
        if (m_listener != null) {
            m_listener.onClick();
        }
    }

    @Override
    public void onDismissAdScreen() {
    }
}
