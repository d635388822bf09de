package com.evtaria.lormemex.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtaria.lormemex.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears ConnectivityManager.CONNECTIVITY_ACTION (registered at run time by SyncTaskQueue.init) and
 * tells every listener the active network. A listener that throws does not keep the others from
 * hearing it.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {
	private static final List<NetworkStateChangeListener> listeners = new CopyOnWriteArrayList<NetworkStateChangeListener>();

	public static void addListener(NetworkStateChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		for (NetworkStateChangeListener listener : listeners) {
			try {
				listener.conectivityStateChanged(info);
			} catch (Exception e) {
				Log.debug("ERROR", "Network state listener failed " + e);
			}
		}
	}
}
