package com.beldelin.platform.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's alert: title, message and up to two buttons; a button with a null listener just closes it. Use it on the
 * UI thread.
 */
public class BeldelinDialog extends AlertDialog.Builder {

	public BeldelinDialog(Context context) {
		super(context);
	}
}
