package com.beldelin.platform.android.gamecenter.bili;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

/**
 * Handles the server reply for a new order. On success it posts SDK payment to the UI thread, and
 * otherwise it shows a toast and reports failure to purchaseDialogListener.
 */
final class BeldelinProxyStubImpl4bili$5 implements Beldelin.GetOrderListener {
    BeldelinProxyStubImpl4bili stub;
    private final Activity activity;
    private final int appRate;
    private final String itemName;
    private final int price;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4bili$5(BeldelinProxyStubImpl4bili stub, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener, String itemName, int price, int appRate) {
        this.stub = stub;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
        this.itemName = itemName;
        this.price = price;
        this.appRate = appRate;
    }

    public final void onComplete(int responseCode, String errorMsg, BeldelinDataEntity data) {
        // Hidden before branching, so success, parse failure and server failure all clear the
        // dialog.
        BeldelinToastUtil.hideProgressDialog();
        if (responseCode == 0) {
            String jsonStr = data.getData();
            try {
                // A missing order_id raises JSONException, which is reported as -1 with a retry
                // message.
                String orderId = BeldelinUtil.parseJson(jsonStr).getString("order_id");
                this.activity.runOnUiThread(new BeldelinProxyStubImpl4bili$5$1(this, this.activity, this.itemName, this.price, this.appRate, orderId, this.purchaseDialogListener));
                return;
            } catch (JSONException e) {
                System.out.println(e.getMessage());
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                return;
            }
        }
        // A non-zero responseCode is passed to the caller unchanged, together with the server's
        // message.
        BeldelinToastUtil.showMessage(this.activity, errorMsg);
        this.purchaseDialogListener.onComplete(responseCode, errorMsg);
    }
}
