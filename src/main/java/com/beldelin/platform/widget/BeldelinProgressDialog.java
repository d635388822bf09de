package com.beldelin.platform.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, which the user may cancel.
 */
public class BeldelinProgressDialog extends ProgressDialog {

	public BeldelinProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
}
