package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.widget.BeldelinDialog;

/**
 * The platform's web payment page (or, with false, the purchase history) in a full-screen dialog, shown and answered
 * as BeldeLinLoginDialog's pages are. The payment page's answer ends the purchase through Beldelin.purchaseClose
 * (88888 reopens the payment for the same order); closing it asks first and ends it as cancelled (2). The history
 * ends no purchase.
 */
public class BeldeLinPaymentDialog extends BeldeLinLoginDialog {
	private final boolean endsPurchase;

	public BeldeLinPaymentDialog(Context context, String url) {
		this(context, url, true);
	}

	public BeldeLinPaymentDialog(Context context, String url, boolean endsPurchase) {
		super(context, url);
		this.endsPurchase = endsPurchase;
	}

	@Override
	public void onBackPressed() {
		if (!endsPurchase) {
			dismiss();
			return;
		}
		BeldelinDialog prompt = new BeldelinDialog(getContext());
		prompt.setMessage(lang.closePaymentPrompt());
		prompt.setPositiveButton(lang.ok(), (d, which) -> finish(2, lang.cancel(), null));
		prompt.setNegativeButton(lang.cancel(), null);
		prompt.show();
	}

	@Override
	void finish(int code, String message, BeldelinEntity answer) {
		dismiss();
		if (endsPurchase) {
			Beldelin.purchaseClose(code, message);
		}
	}
}
