package com.beldelin.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.BeldelinProxy;
import com.cydevan.fusion.Globals;
import com.cydevan.rcs.ads.ExampleEngineAds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game's activity: starts the platform SDK with the manifest's settings, signs the player in once init
 * is done, and forwards its lifecycle. Every answer the SDK gives lands in results, as "call code message".
 * As the game engine, it lays a view group over its game for the ads and drives the ads it loads.
 */
public class ExampleGameActivity extends Activity {
	public final List<String> results = new CopyOnWriteArrayList<String>();
	public final List<ExampleEngineAds> ads = new CopyOnWriteArrayList<ExampleEngineAds>();
	private final BeldelinProxy proxy = BeldelinProxy.getInstance();

	/** An ad of a network, a banner or an interstitial, loaded with the engine's parameters. */
	public ExampleEngineAds loadAd(String network, boolean banner, String zoneId, String appId, boolean coppaEnabled) {
		ExampleEngineAds ad = new ExampleEngineAds(network, banner);
		ads.add(ad);
		ad.load(zoneId, appId, coppaEnabled);
		return ad;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		setContentView(root);
		Globals.setUp(this, root);
		ExampleAds.start(this);
		proxy.setLogoutListener(info -> results.add("logout " + info));
		proxy.setPurchaseSuccessListener((code, info) -> results.add("purchase " + code + " " + info));
		proxy.init(this, (code, info) -> {
			results.add("init " + code + " " + info);
			proxy.doLogin(this, (loginCode, message, user) -> results.add("login " + loginCode + " " + message));
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		proxy.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		proxy.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		proxy.onResume(this);
		for (ExampleEngineAds ad : ads) {
			ad.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		proxy.onPause(this);
		for (ExampleEngineAds ad : ads) {
			ad.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		proxy.onStop(this);
	}

	@Override
	protected void onDestroy() {
		proxy.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		proxy.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		proxy.onNewIntent(this, intent);
	}
}
