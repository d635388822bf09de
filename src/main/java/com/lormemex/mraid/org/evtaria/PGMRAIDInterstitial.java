package com.lormemex.mraid.org.evtaria;

import android.app.Dialog;
import android.content.Context;

/**
 * An MRAID interstitial: the ad loads at once and shows over the whole screen of the current
 * Activity when show() is called, until the ad, its close control or back closes it. Build it on
 * the main thread.
 */
public class PGMRAIDInterstitial {
	final MRAIDHost host;
	private final PGMRAIDInterstitialListener listener;
	private Dialog dialog;

	public PGMRAIDInterstitial(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
			PGMRAIDInterstitialListener listener, PGMRAIDNativeFeatureListener nativeFeatureListener) {
		this.listener = listener;
		host = new Host(context, baseUrl, data, supportedNativeFeatures, nativeFeatureListener);
	}

	public void show() {
		if (dialog != null) {
			return;
		}
		dialog = new Dialog(host.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(host.fullScreen());
		dialog.setOnCancelListener(d -> host.close());
		dialog.show();
		host.viewable = true;
		host.update();
		listener.mraidInterstitialShow(this);
	}

	private final class Host extends MRAIDHost {
		Host(Context context, String baseUrl, String data, String[] features, PGMRAIDNativeFeatureListener nativeFeatureListener) {
			super(context, "interstitial", baseUrl, data, features, nativeFeatureListener);
		}

		@Override
		void loaded() {
			listener.mraidInterstitialLoaded(PGMRAIDInterstitial.this);
		}

		@Override
		void expand(String url) {
			error("An interstitial does not expand.", "expand");
		}

		@Override
		void close() {
			if (dialog == null) {
				return;
			}
			dialog.dismiss();
			dialog = null;
			state = "hidden";
			viewable = false;
			update();
			listener.mraidInterstitialHide(PGMRAIDInterstitial.this);
		}

		@Override
		boolean resize(int width, int height, int offsetX, int offsetY) {
			return false;
		}
	}
}
