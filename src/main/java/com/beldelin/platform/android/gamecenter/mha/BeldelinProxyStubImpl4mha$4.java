package com.beldelin.platform.android.gamecenter.mha;

import com.huanju.wanka.paysdk.IExitCallbackListener;
import com.beldelin.platform.android.Beldelin;

/**
 * exitCallback runs only when the SDK calls onExit.
 */
final class BeldelinProxyStubImpl4mha$4 implements IExitCallbackListener {
    private final Beldelin.ExitCallback beldelinExitCallback;

    BeldelinProxyStubImpl4mha$4(Beldelin.ExitCallback callback){
        super();
        this.beldelinExitCallback=callback;
    }
    
    public final void onExit(){
        this.beldelinExitCallback.onComplete();
    }
}
