/*
 * Stand-in for the buka game center SDK (TBLUserCenter), a vendor sign-in and billing service that no registry
 * serves. Plain replacement with only the members the buka channel calls: its screens answer on the main looper;
 * sign-in (mode 1) hands back the user id and a token made for this sign-in, and payment (mode 2) answers unpaid
 * (the pay screen cancelled), unless test code sets paid; tests may also have the player close the sign-in screen.
 */
package com.tongbulv;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tongbulv.bean.ResultMsg;
import com.tongbulv.bean.Transfer;

import java.util.Random;
import java.util.UUID;

public class TBLUserCenter {
	/** Set only by tests: the pay screen then reports the order paid. */
	public static boolean paid;
	/** Set only by tests: the player closes the sign-in screen. */
	public static boolean cancelSignIn;
	private static final String USER_ID = String.valueOf(100000 + new Random().nextInt(900000));

	private TBLUserCenter() {
	}

	/** mode 1 shows the sign-in screen, mode 2 the pay screen for the order in transfer. */
	public static void initClient(Activity activity, final int mode, final ITBLCallback callback, final Transfer transfer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ResultMsg result = new ResultMsg();
				if (mode == 1 && cancelSignIn) {
					callback.cancelLoginCallBack();
				} else if (mode == 1) {
					result.status = 1;
					result.uid = USER_ID;
					result.access_token = USER_ID + "." + UUID.randomUUID();
					callback.loginCallBack(result);
				} else if (transfer.ordernum == null || transfer.pay_amount <= 0) {
					result.status = -1;
					callback.payCallBack(result);
				} else if (paid) {
					result.status = 1;
					callback.payCallBack(result);
				} else {
					callback.cancelPayCallBack();
				}
			}
		});
	}
}
