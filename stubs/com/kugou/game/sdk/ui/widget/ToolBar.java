/* Stand-in for the kugou game center SDK's floating tool bar (see KGPlatform): it draws nothing. */
package com.kugou.game.sdk.ui.widget;

import android.app.Activity;

public class ToolBar {
	public ToolBar(Activity activity, int position) {
	}

	public void show() {
	}

	public void hide() {
	}

	public void setCustomViewVisibility(int visibility) {
	}

	public void recycle() {
	}
}
