package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "No" to the age question of a purchase in Japan: a minor needs a parent's consent, which is asked next.
 */
final class youAreYounger implements DialogInterface.OnClickListener {
	private final Context context;
	private final String item;
	private final int channel;

	youAreYounger(Context context, String item, int channel) {
		this.context = context;
		this.item = item;
		this.channel = channel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Beldelin.showParentConsentDialog(context, item, channel);
	}
}
