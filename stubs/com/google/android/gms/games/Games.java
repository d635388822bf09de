/*
 * Stand-in for the Play Games API of Play services (com.google.android.gms.games.Games): its API key and options,
 * achievements and leaderboards, and the server auth code, which names the connected account (its name in URL-safe
 * base64) before a '.' and a UUID made for the request (DEVELOPER_ERROR without a client id, SIGN_IN_REQUIRED
 * without a connection).
 */
package com.google.android.gms.games;

import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.UUID;

/**
 * The server auth code is built on the device from the connected account's name and a random UUID,
 * where Play services gets one from Google's servers. The returned PendingResult already holds its
 * answer, so it never waits.
 */
public final class Games {
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API");
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
	private static final int DEVELOPER_ERROR = 10;

	private Games() {
	}

	public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client,
			String serverClientId) {
		String code = null;
		int statusCode = 0;
		if (!client.isConnected()) {
			statusCode = ConnectionResult.SIGN_IN_REQUIRED;
		} else if (TextUtils.isEmpty(serverClientId)) {
			statusCode = DEVELOPER_ERROR;
		} else {
			code = "4/" + Base64.encodeToString(client.getConnectedAccount().getBytes(),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + "." + UUID.randomUUID();
		}
		final String authCode = code;
		final Status status = new Status(statusCode);
		return new PendingResult<GetServerAuthCodeResult>(new GetServerAuthCodeResult() {
			public String getCode() {
				return authCode;
			}

			public Status getStatus() {
				return status;
			}
		});
	}

	public interface GetServerAuthCodeResult extends Result {
		String getCode();
	}

	public static final class GamesOptions implements Api.ApiOptions.Optional {
		public final boolean showConnectingPopup;

		private GamesOptions(boolean showConnectingPopup) {
			this.showConnectingPopup = showConnectingPopup;
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			private boolean showConnectingPopup = true;

			public Builder setShowConnectingPopup(boolean show) {
				showConnectingPopup = show;
				return this;
			}

			public GamesOptions build() {
				return new GamesOptions(showConnectingPopup);
			}
		}
	}
}
