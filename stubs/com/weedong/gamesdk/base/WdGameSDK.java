/*
 * Stand-in for the meitu channel's game-center SDK (a sign-in and billing service that no registry serves), written
 * from the calls in gamecenter/meitu. Init succeeds; login and account switch answer 0 with a user id and a session id
 * made for that sign-in, unless a test has the player close the sign-in screen; exit answers 0; a payment answers 2 (cancelled) unless a test sets paid. The game bar is not
 * drawn. Answers come on the main looper, as from the SDK's own screens.
 */
package com.weedong.gamesdk.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.weedong.gamesdk.bean.OrderInfo;
import com.weedong.gamesdk.bean.PayInfo;
import com.weedong.gamesdk.bean.UserInfo;
import com.weedong.gamesdk.listener.WdExitListener;
import com.weedong.gamesdk.listener.WdLoginListener;
import com.weedong.gamesdk.listener.WdPayListener;

import java.util.Random;
import java.util.UUID;

public class WdGameSDK {
	/** Stays false in the program: only tests set it, to have payments answer paid (0). */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen, which answers 2 (cancelled) with no user. */
	public static boolean cancelSignIn;
	private static WdGameSDK instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final String uid = String.valueOf(100000 + new Random().nextInt(900000));

	public static synchronized WdGameSDK getInstance() {
		if (instance == null) {
			instance = new WdGameSDK();
		}
		return instance;
	}

	public static void initialize(Activity activity, String appId, String appKey, int orientation) {
		getInstance();
	}

	public void createGameBar(Activity activity) {
	}

	public void destroyGameBar() {
	}

	public void hideGameBar() {
	}

	public void showGameBar() {
	}

	public void login(Activity activity, final WdLoginListener listener) {
		final UserInfo user = new UserInfo(uid, uid + "." + UUID.randomUUID());
		main.post(() -> listener.onCallBack(cancelSignIn ? 2 : 0, cancelSignIn ? null : user));
	}

	public void switchAccount(Activity activity, WdLoginListener listener) {
		login(activity, listener);
	}

	public void payment(Activity activity, PayInfo payInfo, final WdPayListener<OrderInfo> listener) {
		final OrderInfo order = new OrderInfo();
		main.post(() -> listener.onCallBack(paid ? 0 : 2, order));
	}

	public void exit(Activity activity, final WdExitListener listener) {
		main.post(() -> listener.onCallBack(0, "exit"));
	}
}
