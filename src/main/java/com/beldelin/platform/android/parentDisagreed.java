/*
 * Ends a purchase as cancelled when the parent declines consent, after logging the context.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A minor's parent did not consent: the purchase ends, cancelled.
 */
final class parentDisagreed implements DialogInterface.OnClickListener {
	private final Context context;

	parentDisagreed(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BeldelinUtil.logd("parentDisagreed", "purchase cancelled in " + context);
		// Code 2 with this message reports the cancellation; the dialog and which arguments are
		// not used.
		Beldelin.purchaseClose(2, "parent disagreed");
	}
}
