package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A minor's parent consented: the player is kept as under 20 and the purchase goes on.
 */
final class parentAgreed implements DialogInterface.OnClickListener {
	static final int MINOR_AGE = youAreOlder.ADULT_AGE - 1;
	private final Context context;
	private final int channel;
	private final String item;

	parentAgreed(Context context, int channel, String item) {
		this.context = context;
		this.channel = channel;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		youAreOlder.purchase(context, channel, item, MINOR_AGE);
	}
}
