/*
 * Main-thread handler for the payment dialog. Message 0 carries a channel label, shows it on the
 * pay button and stores its code from payChannels. Message 1 closes the dialog and starts the
 * purchase for the stored code, and starts nothing when no code is set.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BeldelinPaymentAppDialogHandler extends Handler {

	private BeldelinPaymentAppDialog paymentDialog;

	BeldelinPaymentAppDialogHandler(BeldelinPaymentAppDialog paymentDialog, Looper mainLooper) {
        super(mainLooper);
		this.paymentDialog = paymentDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		BeldelinUtil.logd(BeldelinPaymentAppDialog.class.getCanonicalName(), "msg.what:" + msg.what + ":msg.obj:" + msg.obj);
		if (msg.what == 0 && msg.obj != null && paymentDialog.payButton != null) {
			paymentDialog.payButton.setText("使用" + msg.obj);
			paymentDialog.selectedChannel = BeldelinPaymentAppDialog.payChannels.get(msg.obj);
		}else if (msg.what == 1) {
			paymentDialog.dismiss();
			if ("alipay".equals(paymentDialog.selectedChannel)) {
				// Alipay takes the price in yuan as text (1999 fen gives "19.99"). QQ takes fen as
				// text and needs mContext to be an Activity. WeChat takes the int in fen.
				Beldelin.alipayPurchase(paymentDialog.mContext, paymentDialog.productName, String.valueOf((float)paymentDialog.price / 100));
			}
			if("qqpay".equals(paymentDialog.selectedChannel)){
				Beldelin.qqPurchase((Activity)paymentDialog.mContext, paymentDialog.price+"",paymentDialog.productName,"");
			}
			if("weixin".equals(paymentDialog.selectedChannel)){
				Beldelin.weixinPurchase(paymentDialog.mContext, paymentDialog.productName, paymentDialog.price);
			}
		}
	}
}
