package com.beldelin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.BeldelinProxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game published through a game-center channel. A game names its channel and that channel's settings in
 * its manifest's meta-data; one manifest names one channel, so the example sets them at run time, as the installed
 * game's settings, before the platform SDK starts.
 */
public final class ExampleChannel {
	private ExampleChannel() {
	}

	/** The meta-data the game sets for the channel, typed as the channel reads them. */
	static Bundle settings(String channel) {
		Bundle settings = new Bundle();
		settings.putString("Beldelin.channel", channel);
		switch (channel) {
		case "bili":
			settings.putInt("Beldelin.bili.merchantId", 1234);
			settings.putInt("Beldelin.bili.appid", 5678);
			settings.putInt("Beldelin.bili.serverId", 1);
			settings.putString("Beldelin.bili.appKey", "example-bili-key");
			break;
		case "buka":
			settings.putInt("TBL_SUPPLY_ID", 1001);
			settings.putInt("Beldelin.serverId", 1);
			break;
		case "douyu":
			settings.putInt("Beldelin.douyu.gameid", 2001);
			break;
		case "hm":
			settings.putString("HMKey", "example-hm-key");
			settings.putString("Beldelin.gameName", "Example");
			settings.putBoolean("Beldelin.isLandscape", true);
			break;
		case "kmzw":
			settings.putString("HJR_GAMEKEY", "example-kmzw-key");
			break;
		case "kugou":
			settings.putInt("Beldelin.kugou.MerchantId", 1);
			settings.putInt("Beldelin.kugou.AppId", 3001);
			settings.putInt("Beldelin.kugou.GameId", 3002);
			settings.putString("Beldelin.kugou.AppKey", "example-kugou-key");
			settings.putString("Beldelin.kugou.code", "example-kugou-code");
			break;
		case "letv":
			settings.putString("Beldelin.leshi.productName", "Gems");
			settings.putInt("lepay_appid", 4001);
			settings.putString("lepay_appkey", "example-letv-key");
			break;
		case "meitu":
			settings.putInt("WeeDong_APP_ID", 3001);
			settings.putString("Beldelin.meitu.appkey", "example-meitu-key");
			break;
		case "mzw":
			settings.putString("MZWAPPKEY", "example-mzw-key");
			break;
		case "oppo":
			settings.putString("Beldelin.oppo.appKey", "example-oppo-key");
			settings.putString("Beldelin.oppo.appSecret", "example-oppo-secret");
			settings.putString("Beldelin.oppo.productName", "Gems");
			break;
		case "pubgame":
			settings.putString("pubgame.gameCode", "example");
			break;
		case "vivo":
			settings.putString("Beldelin.vivo.appId", "example-vivo-app");
			settings.putString("Beldelin.vivo.storeId", "example-vivo-store");
			break;
		case "yiyou":
			settings.putString("cp_id", "example-cp");
			settings.putString("game_id", "example-game");
			break;
		case "youku":
			settings.putString("YKGAME_APPKEY", "example-youku-key");
			break;
		default:
			break;
		}
		return settings;
	}

	/**
	 * Installs the game with the channel's settings on a device of that channel (oppo's has its pay app) and starts
	 * the game's application again.
	 */
	public static void use(String channel) {
		Application application = RuntimeEnvironment.getApplication();
		ShadowPackageManager packages = shadowOf(application.getPackageManager());
		packages.getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData
				.putAll(settings(channel));
		if (channel.equals("oppo")) {
			packages.addPackage("com.nearme.atlas");
		}
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		proxy.getMetaData().clear();
		proxy.stub = null;
		proxy.onCreate(application);
	}

	/**
	 * Android's part: runs each screen that the game opened (an SDK's login or payment), hands back its result, and
	 * returns what opened them.
	 */
	public static List<Intent> runScreens(Activity game) {
		List<Intent> screens = new ArrayList<Intent>();
		ShadowActivity shadow = shadowOf(game);
		for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; screens.add(intent)) {
			ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
			Activity screen = ExampleGame.run(intent);
			if (forResult != null && forResult.intent.filterEquals(intent)) {
				shadow.getNextStartedActivityForResult();
				shadow.receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			}
		}
		return screens;
	}
}
