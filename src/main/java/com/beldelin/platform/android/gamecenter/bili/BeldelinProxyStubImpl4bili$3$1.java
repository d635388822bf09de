package com.beldelin.platform.android.gamecenter.bili;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Platform login result handler. It hides the progress dialog and passes resultCode on.
 */
final class BeldelinProxyStubImpl4bili$3$1 implements Beldelin.RegistListener {
    private final Beldelin.LoginListener loginListener;

    BeldelinProxyStubImpl4bili$3$1(Beldelin.LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public final void onComplete(int resultCode, String msg, BeldelinEntity kp) {
        BeldelinToastUtil.hideProgressDialog();
        this.loginListener.onComplete(resultCode, msg, kp);
    }
}
