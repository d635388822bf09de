package com.millennialmedia;

import android.app.Activity;

/**
 * Stand-in for the Millennial Media SDK's entry point (an ad service, not rebuilt here): it is
 * initialized once and then takes the app's settings; its ads answer no fill.
 */
public final class MMSDK {
    private static boolean initialized;
    private static AppInfo appInfo;

    private MMSDK() {
    }

    public static void initialize(Activity activity) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAppInfo(AppInfo info) throws MMException {
        if (!initialized) {
            throw new MMException("MMSDK is not initialized");
        }
        appInfo = info;
    }
}
