/*
 * Schedules banner reloads: refreshAd starts a one-shot Timer whose RefreshBanner task checks that
 * the ad view is visible. It then starts a LoadInBackground thread that posts a load onto the
 * PGBanner, and asks Config to fetch settings again. The delay comes from the placement's refresh
 * rate in Config's settings, read in the constructor. Each refreshAd call schedules one run, and
 * the timer is cancelled after the posted load or when the view is hidden.
 */
package com.evtaria.lormemex.adloader;

import android.os.Handler;
import android.os.Looper;

import com.evtaria.lormemex.adview.AdView;
import com.evtaria.lormemex.adview.Banner;
import com.evtaria.lormemex.adview.PGBanner;
import com.evtaria.lormemex.config.Config;
import com.evtaria.lormemex.config.Settings;
import com.evtaria.lormemex.util.Log;
import com.evtaria.lormemex.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class AdRefresh
{
    private AdHelper adRequest;
    private PGBanner pgBanner;
    private Banner banner;
    /**
     * Refresh interval in seconds, kept when there are no settings for the placement or reading
     * them fails.
     */
    private int refreshTime = 30;
    private String placementId;
    private Timer refreshTimer;

    public AdRefresh(Banner banner, AdHelper adrequest, PGBanner pgBanner)
    {
        this.pgBanner = pgBanner;
        this.adRequest = adrequest;
        this.placementId = adrequest.getPlacementId();
        this.banner = banner;
        checkRefreshRate();
    }

    /**
     * refreshTime is replaced only when Config holds Settings for this placement; an exception is
     * logged and the current value is kept.
     */
    public void checkRefreshRate()
    {
        try
        {
            Settings settings = null;
            settings = Config.getConfig().placementId_Status.get(placementId);
            if (settings != null)
            {
                refreshTime = settings.getRefreshRate();
            }
        }
        catch (Exception e)
        {
            Log.debug("ERROR", "Refresh interval not retrived");
        }

    }

    /**
     * A refresh time of 0 turns refreshing off, and any other value below 30 is raised to 30. So a
     * rate of 10 waits 30000 ms and a rate of 45 waits 45000 ms. It also passes the simple class
     * name of Config's context to Utils.setRefreshTimeStatus.
     */
    public void refreshAd()
    {
        try
        {
            if (refreshTime != 0)
            {
                if (refreshTime < 30)
                {
                    refreshTime = 30;
                }
                refreshTimer = new Timer();
                refreshTimer.schedule(new RefreshBanner(), refreshTime * 1000);
                String activity = Config.getConfig().getContext().getClass().getSimpleName();
                Utils.setRefreshTimeStatus(activity);
            }
        }
        catch (Exception e)
        {
            Log.debug("ERROR", "Failed to refresh Ad");
        }
    }

    public void refreshSettings()
    {
        Config.getConfig().retriveSettings();
    }

    /**
     * The thread only hands the load to the banner view through post. The posted runnable reloads
     * with the stored placement id, size and listener, then cancels the timer.
     */
    class LoadInBackground extends Thread
    {
        public Handler mHandler;

        public void run()
        {
            try
            {
                Looper.prepare();
                // Skips the load when the view is not visible or no Banner was given.
                if (AdView.visibilty && banner != null)
                {
                    pgBanner.post(new Runnable()
                    {
                        public void run()
                        {
                            pgBanner.load(true, adRequest.getPlacementId(), adRequest.getRequestParams().getW(), adRequest.getRequestParams().getH(), adRequest.getAdEventListener());
                            refreshTimer.cancel();
                            Log.debug("Loaded At :", Utils.now() + "" + "Timer stopped");
                        }
                    });

                    Log.debug("Loaded At :", Utils.now() + "");
                }

                // Nothing else comes to this looper: quit first, so loop returns and the thread ends.
                Looper.myLooper().quit();
                Looper.loop();
            } catch (Exception e)
            {
                Log.debug("ERROR", "Unable to Refresh");
            }
        }
    }

    /**
     * Runs once on the Timer thread after the delay. A null timer means nothing happens, and a
     * hidden view or any exception cancels the timer.
     */
    class RefreshBanner extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                if (refreshTimer != null)
                {
                    if (AdView.visibilty)
                    {
                        LoadInBackground runner = new LoadInBackground();
                        runner.start();
                        Log.debug("Timer", "Restarted");
                        // Settings are fetched again after the load thread starts; refreshTime
                        // here changes only when checkRefreshRate reads them.
                        refreshSettings();
                    }
                    else
                    {
                        refreshTimer.cancel();
                        Log.debug("Timer", "Stopped");
                    }
                }

            }
            catch (Exception e)
            {
                Log.debug("Timer", "Stopped");
                refreshTimer.cancel();
            }
        }
    }
}
