/*
 * Stand-in for the pubgame channel's SDK (a sign-in and billing service that no registry serves), written from the
 * calls in gamecenter/pubgame. No newer version is offered unless a test sets newVersion; login and purchase open the
 * SDK's screen (PubgameActivity) for a result: login answers RESULT_OK with a player id and a token made for that
 * sign-in, a purchase answers RESULT_CANCELED unless a test sets paid. The tools bar is not drawn.
 */
package com.pubgame.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public class PubgameSDK {
	/** Stays false in the program: only tests set it, to have purchases answer RESULT_OK. */
	public static boolean paid;

	/** Set only by tests: a newer version is offered, whose store page checkVersion hands back. */
	public static boolean newVersion;

	public static Intent checkVersion(Activity activity) {
		return newVersion ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
				: null;
	}

	public static void FirstInstall(Activity activity) {
	}

	public static void init(Activity activity) {
	}

	public static void initPGTools(Activity activity) {
	}

	public static void showPGTools(Activity activity) {
	}

	public static void hidePGTools(Activity activity) {
	}

	public static void releasePGTools(Activity activity) {
	}

	public static void CPAComplete(Activity activity, String serverId) {
	}

	public static void logoutForDirectLogin(Activity activity) {
	}

	public static void directLogin(Activity activity, int requestCode) {
		login(activity, requestCode, "LoginToken");
	}

	/** Opens the login screen, which answers the token under the given extra name. */
	protected static void login(Activity activity, int requestCode, String tokenKey) {
		activity.startActivityForResult(new Intent(activity, PubgameActivity.class).putExtra("tokenKey", tokenKey),
				requestCode);
	}

	public static void purchaseWithExtraInfo(Activity activity, int requestCode, String serverId, JSONObject extraInfo) {
		activity.startActivityForResult(
				new Intent(activity, PubgameActivity.class).putExtra("extraInfo", extraInfo.toString()), requestCode);
	}
}
