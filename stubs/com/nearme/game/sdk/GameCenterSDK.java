/*
 * Stand-in for the oppo channel's game-center SDK (a sign-in and billing service that no registry serves), written
 * from the calls in gamecenter/oppo. Login answers success; the token and ssoid are made for that sign-in and asked
 * for after it (before a login the request fails); exit confirms; a payment fails with 1004 (cancelled) unless a test
 * sets paid. Answers come on the main looper.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

public class GameCenterSDK {
	/** Stays false in the program: only tests set it, to have payments answer onSuccess. */
	public static boolean paid;
	private static GameCenterSDK instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final String ssoid = String.valueOf(100000 + new Random().nextInt(900000));
	private String token;

	public static synchronized GameCenterSDK getInstance() {
		if (instance == null) {
			instance = new GameCenterSDK();
		}
		return instance;
	}

	public static void init(GameCenterSettings settings, Context context) {
		getInstance();
	}

	public void doLogin(Context context, final ApiCallback callback) {
		token = ssoid + "." + UUID.randomUUID();
		main.post(() -> callback.onSuccess("login success"));
	}

	public void doGetTokenAndSsoid(final ApiCallback callback) {
		final String signedIn = token;
		main.post(() -> {
			if (signedIn == null) {
				callback.onFailure("not signed in", 1001);
				return;
			}
			try {
				callback.onSuccess(new JSONObject().put("token", signedIn).put("ssoid", ssoid).toString());
			} catch (JSONException e) {
				callback.onFailure(e.toString(), 1002);
			}
		});
	}

	public void doPay(Context context, PayInfo payInfo, final ApiCallback callback) {
		main.post(() -> {
			if (paid) {
				callback.onSuccess("paid");
			} else {
				callback.onFailure("payment cancelled", 1004);
			}
		});
	}

	public void onExit(Activity activity, final GameExitCallback callback) {
		main.post(() -> callback.exitGame());
	}

	public void onPause() {
	}

	public void onResume(Activity activity) {
	}
}
