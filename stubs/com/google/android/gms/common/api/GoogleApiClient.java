/*
 * Stand-in for Play services' client (com.google.android.gms.common.api.GoogleApiClient). connect() answers on the
 * main thread: with a default account picked for this app (PlayServicesActivity) the client connects to it, showing
 * "Signed in as ..." when the games options ask for the connecting popup; without one it fails with
 * SIGN_IN_REQUIRED and the account picker as the resolution. disconnect() cancels a connect that has not answered.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.PlayServicesActivity;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {
	private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
	private final Context context;
	private final Map<Api<?>, Object> apis;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private int state = DISCONNECTED;
	private String account;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
			apis.put(api, options);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		apis = builder.apis;
		connectionCallbacks = builder.connectionCallbacks;
		failedListeners = builder.failedListeners;
	}

	public Context getContext() {
		return context;
	}

	/** The options this client was built with for the given API, or null. */
	public Object getOptions(Api<?> api) {
		return apis.get(api);
	}

	/** The account this client is connected to; calls on a client that is not connected fail, as in Play services. */
	public String getConnectedAccount() {
		if (state != CONNECTED) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return account;
	}

	public void connect() {
		if (state != DISCONNECTED) {
			return;
		}
		state = CONNECTING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (state == CONNECTING) {
					answerConnect();
				}
			}
		});
	}

	private void answerConnect() {
		account = PlayServicesActivity.getDefaultAccount(context);
		if (account == null) {
			state = DISCONNECTED;
			ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, PendingIntent.getActivity(
					context, 0, PlayServicesActivity.accountPicker(context), PendingIntent.FLAG_IMMUTABLE));
			for (OnConnectionFailedListener listener : failedListeners) {
				listener.onConnectionFailed(result);
			}
			return;
		}
		state = CONNECTED;
		Object games = apis.get(Games.API);
		if (games != null && ((Games.GamesOptions) games).showConnectingPopup) {
			Toast.makeText(context, "Signed in as " + account, Toast.LENGTH_SHORT).show();
		}
		for (ConnectionCallbacks callbacks : connectionCallbacks) {
			callbacks.onConnected(null);
		}
	}

	public void disconnect() {
		state = DISCONNECTED;
		account = null;
	}

	public boolean isConnected() {
		return state == CONNECTED;
	}

	public boolean isConnecting() {
		return state == CONNECTING;
	}

	public PendingResult<Status> clearDefaultAccountAndReconnect() {
		PlayServicesActivity.setDefaultAccount(context, null);
		disconnect();
		connect();
		return new PendingResult<Status>(new Status(0));
	}
}
