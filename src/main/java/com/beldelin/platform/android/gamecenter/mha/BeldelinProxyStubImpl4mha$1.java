package com.beldelin.platform.android.gamecenter.mha;

import com.huanju.wanka.paysdk.ILoginCallbackListener;
import com.huanju.wanka.paysdk.UserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Registered in init. Turns SDK login events into calls on the current platform login listener.
 */
final class BeldelinProxyStubImpl4mha$1 implements ILoginCallbackListener {
    BeldelinProxyStubImpl4mha stubImpl;

    BeldelinProxyStubImpl4mha$1(BeldelinProxyStubImpl4mha stubImpl){
        super();
        this.stubImpl = stubImpl;
    }

    @Override
    public final void onLoginFailed(String result, Object data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onLoginFailed:" + result);
        if(stubImpl.mLoginListener != null) {
            // Failures reach the game as code -100, with the SDK result text appended.
            stubImpl.mLoginListener.onComplete(-100, "登录失败:" + result, null);
        }
    }

    @Override
    public final void onLoginSuccess(UserInfo userInfo, String loginResult) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onLoginSuccess:" + loginResult);

        // The raw result is kept because purchase later parses it for channel, username, open_id,
        // user_name and access_token.
        stubImpl.loginData = loginResult;
        BeldelinToastUtil.showProgressDialog(stubImpl.mActivity, "", "加载中……");
        // Verifies the SDK login with the platform. The completion runs in
        // BeldelinProxyStubImpl4mha$1$1, which hides this dialog.
        Beldelin.thirdPartyLogin(stubImpl.mActivity, stubImpl.loginData,"mha", Beldelin.isDebug(),
                new BeldelinProxyStubImpl4mha$1$1(this));
    }

    @Override
    public final void onLogout(Object data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mha", "onLogout:" + data);
        if(stubImpl.beldelinProxy.logoutListener != null) {
            stubImpl.beldelinProxy.logoutListener.onLogout(data);
        }
    }
}
