package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

import com.beldelin.platform.android.common.BeldelinUserDBHelper;

/**
 * "Yes" to the age question of a purchase in Japan: the player is an adult (20 or older); the purchase goes on in its
 * channel (0 Google Play, 1 Amazon).
 */
final class youAreOlder implements DialogInterface.OnClickListener {
	static final int ADULT_AGE = 20;
	private final Context context;
	private final int channel;
	private final String item;

	youAreOlder(Context context, int channel, String item) {
		this.context = context;
		this.channel = channel;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		purchase(context, channel, item, ADULT_AGE);
	}

	/** Keeps the player's age, then purchases again, which now passes the age question. */
	static void purchase(Context context, int channel, String item, int age) {
		new BeldelinUserDBHelper(context).setUserAge(Beldelin.getUserId(), age);
		if (channel == 0) {
			Beldelin.googlePlayPurchaseV3(context, item);
		} else {
			Beldelin.amazonPurchase(context, item);
		}
	}
}
