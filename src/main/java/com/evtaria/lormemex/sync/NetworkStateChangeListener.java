package com.evtaria.lormemex.sync;

import android.net.NetworkInfo;

/**
 * Told by {@link NetworkStateChangeReceiver} of each connectivity change, with the active network
 * (null when there is none).
 */
public interface NetworkStateChangeListener {
	void conectivityStateChanged(NetworkInfo info);
}
