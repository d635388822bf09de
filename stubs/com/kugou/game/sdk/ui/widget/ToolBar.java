/* Stand-in for the kugou game center SDK's floating tool bar (see KGPlatform): it only keeps its state. */
package com.kugou.game.sdk.ui.widget;

import android.app.Activity;

public class ToolBar {
	private boolean shown;
	private int customViewVisibility;

	public ToolBar(Activity activity, int position) {
	}

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public void setCustomViewVisibility(int visibility) {
		customViewVisibility = visibility;
	}

	public void recycle() {
		shown = false;
	}
}
