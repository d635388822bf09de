/*
 * Stand-in for the kugou game center SDK (KGPlatform), a vendor sign-in and billing service that no registry serves.
 * Plain replacement with only the members the kugou channel calls: its screens answer through the platform event
 * listener on the main looper. Entering the game signs in (event 1) and the user centre switches account (event 5),
 * each with a token made for this sign-in; the exit screen confirms; the recharge centre is closed unpaid (no event),
 * unless test code sets paid (event 6). Tests may also have the player close the sign-in screen (back to the game,
 * event 7).
 */
package com.kugou.game.sdk.api.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.kugou.game.sdk.api.common.KGPayInfo;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

import java.util.Random;
import java.util.UUID;

public class KGPlatform {
	/** Set only by tests: the recharge centre then reports the order paid. */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen. */
	public static boolean cancelSignIn;
	private static final String USER_NAME = "kugou_" + (100000 + new Random().nextInt(900000));
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static OnPlatformEventListener eventListener;
	private static User currentUser;

	private KGPlatform() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context, OnlineConfig config, OnPlatformEventListener listener) {
		eventListener = listener;
		currentUser = null; // a new start of the platform has no session yet
	}

	public static void enterGame(Activity activity) {
		signIn(1);
	}

	public static void enterUserCenter(Activity activity) {
		signIn(5);
	}

	private static void signIn(final int event) {
		main.post(new Runnable() {
			public void run() {
				if (cancelSignIn) {
					eventListener.onEventOccur(7, new Bundle());
					return;
				}
				currentUser = new User(USER_NAME, System.currentTimeMillis() / 1000, USER_NAME + "." + UUID.randomUUID());
				eventListener.onEventOccur(event, new Bundle());
			}
		});
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static void showWelcomeDialog(Activity activity) {
		if (currentUser != null) {
			Toast.makeText(activity, "欢迎 " + currentUser.getUserName(), Toast.LENGTH_SHORT).show();
		}
	}

	public static void enterRechargeCenter(Activity activity, KGPayInfo payInfo, int amount) {
		if (paid && currentUser != null && amount > 0) {
			main.post(new Runnable() {
				public void run() {
					eventListener.onEventOccur(6, new Bundle());
				}
			});
		}
	}

	public static void exitGame(Activity activity, String roleName, int roleLevel, final OnExitListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.exitGame(0);
				listener.onDialogDismiss();
			}
		});
	}

	public static void sendEnterGameStatics(String roleName, int roleLevel, int serverId) {
	}
}
