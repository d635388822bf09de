/*
 * Stand-in for the yiyou channel's payment SDK (a sign-in and billing service that no registry serves), written from
 * the calls in gamecenter/yiyou. Login answers success with the device's user id and a token made for that sign-in,
 * kept for getToken until the account is changed; a payment answers onCancle unless a test sets paid. Exit and the
 * float view draw nothing. Answers come on the main looper.
 */
package com.yiyou.paysdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yiyou.paysdk.bean.Order_dto;
import com.yiyou.paysdk.bean.User_dto;
import com.yiyou.paysdk.listener.LoginListener;
import com.yiyou.paysdk.listener.PayListener;
import com.yiyou.paysdk.utils.BundelUtils;

import java.util.Random;
import java.util.UUID;

public class YiYouPaySdkManager {
	/** Stays false in the program: only tests set it, to have payments answer onSuccess. */
	public static boolean paid;
	private static YiYouPaySdkManager instance;
	private static final FloatView floatView = new FloatView();
	private static String userid;
	private static String token;
	private final Handler main = new Handler(Looper.getMainLooper());

	/** The SDK's floating button; not drawn here. */
	public static final class FloatView {
		public void hide() {
		}
	}

	public static synchronized YiYouPaySdkManager getInstance(Context context) {
		BundelUtils.setContext(context);
		if (instance == null) {
			instance = new YiYouPaySdkManager();
		}
		return instance;
	}

	public static String getToken() {
		return token;
	}

	public static String getUserid() {
		return userid;
	}

	public static FloatView getFloatView() {
		return floatView;
	}

	public void launchLogin(final LoginListener listener) {
		if (userid == null) {
			userid = String.valueOf(100000 + new Random().nextInt(900000));
		}
		token = userid + "." + UUID.randomUUID();
		final String signedIn = token;
		final User_dto user = new User_dto();
		main.post(() -> listener.success(signedIn, user));
	}

	public void launchChangeAccount() {
		token = null;
	}

	public void launchExit() {
	}

	public void launchPay(Bundle bundle, final PayListener listener) {
		main.post(() -> {
			if (paid) {
				listener.onSuccess(new Order_dto());
			} else {
				listener.onCancle();
			}
		});
	}
}
