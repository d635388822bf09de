package com.beldelin.platform.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldelin.platform.widget.BeldelinProgressDialog;

/**
 * Toasts and the SDK's one shared progress dialog, callable from any thread: the work runs on the main looper.
 */
public final class BeldelinToastUtil {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	private static BeldelinProgressDialog progressDialog;

	private BeldelinToastUtil() {
	}

	public static void showMessage(final Context context, final String message) {
		handler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
	}

	/** Shows the shared spinner with the message, replacing one that shows. */
	public static void showProgressDialog(final Context context, final String title, final String message) {
		handler.post(() -> {
			dismiss();
			try {
				progressDialog = new BeldelinProgressDialog(context, message);
				if (!TextUtils.isEmpty(title)) {
					progressDialog.setTitle(title);
				}
				progressDialog.show();
			} catch (Exception e) {
				BeldelinUtil.logd("BeldelinToastUtil", "showProgressDialog:" + e.getMessage());
			}
		});
	}

	public static void hideProgressDialog() {
		handler.post(BeldelinToastUtil::dismiss);
	}

	private static void dismiss() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				BeldelinUtil.logd("BeldelinToastUtil", "dismiss:" + e.getMessage());
			}
			progressDialog = null;
		}
	}
}
