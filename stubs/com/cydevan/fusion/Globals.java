package com.cydevan.fusion;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the game engine host's globals (the engine is a host program, not rebuilt here): the
 * engine's current activity and the view group laid over its game surface, which the host sets up.
 */
public final class Globals {
    private static Activity s_activity;
    private static ViewGroup s_rootViewGroup;

    private Globals() {
    }

    public static void setUp(Activity activity, ViewGroup rootViewGroup) {
        s_activity = activity;
        s_rootViewGroup = rootViewGroup;
    }

    public static Activity getActivity() {
        return s_activity;
    }

    public static ViewGroup getRootViewGroup() {
        return s_rootViewGroup;
    }
}
