/*
 * Loading the class creates one instance, which builds a main-looper Handler.
 */
package com.beldelin.platform.android.google;

import android.os.Handler;
import android.os.Looper;

public class GooglePlaySdk {
	static {
		new GooglePlaySdk();
	}

	private GooglePlaySdk(){
		new Handler(Looper.getMainLooper());
	}

}
