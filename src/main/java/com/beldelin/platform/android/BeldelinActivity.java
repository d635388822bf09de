/*
 * Starts a translucent host activity for a BeldelinActivityControl and hands it its lifecycle.
 * start parks the control with BeldelinActivityUtil and puts the returned key in the intent;
 * onCreate takes the control back, links it to this activity and forwards onCreate, and onRestart
 * is forwarded after that.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

/**
 * A translucent activity that hosts a BeldelinActivityControl, for SDK flows that need an activity of their own
 * (third-party sign-in and payment apps answer to it).
 */
public class BeldelinActivity extends Activity {
	private BeldelinActivityControl control;

	public static void start(Context context, BeldelinActivityControl control) {
		Intent intent = new Intent(context, BeldelinActivity.class);
		intent.putExtra("callback", BeldelinActivityUtil.addCallback(control));
		// Starting an activity from a context that is not an activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch without the extra reads the default key 0.
		Object callback = BeldelinActivityUtil.removeCallback(getIntent().getLongExtra("callback", 0));
		// Anything other than a control under this key ends the activity at once and leaves
		// control null, which onRestart checks.
		if (!(callback instanceof BeldelinActivityControl)) {
			finish();
			return;
		}
		control = (BeldelinActivityControl) callback;
		// The activity is linked before onCreate is forwarded, so the control already has it
		// during its own setup.
		control.activity = this;
		control.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (control != null) {
			control.onRestart();
		}
	}
}
