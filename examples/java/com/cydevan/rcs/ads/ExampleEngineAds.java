package com.cydevan.rcs.ads;

import com.cydevan.fusion.Globals;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game's engine part for one ad, as a game engine drives it: it creates the adapter of a
 * network, loads it with the engine's parameters and calls it on the UI thread. It lives in the
 * adapters' package, as the engine's own code does, since they are package-private. What the
 * adapter tells it lands in calls, as "onAdReady true", "onAdShown", "onAdHidden false",
 * "onAdSizeChanged 960x150", "onClick".
 */
public final class ExampleEngineAds implements AdsSdkBase.Listener {
	public static final String EVTARIA = "EvtaRia";
	public static final String MILLENNIAL_MEDIA = "MillennialMedia";

	public final List<String> calls = new CopyOnWriteArrayList<String>();
	private final AdsSdkBase m_sdk;

	public ExampleEngineAds(String network, boolean banner) {
		m_sdk = network.equals(MILLENNIAL_MEDIA) ? MillennialMediaSdk.createSdk(banner) : EvtaRiaSdk.createSdk(banner);
		m_sdk.setListener(this);
	}

	public void load(String zoneId, String appId, boolean coppaEnabled) {
		final HashMap<String, String> parameters = new HashMap<String, String>();
		if (zoneId != null) {
			parameters.put("zoneId", zoneId);
		}
		if (appId != null) {
			parameters.put("appId", appId);
		}
		parameters.put("coppaEnabled", String.valueOf(coppaEnabled));
		onUiThread(() -> m_sdk.load(parameters));
	}

	public void poke() {
		onUiThread(m_sdk::poke);
	}

	public void show() {
		onUiThread(m_sdk::show);
	}

	public void hide() {
		onUiThread(m_sdk::hide);
	}

	public void onResume() {
		onUiThread(m_sdk::onResume);
	}

	public void onPause() {
		onUiThread(m_sdk::onPause);
	}

	private static void onUiThread(Runnable call) {
		Globals.getActivity().runOnUiThread(call);
	}

	public void onAdReady(boolean ready) {
		calls.add("onAdReady " + ready);
	}

	public void onAdShown() {
		calls.add("onAdShown");
	}

	public void onAdHidden(boolean success) {
		calls.add("onAdHidden " + success);
	}

	public void onAdSizeChanged(int width, int height) {
		calls.add("onAdSizeChanged " + width + "x" + height);
	}

	public void onClick() {
		calls.add("onClick");
	}
}
