package com.beldelin.platform.android.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * What runs inside a BeldelinActivity: BeldelinActivity.start hands one over, sets its activity and forwards the
 * activity's calls to it.
 */
public class BeldelinActivityControl {
	public Activity activity;

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onRestart() {
	}
}
