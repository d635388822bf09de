/*
 * Stand-in for the vivo channel's payment screen (a billing service that no registry serves), written from the calls
 * in gamecenter/vivo: it takes the "payment_params" Bundle and answers at once with a "pay_info" Bundle whose
 * result_code is "6001" (cancelled), or "9000" (paid) when a test sets paid.
 */
package com.bbk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	/** Stays false in the program: only tests set it, to have payments answer paid. */
	public static boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle info = new Bundle();
		info.putString("result_code", paid ? "9000" : "6001");
		info.putString("pay_msg", paid ? "paid" : "payment cancelled");
		setResult(RESULT_OK, new Intent().putExtra("pay_info", info));
		finish();
	}
}
