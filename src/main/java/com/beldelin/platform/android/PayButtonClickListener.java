/*
 * Forwards a tap on the pay button to the dialog's handler as message 1, which starts the
 * purchase.
 */
package com.beldelin.platform.android;

import android.view.View;

final class PayButtonClickListener implements View.OnClickListener {

    private BeldelinPaymentAppDialog paymentDialog;

    PayButtonClickListener(BeldelinPaymentAppDialog paymentDialog){
        this.paymentDialog = paymentDialog;
    }

	@Override
	public void onClick(View v) {
		paymentDialog.handler.sendEmptyMessage(1);
	}
}
