package com.beldelin.platform.android.gamecenter.bili;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

/**
 * Starts SDK payment for an order already created on the server. price is sent as both original
 * and actual price. The result goes to BeldelinProxyStubImpl4bili$6.
 */
final class BeldelinProxyStubImpl4bili$5$1 implements Runnable {
    private final Activity activity;
    private final String itemName;
    private final int price;

    private final int appRate;

    private final String orderId;
    private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    private  BeldelinProxyStubImpl4bili$5 orderListener;

    BeldelinProxyStubImpl4bili$5$1(BeldelinProxyStubImpl4bili$5 orderListener, Activity activity, String itemName, int price,
                                 int appRate, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.orderListener = orderListener;
        this.activity = activity;
        this.itemName = itemName;
        this.price = price;
        this.appRate = appRate;
        this.orderId = orderId;
        this.purchaseDialogListener = purchaseDialogListener;
    }

    public final void run() {
        BeldelinProxyStubImpl4bili stub = this.orderListener.stub;
        Activity tmp = this.activity;
        final String name = this.itemName;
        final int srcprice = this.price;
        final int realprice = this.price;

        String extension = Beldelin.getUname();
        // The Beldelin user id must parse as int. Otherwise NumberFormatException escapes run and no
        // listener is called.
        int useridtmp = Integer.parseInt(Beldelin.getUserId().trim());
        // roleName and serverId are read from the stub at run time, so the latest submitRoleInfo
        // values apply.
        stub.sdk.pay(useridtmp, extension, stub.roleName, stub.serverId, srcprice, realprice, this.orderId, name, name,
                "extension_info", new BeldelinProxyStubImpl4bili$6(stub, this.orderId, tmp, this.purchaseDialogListener));
    }
}
