/*
 * Caches ad markup strings in the app-private "saved_data" preferences, with separate slots for
 * portrait and landscape and for full ads versus banners. loadCachedAd copies all four stored
 * strings into static fields. Each save method writes one string both to disk and to the matching
 * static field in the same call. Each "having" flag tells callers whether its slot holds a value.
 */
package com.evtaria.lormemex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

public class AdCache {
    private SharedPreferences sp;
    /**
     * Static, so a value loaded or saved through one instance is visible through any other, and to
     * code that never creates one.
     */
    public static String cachedAd, cachedAdH,cachedBanner,cachedBannerH;
    public static boolean havingCachedAd = false,havingCachedBanner = false,havingCachedAdH = false,havingCachedBannerH = false;

    public void loadCachedAd(Context context)
    {
        try {
            sp = context.getSharedPreferences("saved_data", Context.MODE_PRIVATE);
            cachedAd = sp.getString("CACHE_AD", "");
            // A missing key reads as an empty string, so a flag is raised only for a stored
            // non-empty value; this method never lowers a flag that is already true.
            if (!TextUtils.isEmpty(cachedAd)) havingCachedAd = true;

            cachedBanner = sp.getString("CACHE_BANNER", "");
            if (!TextUtils.isEmpty(cachedBanner))  havingCachedBanner = true;

            cachedAdH = sp.getString("CACHE_AD_H", "");
            if (!TextUtils.isEmpty(cachedAdH)) havingCachedAdH = true;

            cachedBannerH = sp.getString("CACHE_BANNER_H", "");
            if (!TextUtils.isEmpty(cachedBannerH))  havingCachedBannerH = true;

        }catch (Exception e){
            Log.debug("DEBUGLOG","No Cached Ads "+e);
        }

    }




    public void saveCachedAd(String ad,Context context) {

        try {
            sp = context.getSharedPreferences("saved_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // The slot is chosen by the orientation at save time: portrait goes to the plain key,
            // any other orientation (landscape or undefined) to the "_H" key.
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                editor.putString("CACHE_AD", ad);
                cachedAd = ad;
                havingCachedAd = true;
            }
            else{
                editor.putString("CACHE_AD_H", ad);
                cachedAdH = ad;
                havingCachedAdH = true;
            }
            // commit writes synchronously, so the value is on disk before the method returns.
            editor.commit();
        }catch (Exception e){
            Log.debug("DEBUGLOG","Unable to cache Ads "+e);
        }
    }

    public void saveCachedBannerAd(String ad,Context context) {

        try {
            sp = context.getSharedPreferences("saved_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                editor.putString("CACHE_BANNER", ad);
                cachedBanner = ad;
                havingCachedBanner = true;
            }
            else{
                editor.putString("CACHE_BANNER_H", ad);
                cachedBannerH = ad;
                havingCachedBannerH = true;
            }
            editor.commit();
        }catch (Exception e){
            Log.debug("DEBUGLOG", "Unable to cache Banner " + e);
        }

    }

}
