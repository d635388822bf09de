package com.beldelin.platform.android.gamecenter.mha;

import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

import org.json.JSONObject;

final class BeldelinProxyStubImpl4mha$1$1 implements Beldelin.RegistListener {

    private BeldelinProxyStubImpl4mha$1 listenerOwner;

    BeldelinProxyStubImpl4mha$1$1(BeldelinProxyStubImpl4mha$1 owner){
        super();
        this.listenerOwner = owner;
    }

    /**
     * Hides the dialog shown in onLoginSuccess. The platform result is forwarded whatever its
     * code, and this happens before any token is read.
     */
    public final void onComplete(int code, String msg, BeldelinEntity entity){
        BeldelinToastUtil.hideProgressDialog();
        if(this.listenerOwner.stubImpl.mLoginListener != null) {
            this.listenerOwner.stubImpl.mLoginListener.onComplete(code, msg, entity);
        }

        if(entity == null){
            return;
        }
        else {
            // keep the login access_token for channels that need it at payment
            String thirdPartyData = entity.getThirdPartyData();
            // Only non-empty JSON with access_token replaces the stored token. Parse errors are
            // swallowed and leave the previous token in place.
            if(!TextUtils.isEmpty(thirdPartyData)) {
                try {
                    JSONObject jsonObject = new JSONObject(thirdPartyData);
                    if(jsonObject.has("access_token")) {
                        this.listenerOwner.stubImpl.accessToken = jsonObject.getString("access_token");
                    }
                } catch(Exception e) {
                }
            }
        }
    }
}
