/*
 * Opens a BeldeLinLoginDialog on the configured find-password URL, and shows a network-error toast
 * if that dialog reports one.
 */
package com.beldelin.platform.android;

import android.view.View;

final class LoginForgotPasswordClickListener implements View.OnClickListener {
    LoginForgotPasswordClickListener(BeldelinLoginAppDialog dialog){this.dialog=dialog;}

    private BeldelinLoginAppDialog dialog;
    @Override
    public final void onClick(View view) {

        // buildUrl gets the parameter names location, lang and pid as one comma-separated string.
        new BeldeLinLoginDialog(dialog.mContext, BeldelinConf.getConf().getFindPasswordUrl().buildUrl("location,lang,pid"))
                .showDialog(new Beldelin.DialogListener() {
            @Override
            public final void onComplete(int code, String msg) {
                // Only code -10 is handled; every other code is ignored.
                if (code == -10) {
                    BeldelinToastUtil.showMessage(dialog.mContext, dialog.lang.networkError());
                }
            }
        });
    }
}
