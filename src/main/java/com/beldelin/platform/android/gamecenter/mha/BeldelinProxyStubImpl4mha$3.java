package com.beldelin.platform.android.gamecenter.mha;

import android.text.TextUtils;

import com.huanju.wanka.paysdk.IPayCallbackListener;
import com.huanju.wanka.paysdk.ProductInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class BeldelinProxyStubImpl4mha$3 implements IPayCallbackListener {

    private BeldelinProxyStubImpl4mha stubImpl;

    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4mha$3(BeldelinProxyStubImpl4mha stubImpl,
            Beldelin.PurchaseDialogListener purchaseDialogListener){
        super();
        this.stubImpl = stubImpl;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    /**
     * Every SDK failure is reported as code 1 with a fixed message. The SDK's msg is not passed
     * on.
     */
    public final void onFail(ProductInfo info, String msg){
        BeldelinUtil.logd("KunlunProxyStubImpl4mha", "pay onFail:" + info);
        purchaseDialogListener.onComplete(1, "pay onFail");
    }

    /**
     * A null info gives an empty order id. The proxy's purchase listener hears only of a non-empty
     * id, but the dialog listener always gets 0.
     */
    public final void onSuccess(ProductInfo p_info){
        String orderid;
        if(p_info != null) {
            orderid = p_info.getOrderid();
        } else {
            orderid = "";
        }

        BeldelinUtil.logd("KunlunProxyStubImpl4mha", "pay onSuccess:" + orderid);
        if((stubImpl.beldelinProxy.purchaseListener != null) && (!TextUtils.isEmpty(orderid))) {
            stubImpl.beldelinProxy.purchaseListener.onComplete(0, orderid);
        }
        this.purchaseDialogListener.onComplete(0, "pay onSuccess");
    }
}
