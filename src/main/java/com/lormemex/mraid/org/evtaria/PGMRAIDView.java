/*
 * A banner placement that holds the ad's web view inside itself and carries out the ad's expand,
 * resize and close requests through an MRAIDHost subclass. Expanding shows fullScreen() in a
 * full-screen Dialog. Resizing changes this layout's own size and translation, and first saves the
 * size it had. Closing undoes whichever of these is active, or hides the banner when neither is.
 * After each change the Host sets the MRAID state string, calls update(), and then tells the
 * listener.
 */
package com.lormemex.mraid.org.evtaria;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * An MRAID banner ("inline" placement): the ad in its own space, which it may resize within, expand
 * from to the full screen and close. Build it on the main thread.
 */
public class PGMRAIDView extends RelativeLayout {
	private final Host host;
	private final PGMRAIDViewListener listener;
	private Dialog expanded;
	/** Width and height before a resize, null when not resized. */
	private int[] defaultSize;

	public PGMRAIDView(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
			PGMRAIDViewListener listener, PGMRAIDNativeFeatureListener nativeFeatureListener) {
		super(context);
		this.listener = listener;
		host = new Host(context, baseUrl, data, supportedNativeFeatures, nativeFeatureListener);
		// A banner counts as viewable from the moment it is built, whereas the interstitial only
		// becomes viewable in show().
		host.viewable = true;
		addView(host.webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private final class Host extends MRAIDHost {
		Host(Context context, String baseUrl, String data, String[] features, PGMRAIDNativeFeatureListener nativeFeatureListener) {
			super(context, "inline", baseUrl, data, features, nativeFeatureListener);
		}

		@Override
		void loaded() {
			listener.mraidViewLoaded(PGMRAIDView.this);
		}

		@Override
		void expand(String url) {
			// A second expand while one is open is ignored, so no second dialog is stacked.
			if (expanded != null) {
				return;
			}
			expanded = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			expanded.setContentView(fullScreen());
			// Back or cancel on the dialog runs close(), which finds expanded set and puts the web
			// view back into the banner.
			expanded.setOnCancelListener(dialog -> close());
			expanded.show();
			state = "expanded";
			update();
			listener.mraidViewExpand(PGMRAIDView.this);
		}

		@Override
		void close() {
			if (expanded != null) {
				expanded.dismiss();
				expanded = null;
				((ViewGroup) webView.getParent()).removeView(webView);
				addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				state = "default";
			} else if (defaultSize != null) {
				// Restores the layout size saved by the first resize, and the translation goes
				// back to zero, so the banner returns to its place.
				ViewGroup.LayoutParams size = getLayoutParams();
				size.width = defaultSize[0];
				size.height = defaultSize[1];
				setLayoutParams(size);
				setTranslationX(0);
				setTranslationY(0);
				defaultSize = null;
				state = "default";
			} else {
				// Neither expanded nor resized: close hides the banner itself.
				setVisibility(GONE);
				state = "hidden";
				viewable = false;
			}
			update();
			listener.mraidViewClose(PGMRAIDView.this);
		}

		@Override
		boolean resize(int width, int height, int offsetX, int offsetY) {
			// When the ad is expanded or the listener declines, false is returned and size and
			// state stay as they were.
			if (expanded != null || !listener.mraidViewResize(PGMRAIDView.this, width, height, offsetX, offsetY)) {
				return false;
			}
			// The ad gives dp; at density 2 a 320x50 request becomes 640x100 pixels, and an offset
			// of 10 becomes a translation of 20 pixels.
			float density = getResources().getDisplayMetrics().density;
			ViewGroup.LayoutParams size = getLayoutParams();
			// Only the first resize saves a size, so after several resizes close still returns to
			// the original one.
			if (defaultSize == null) {
				defaultSize = new int[] {size.width, size.height};
			}
			size.width = (int) (width * density);
			size.height = (int) (height * density);
			setLayoutParams(size);
			setTranslationX(offsetX * density);
			setTranslationY(offsetY * density);
			state = "resized";
			update();
			return true;
		}
	}
}
