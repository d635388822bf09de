package com.beldelin.example;

import static com.beldelin.example.ExampleGame.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The example game built for a game-center channel: a game names its channel and the settings that channel reads in
 * its manifest (meta-data); here they are set on the game's ApplicationInfo, and the SDK starts again with them.
 */
public final class ExampleChannels {
	/** Each channel, then its settings as a game's manifest gives them (numbers and true/false are typed so). */
	private static final String[] SETTINGS = {
			"bili Beldelin.bili.merchantId=1234 Beldelin.bili.appid=5678 Beldelin.bili.serverId=1 Beldelin.bili.appKey=example-bili-key",
			"buka TBL_SUPPLY_ID=1001 Beldelin.serverId=1",
			"douyu Beldelin.douyu.gameid=2001",
			"hm HMKey=example-hm-key Beldelin.gameName=Example Beldelin.isLandscape=true",
			"kmzw HJR_GAMEKEY=example-kmzw-key",
			"kugou Beldelin.kugou.MerchantId=1 Beldelin.kugou.AppId=3001 Beldelin.kugou.GameId=3002"
					+ " Beldelin.kugou.AppKey=example-kugou-key Beldelin.kugou.code=example-kugou-code",
			"letv Beldelin.leshi.productName=Gems lepay_appid=4001 lepay_appkey=example-letv-key",
	};

	private ExampleChannels() {
	}

	/** Names the channel and its settings in the game's manifest, then starts the SDK as the application does. */
	public static void use(String channel) {
		Application app = RuntimeEnvironment.getApplication();
		Bundle manifest = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		manifest.putString("Beldelin.channel", channel);
		for (String line : SETTINGS) {
			String[] words = line.split(" ");
			for (int i = 1; words[0].equals(channel) && i < words.length; i++) {
				String key = words[i].substring(0, words[i].indexOf('='));
				String value = words[i].substring(key.length() + 1);
				if (value.matches("-?\\d+")) {
					manifest.putInt(key, Integer.parseInt(value));
				} else if (value.matches("true|false")) {
					manifest.putBoolean(key, Boolean.parseBoolean(value));
				} else {
					manifest.putString(key, value);
				}
			}
		}
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		proxy.getMetaData().clear();
		proxy.stub = null;
		proxy.onCreate(app);
	}

	/** The player, signed in through the channel, sets a role, buys, switches account and leaves the game. */
	static void play(ExampleGameActivity activity) throws InterruptedException {
		BeldelinProxy proxy = BeldelinProxy.getInstance();
		List<String> results = activity.results;
		waitFor(() -> results.size() > 1);
		System.out.println(proxy.stub.getClass().getSimpleName() + ": " + results + ", account " + Beldelin.getUname());
		Bundle role = new Bundle();
		role.putString("roleId", "7");
		role.putString("roleName", "Hero");
		role.putString("roleLevel", "3");
		role.putString("serverId", "1");
		role.putString("serverName", "s1");
		proxy.setRoleInfo(role);
		proxy.submitRoleInfo(activity, role);
		proxy.purchase(activity, "gems_60", 600, 10, "example-order", (code, info) -> results.add("pay " + code + " " + info));
		settle(results);
		proxy.reLogin(activity, (code, info, user) -> results.add("relogin " + code + " " + info));
		settle(results);
		proxy.exit(activity, new Beldelin.ExitCallback() {
			public void onNodialog() {
				results.add("exit onNodialog");
			}

			public void onComplete() {
				results.add("exit onComplete");
			}
		});
		settle(results);
		System.out.println("then " + results.subList(2, results.size()) + ", account " + Beldelin.getUname());
	}

	/** Runs the main looper until the results stop growing for a second: a channel may leave a call unanswered. */
	private static void settle(List<String> results) throws InterruptedException {
		for (int size = -1; size != results.size(); shadowOf(Looper.getMainLooper()).idle()) {
			size = results.size();
			Thread.sleep(1000);
		}
	}
}
