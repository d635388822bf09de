package com.beldelin.platform.android.gamecenter.bili;

import android.app.Activity;

import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Maps the SDK payment result: onSuccess gives 0, onFailed gives -1 (shown as cancel), onError
 * gives -2. purchaseDialogListener is called on every outcome.
 */
final class BeldelinProxyStubImpl4bili$6 implements OrderCallbackListener {
    private final Activity activity;
    private BeldelinProxyStubImpl4bili stub;
    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4bili$6(BeldelinProxyStubImpl4bili stub, String orderId, Activity activity, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.stub = stub;
        this.orderId = orderId;
        this.activity = activity;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void onError(String code, BSGameSdkError error) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:" + code + ":order:" + this.orderId);
        BeldelinToastUtil.showMessage(this.activity, "支付失败");
        this.purchaseDialogListener.onComplete(-2, "bili onPayment failed");
    }

    public final void onFailed(String code, BSGameSdkError error) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mzw", "doPay onResult code:" + code + ":order:" + this.orderId);
        this.purchaseDialogListener.onComplete(-1, "bili onPayment cancel");
        BeldelinToastUtil.showMessage(this.activity, "取消支付");
    }

    public final void onSuccess(String code, String message) {
        // The global purchaseListener is optional and hears only about success, receiving the
        // orderId.
        if (this.stub.beldelinProxy.purchaseListener != null) {
            this.stub.beldelinProxy.purchaseListener.onComplete(0, this.orderId);
        }
        this.purchaseDialogListener.onComplete(0, "bili onPaymentCompleted");
        BeldelinToastUtil.showMessage(this.activity, "支付成功");
    }
}
