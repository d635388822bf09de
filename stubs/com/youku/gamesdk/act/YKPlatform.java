/*
 * Stand-in for the youku channel's game SDK (a sign-in and billing service that no registry serves), written from the
 * calls in gamecenter/youku. Login answers success with a user whose session is made for that sign-in; quit confirms;
 * a payment answers onFailed unless a test sets paid. The float view is not drawn. Answers come on the main looper.
 */
package com.youku.gamesdk.act;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

import java.util.Random;
import java.util.UUID;

public class YKPlatform {
	/** Stays false in the program: only tests set it, to have payments answer onSuccess. */
	public static boolean paid;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void autoLogin(final YKCallBack callBack, Activity activity) {
		final YKGameUser user = new YKGameUser(USER_ID + "." + UUID.randomUUID());
		main.post(() -> callBack.onSuccess(user));
	}

	public static void logout(Context context) {
	}

	public static void startYKFloat(Activity activity) {
	}

	public static void startYKFloat(Activity activity, YKCallBackWithContext logoutCallback) {
	}

	public static void closeYKFloat(Context context) {
	}

	public static void quit(Activity activity, final YKCallBack callBack) {
		main.post(() -> callBack.onSuccess(new Bean()));
	}

	public static void doPay(Activity activity, final YKPayBean payBean, final YKCallBack callBack) {
		main.post(() -> {
			if (paid) {
				callBack.onSuccess(payBean);
			} else {
				callBack.onFailed("payment cancelled");
			}
		});
	}
}
