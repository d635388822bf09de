package com.beldelin.platform.android.gamecenter.mha;

import android.app.Activity;

import com.huanju.wanka.paysdk.PaySdkProxy;
import com.huanju.wanka.paysdk.ProductInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Posted to the UI thread by the order listener to start the SDK payment.
 */
final class BeldelinProxyStubImpl4mha$2$1 implements Runnable {

    private BeldelinProxyStubImpl4mha$2 orderOwner;

    private final Activity activity;

    private final String amount;

    private final String company;

    private final String goodsId;

    private final String itemName;

    private final String orderId;

    private final String payInfo;

    private final Beldelin.PurchaseDialogListener purchaseDialogListener;

    BeldelinProxyStubImpl4mha$2$1(BeldelinProxyStubImpl4mha$2 orderOwner,
            String itemName, String amount, String company,
            String goodsId, String orderId, Activity activity,
            String payInfo, Beldelin.PurchaseDialogListener listener){
        super();
        this.orderOwner = orderOwner;
        this.itemName = itemName;
        this.amount = amount;
        this.company = company;
        this.goodsId = goodsId;
        this.orderId = orderId;
        this.activity = activity;
        this.payInfo = payInfo;
        this.purchaseDialogListener = listener;
    }

    public final void run(){
        BeldelinUtil.logd("KunlunProxyStubImpl4mha", "itemName=" + this.itemName + ",amount=" + this.amount + ",company=" + this.company + ",goodsId=" + this.goodsId + ",orderId=" + this.orderId);
        // Name and description both use itemName, and quantity is fixed at 1. amount is the yuan
        // string, e.g. "6.00".
        ProductInfo orderInfo = new ProductInfo(this.itemName, this.itemName, this.amount, 1, this.company, this.goodsId, this.orderId, Beldelin.getProductId());
        BeldelinUtil.logd("KunlunProxyStubImpl4mha", "payInfo:" + (this.payInfo.toString()));
        // Results go to BeldelinProxyStubImpl4mha$3, which informs the purchase dialog and, on
        // success, the proxy's purchase listener.
        PaySdkProxy.getInstance().pay(this.activity, orderInfo, this.payInfo.toString(), new BeldelinProxyStubImpl4mha$3(orderOwner.stubImpl, this.purchaseDialogListener));
    }
}
