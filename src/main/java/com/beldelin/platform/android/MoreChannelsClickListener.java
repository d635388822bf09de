/*
 * Opens the channel-list dialog, built in the payment dialog's onCreate, when the "more payment
 * methods" link is tapped.
 */
package com.beldelin.platform.android;

import android.view.View;

final class MoreChannelsClickListener implements View.OnClickListener {

    private BeldelinPaymentAppDialog paymentDialog;

    MoreChannelsClickListener(BeldelinPaymentAppDialog paymentDialog){
        this.paymentDialog = paymentDialog;
    }

    @Override
    public void onClick(View v) {
        paymentDialog.channelListDialog.show();
    }
}
